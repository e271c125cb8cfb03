/*
 * Routes a click on a FrameLayout target by kind. Kind 0 fires the forgot-password send action,
 * and any other kind sends the filter panel's current filters to its change callback. The target's
 * class must match the kind, or the cast throws ClassCastException.
 */
package app.ui.forgot;

import android.view.View;
import android.widget.FrameLayout;

import com.gardavan.app.presentation.ui.screen.productlist.sub.FilterPanelView;

import ve.f_2;

public final /* synthetic */ class TypedClickListener implements View.OnClickListener {
    public final /* synthetic */ int kind;
    public final /* synthetic */ FrameLayout target;

    public /* synthetic */ TypedClickListener(FrameLayout frameLayout, int i) {
        this.kind = i;
        this.target = frameLayout;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ForgotPasswordView forgotPasswordView = (ForgotPasswordView) this.target;
                f_2.g(forgotPasswordView, "this$0");
                forgotPasswordView.onSendClick.c();
                return;
            default:
                FilterPanelView filterPanelView = (FilterPanelView) this.target;
                int i = FilterPanelView.ApplyFooterView.DEFAULT_VALUE;
                f_2.g(filterPanelView, "this$0");
                // The snapshot is taken from the panel at click time, so each click reports the
                // filters as they stand at that moment.
                filterPanelView.onFilterChanged.m(FilterPanelView.snapshotFilters(filterPanelView));
                return;
        }
    }
}
