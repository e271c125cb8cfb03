/*
 * Forwards a click to the login view's forgot-password callback after Intrinsics confirms the
 * stored view is not null; if it is null, a NullPointerException is thrown.
 */
package app.ui.forgot;

import android.view.View;

import com.gardavan.app.presentation.ui.screen.login.view.LoginView;

import kotlin.jvm.internal.Intrinsics;

public final /* synthetic */ class LoginActionListener implements View.OnClickListener {
    public final /* synthetic */ LoginView host;

    public /* synthetic */ LoginActionListener(LoginView loginView) {
        this.host = loginView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        LoginView loginView = this.host;
        Intrinsics.checkNotNullParameter(loginView, "this$0");
        loginView.onForgotPasswordClick.invoke();
    }
}
