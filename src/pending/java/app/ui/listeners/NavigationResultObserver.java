/*
 * LiveData observer shared by two fragments, chosen by kind. Kind 0 finishes address editing: it
 * returns the add-or-edit flag, adds the created Address.Item when the mode is AddAndSetResult,
 * and pops the screen. Any other kind applies queued stock changes on the home screen. It drains
 * the view model's selectedIds and updates each matching product in the product-list rows of the
 * paging adapter's snapshot. Those rows are then refreshed with a STOCK_EVENT payload.
 */
package app.ui.listeners;

import android.os.Bundle;

import androidx.lifecycle.Observer;

import app.checkout2.HomeItem;
import app.checkout2.ListingProduct;
import app.checkout2.ProductStockState;

import app.instantapp.PackageUtils;

import app.ui.BaseVmViewStateFragment;
import app.ui.home2.HomeProductListView;

import com.gardavan.app.core.entity.Address;
import com.gardavan.app.presentation.ui.screen.address.edit.EditAddressFragment;
import com.gardavan.app.presentation.ui.screen.navigator.fragments.home.HomeFragment;
import com.gardavan.app.presentation.ui.screen.navigator.fragments.home.HomeViewModel;
import com.gardavan.app.presentation.ui.screen.navigator.fragments.home.sub.HomePagingRecyclerAdapter;

import java.util.Iterator;
import java.util.LinkedHashSet;

import kotlin.jvm.internal.Intrinsics;

public final class NavigationResultObserver implements Observer {
    public final int kind;
    public final BaseVmViewStateFragment target;

    public NavigationResultObserver(BaseVmViewStateFragment target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onChanged(Object result) {
        switch (kind) {
            case 0: {
                EditAddressFragment fragment = (EditAddressFragment) target;
                Address.Item createdOrEdited = (Address.Item) result;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Bundle resultBundle = new Bundle(0);
                // Only AddAndSetResult callers get the address itself; other modes receive just
                // the flag.
                if (Intrinsics.areEqual(fragment.getViewModel().mode,
                        EditAddressFragment.Companion.Mode.AddAndSetResult.INSTANCE)) {
                    resultBundle.putParcelable("Created_Address_Bundle_Key", createdOrEdited);
                }
                resultBundle.putBoolean("Add_Or_Edit_Address_Bundle_Key", true);
                androidx.fragment.app.FragmentKt.setFragmentResult(fragment, "Edit_Address_Fragment_Request_Key", resultBundle);
                fragment.popBackStack();

                break;
            }
            default: {
                HomeFragment f = (HomeFragment) target;
                int companionId = HomeFragment.COMPANION_ID;
                Intrinsics.checkNotNullParameter(f, "this$0");
                HomeProductListView v = (HomeProductListView) f.contentView;
                // Nothing happens, and the queue is left intact, when the content view is absent.
                if (v != null) {
                    HomeViewModel vm = f.getViewModel();
                    // The set is copied and then cleared, so each queued change is applied once.
                    // LinkedHashSet keeps the queued order, so a later change for the same product
                    // is applied last and wins.
                    LinkedHashSet<ProductStockState> ids = new LinkedHashSet<>();
                    ids.addAll(vm.selectedIds);
                    vm.selectedIds.clear();

                    HomePagingRecyclerAdapter adapter = v.homeProductListsPagingAdapter;
                    Iterable items = adapter.snapshot().items;
                    // apply each stock change to the matching products and refresh their rows
                    for (ProductStockState stockState : ids) {
                        // index counts every snapshot item, not only product lists, so it is the
                        // adapter position. Example: matches in rows 2 and 5 give
                        // notifyItemChanged calls at positions 2 and 5.
                        int index = 0;
                        for (Object element : items) {
                            int nextIndex = index + 1;
                            ListingProduct hit = null;
                            // This guard catches index wrapping past Integer.MAX_VALUE, the only
                            // way an int counter that starts at 0 becomes negative.
                            if (index < 0) {
                                PackageUtils.throwIndexOverflow();
                                throw null;
                            }

                            HomeItem item = (HomeItem) element;
                            if (item instanceof HomeItem.ProductList) {
                                // Only the first product in a row with a matching id is updated,
                                // because the search stops at the first hit.
                                Iterator<ListingProduct> products = ((HomeItem.ProductList) item).section.products.iterator();
                                while (products.hasNext()) {
                                    ListingProduct product = products.next();
                                    if (Intrinsics.areEqual(product.id, stockState.productId)) {
                                        hit = product;
                                        break;
                                    }
                                }
                                if (hit != null) {
                                    hit.isSalable = stockState.inStock;
                                    // The payload marks this as a partial change for the position;
                                    // each matching row is notified once per stock change.
                                    adapter.notifyItemChanged(index, HomePagingRecyclerAdapter.Payload.STOCK_EVENT);
                                }
                            }
                            index = nextIndex;
                        }
                    }
                }
                break;
            }
        }
    }
}
