/*
 * On click, passes the forgot-password view's email text to its onEmailChanged callback, but only
 * when the email field reports itself valid; otherwise the click does nothing.
 */
package app.ui.forgot;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final /* synthetic */ class SearchSubmitListener implements View.OnClickListener {
    public final /* synthetic */ ForgotPasswordView host;

    public /* synthetic */ SearchSubmitListener(ForgotPasswordView forgotPasswordView) {
        this.host = forgotPasswordView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ForgotPasswordView forgotPasswordView = this.host;
        // Throws NullPointerException here if the view was null.
        Intrinsics.checkNotNullParameter(forgotPasswordView, "this$0");
        if (forgotPasswordView.emailField.isValid()) {
            forgotPasswordView.onEmailChanged.invoke(forgotPasswordView.emailField.getText());
        }
    }
}
