/*
 * Click listener whose kind, fixed at construction, picks which view's callback a click runs. The
 * target is cast to the view type for that kind, so a mismatched pair throws ClassCastException on
 * click. Each branch first checks the target through Intrinsics, which throws NullPointerException
 * if it is null.
 */
package app.ui.forgot;

import android.view.KeyEvent;
import android.view.View;

import app.presentation.cart.CheckoutOptionsView;
import app.ui.home.DialogBase;

import com.gardavan.app.presentation.ui.screen.login.view.LoginView;

import kotlin.jvm.internal.Intrinsics;

public final /* synthetic */ class CallbackClickListener implements View.OnClickListener {
    public final /* synthetic */ int kind;
    public final /* synthetic */ KeyEvent.Callback target;

    public /* synthetic */ CallbackClickListener(KeyEvent.Callback callback, int i) {
        this.kind = i;
        this.target = callback;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                LoginView loginView = (LoginView) this.target;
                Intrinsics.checkNotNullParameter(loginView, "this$0");
                loginView.onSignUpClick.invoke();
                return;
            // The options view is dismissed before the existing-customer callback runs.
            case 1:
                CheckoutOptionsView checkoutOptionsView = (CheckoutOptionsView) this.target;
                int i = CheckoutOptionsView.DEFAULT_FLAGS;
                Intrinsics.checkNotNullParameter(checkoutOptionsView, "this$0");
                checkoutOptionsView.dismiss();
                checkoutOptionsView.onExistingCustomerClick.invoke();
                return;
            // Any kind other than 0 or 1 lands here and expects a DialogBase.DialogBaseIds target.
            default:
                DialogBase.DialogBaseIds dialogBaseIds = (DialogBase.DialogBaseIds) this.target;
                int i2 = DialogBase.DialogBaseIds.dialogId;
                Intrinsics.checkNotNullParameter(dialogBaseIds, "this$0");
                dialogBaseIds.cancelAction.invoke();
                return;
        }
    }
}
