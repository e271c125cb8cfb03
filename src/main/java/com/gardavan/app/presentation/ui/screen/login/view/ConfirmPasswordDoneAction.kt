/*
 * Adapts a SignupLoginView into a no-argument callback that runs its submit.
 */
package com.gardavan.app.presentation.ui.screen.login.view

internal class ConfirmPasswordDoneAction(private val signupLoginView: SignupLoginView) :
    () -> Unit {
    override fun invoke() {
        signupLoginView.submit()
    }
}
