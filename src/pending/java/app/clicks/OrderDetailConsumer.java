package app.clicks;

import com.gardavan.app.presentation.ui.screen.orderdetail.OrderDetailViewModel;

import fd.Consumer;

import ve.Intrinsics;

/**
 * Passes each emitted integer on to the view model's message live data. Any other type fails on
 * the cast.
 */
public final class OrderDetailConsumer implements Consumer {

    public final OrderDetailViewModel viewModel;

    public OrderDetailConsumer(OrderDetailViewModel orderDetailViewModel) {
        this.viewModel = orderDetailViewModel;
    }

    @Override // fd.Consumer
    public final void accept(Object obj) {
        OrderDetailViewModel orderDetailViewModel = this.viewModel;
        Integer num = (Integer) obj;
        Intrinsics.g(orderDetailViewModel, "this$0");
        orderDetailViewModel.messageLiveData.k(num);
    }
}
