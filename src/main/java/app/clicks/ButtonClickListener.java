/*
 * Click handler that runs the order detail view's cancel callback, and the clicked View argument
 * is not read.
 */
package app.clicks;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class ButtonClickListener implements android.view.View.OnClickListener {

    /**
     * The callback is read from this view at click time, not captured at construction.
     */
    public final OrderDetailView view;

    public ButtonClickListener(OrderDetailView orderDetailView) {
        this.view = orderDetailView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        OrderDetailView orderDetailView = this.view;
        Intrinsics.checkNotNullParameter(orderDetailView, "this$0");
        orderDetailView.onCancelAction.invoke();
    }
}
