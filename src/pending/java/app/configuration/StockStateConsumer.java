package app.configuration;

import com.gardavan.app.presentation.ui.screen.productlist.ProductListViewModel;

import app.checkout2.ProductStockState;

/**
 * The Consumer role that the first commit's SyncStep carried beside its sync roles (a merged
 * class): moved out unchanged so SyncStep builds. Nothing constructs it, and ProductListViewModel
 * has no stockStates / stockStatesUpdated members, so it waits here.
 */
public final class StockStateConsumer implements fd.c_2 {

	public final Object source;

	public StockStateConsumer(Object source) {
		this.source = source;
	}

	@Override
	public void accept(Object o) {
		ProductListViewModel instance = (ProductListViewModel) this.source;
		ProductStockState pendingCartModel = (ProductStockState) o;
		instance.stockStates.add(pendingCartModel);
		instance.stockStatesUpdated.k(me.d_2.a);
	}
}
