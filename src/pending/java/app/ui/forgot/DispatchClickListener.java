/*
 * Click listener whose construction-time kind selects among four actions on a target held as
 * Object. The cast in each branch must match the kind, or the click throws ClassCastException. The
 * signup and checkout branches submit or dismiss the view, and the remaining branches call c on
 * the target or on a dialog's confirm action.
 */
package app.ui.forgot;

import android.view.View;

import app.presentation.cart.CheckoutOptionsView;
import app.ui.home.DialogBase;
import app.ui.navigator.ActionBarView;

import com.gardavan.app.presentation.ui.screen.login.view.SignupLoginView;

import ue.a_2;
import ve.f_2;

public final /* synthetic */ class DispatchClickListener implements View.OnClickListener {
    public final /* synthetic */ int kind;
    public final /* synthetic */ Object target;

    public /* synthetic */ DispatchClickListener(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                SignupLoginView signupLoginView = (SignupLoginView) this.target;
                // Each view branch passes the target to f_2.g with the label this$0 before acting
                // on it; the kind 2 branch skips that step.
                f_2.g(signupLoginView, "this$0");
                signupLoginView.submit();
                return;
            case 1:
                CheckoutOptionsView checkoutOptionsView = (CheckoutOptionsView) this.target;
                int i = CheckoutOptionsView.DEFAULT_FLAGS;
                f_2.g(checkoutOptionsView, "this$0");
                // The options view is dismissed before onGuestClick runs.
                checkoutOptionsView.dismiss();
                checkoutOptionsView.onGuestClick.c();
                return;
            case 2:
                a_2 function0 = (a_2) this.target;
                int i2 = ActionBarView.BackActionBar.defaultState2;
                function0.c();
                return;
            default:
                DialogBase.DialogBaseCallbacks dialogBaseCallbacks = (DialogBase.DialogBaseCallbacks) this.target;
                int i3 = DialogBase.DialogBaseCallbacks.callbackId;
                f_2.g(dialogBaseCallbacks, "this$0");
                dialogBaseCallbacks.confirmAction.c();
                return;
        }
    }
}
