/*
 * Dispatches a click by kind to one of three targets held as a plain Object. The target is cast
 * per kind, so a wrong pairing fails with ClassCastException at click time. The first two kinds
 * check the target for null and run a view callback, while the fallback runs the target itself.
 */
package app.ui.forgot;

import android.view.View;

import app.presentation.cart.CheckoutOptionsView;
import app.ui.navigator.ActionBarView;

import com.gardavan.app.presentation.ui.screen.login.view.SignupLoginView;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final /* synthetic */ class ObjectClickListener implements View.OnClickListener {
    public final /* synthetic */ int kind;
    public final /* synthetic */ Object target;

    public /* synthetic */ ObjectClickListener(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                SignupLoginView signupLoginView = (SignupLoginView) this.target;
                Intrinsics.checkNotNullParameter(signupLoginView, "this$0");
                signupLoginView.onSignInClick.invoke();
                return;
            case 1:
                CheckoutOptionsView checkoutOptionsView = (CheckoutOptionsView) this.target;
                int i = CheckoutOptionsView.DEFAULT_FLAGS;
                Intrinsics.checkNotNullParameter(checkoutOptionsView, "this$0");
                // The dialog closes before the new-customer callback runs.
                checkoutOptionsView.dismiss();
                checkoutOptionsView.onNewCustomerClick.invoke();
                return;
            // Every kind except 0 and 1 treats the target as a Function0 and invokes it with no
            // prior null check.
            default:
                Function0 function0 = (Function0) this.target;
                int i2 = ActionBarView.defaultState;
                function0.invoke();
                return;
        }
    }
}
