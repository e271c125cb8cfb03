/*
 * Reactive consumer that forwards each emitted integer into the view model's message live data
 * through setValue, with no filtering.
 */
package app.clicks;

import com.gardavan.app.presentation.ui.screen.orderdetail.OrderDetailViewModel;

import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

public final class OrderDetailConsumer implements Consumer {

    public final OrderDetailViewModel viewModel;

    public OrderDetailConsumer(OrderDetailViewModel orderDetailViewModel) {
        this.viewModel = orderDetailViewModel;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        OrderDetailViewModel orderDetailViewModel = this.viewModel;
        // An item that isn't an Integer fails this cast, and the ClassCastException is thrown out
        // of accept.
        Integer num = (Integer) obj;
        Intrinsics.checkNotNullParameter(orderDetailViewModel, "this$0");
        orderDetailViewModel.getMessageLiveData().setValue(num);
    }
}
