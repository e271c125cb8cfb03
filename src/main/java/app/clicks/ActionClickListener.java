/*
 * Routes a click to one of two views' callbacks, chosen by the type code given at construction.
 * Type 0 runs the order detail view's secondary action. Every other type validates the tracking
 * view's order-id input and passes its text on.
 */
package app.clicks;

import android.view.View;
import android.view.ViewGroup;

import order.track.TrackOrderView;

import kotlin.jvm.internal.Intrinsics;

public final class ActionClickListener implements android.view.View.OnClickListener {
    public final int type;

    public final ViewGroup view;

    public ActionClickListener(ViewGroup viewGroup, int type) {
        this.type = type;
        this.view = viewGroup;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                // A view of the wrong class for the type fails this cast with ClassCastException.
                OrderDetailView orderDetailView = (OrderDetailView) this.view;
                Intrinsics.checkNotNullParameter(orderDetailView, "this$0");
                orderDetailView.onSecondaryAction.invoke();
                return;
            default:
                TrackOrderView trackOrderView = (TrackOrderView) this.view;
                Intrinsics.checkNotNullParameter(trackOrderView, "this$0");
                // An invalid id ends the click here, and resultListener is not called.
                if (trackOrderView.orderIdInput.validate()) {
                    trackOrderView.resultListener.invoke(trackOrderView.orderIdInput.getText());
                    return;
                }
                return;
        }
    }
}
