/*
 * Wraps a LoginView as a no-argument callback that calls its submit.
 */
package com.gardavan.app.presentation.ui.screen.login.view

internal class PasswordDoneAction(private val loginView: LoginView) : () -> Unit {
    override fun invoke() {
        loginView.submit()
    }
}
