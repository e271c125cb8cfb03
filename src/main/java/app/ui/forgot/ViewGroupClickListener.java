/*
 * Click listener that runs a LoginView or CartView action chosen by kind, casting the stored
 * ViewGroup to match. A kind that does not match the target's class throws ClassCastException.
 */
package app.ui.forgot;

import android.view.View;
import android.view.ViewGroup;

import app.cart.ui.CartView;

import com.gardavan.app.presentation.ui.screen.login.view.LoginView;

import kotlin.jvm.internal.Intrinsics;

public final /* synthetic */ class ViewGroupClickListener implements View.OnClickListener {
    public final /* synthetic */ int kind;
    public final /* synthetic */ ViewGroup target;

    public /* synthetic */ ViewGroupClickListener(ViewGroup viewGroup, int i) {
        this.kind = i;
        this.target = viewGroup;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                LoginView loginView = (LoginView) this.target;
                Intrinsics.checkNotNullParameter(loginView, "this$0");
                // The dismiss callback runs before submit is called on the same view.
                loginView.onDismiss.invoke();
                loginView.submit();
                return;
            // Any kind other than 0 is handled as a CartView click.
            default:
                CartView cartView = (CartView) this.target;
                int i = CartView.CHECKOUT_TYPE;
                Intrinsics.checkNotNullParameter(cartView, "this$0");
                cartView.onDecrementAction.invoke();
                return;
        }
    }
}
