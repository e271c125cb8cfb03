/*
 * Serves three fragments through one LiveData observer, with the constructor's integer choosing
 * the branch. Branch 0 passes each address PagingData emission to a coroutine block started
 * through AppExtensions.launchInScopeWithDefaults. Branch 1 forwards a time-slot list to
 * CheckoutFragment.updateTimeSlots. The remaining branch turns a product list into a "Related
 * Products" section on the product detail view. That section gets a new adapter sized from the
 * small item spec.
 */
package com.gardavan.app.presentation.ui.screen.address;

import androidx.appcompat.widget.o_2;
import androidx.lifecycle.Observer;

import app.ext.AppExtensions;
import app.checkout2.ListingProduct;
import app.checkout2.ProductsList;
import app.ui.BaseVmViewStateFragment;
import app.ui.forgot.DispatchClickListener;
import app.ui.home.DialogBase;
import app.ui.home.LayoutSpecs;
import app.labels.ResourceLookup;
import cells.CellDims;

import com.google.gson.internal.d_2;
import com.gardavan.app.presentation.ui.screen.checkout.CheckoutFragment;
import com.gardavan.app.presentation.ui.screen.navigator.fragments.home.sub.ProductsRecyclerAdapter;
import com.gardavan.app.presentation.ui.screen.productdetail.ProductDetailFragment;

import paging.PagingData;

import java.util.List;
import java.util.Objects;

import functions.Function1;

import runtime.Intrinsics;

import version.UnitValue;

public final class AddressObserver implements Observer {
    /**
     * 0 selects the address branch, 1 the checkout branch and every other value the product detail
     * branch; target must match the fragment type that branch casts to.
     */
    public final int kind;
    public final BaseVmViewStateFragment target;

    public AddressObserver(BaseVmViewStateFragment baseVmViewStateFragment, int i) {
        this.kind = i;
        this.target = baseVmViewStateFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0:
                AddressFragment addressFragment = (AddressFragment) target;
                PagingData pagingData = (PagingData) obj;
                int i = AddressFragment.initialPosition;
                Intrinsics.checkNotNullParameter(addressFragment, "this$0");
                // All paging work happens inside AddressFragment$onViewCreated$1$1, which receives
                // the fragment and this emission's PagingData.
                AppExtensions.launchInScopeWithDefaults(d_2.d(addressFragment.n()), null, null, new AddressFragment$onViewCreated$1$1(addressFragment, pagingData, null), 3);
                return;
            case 1:
                // Checkout time slots are passed on unchanged; the null and empty handling is left
                // to updateTimeSlots.
                CheckoutFragment.updateTimeSlots((CheckoutFragment) this.target, (List) obj);
                break;
            default:
                ProductDetailFragment productDetailFragment = (ProductDetailFragment) this.target;
                ProductsList productsList = (ProductsList) obj;
                int i2 = ProductDetailFragment.DEFAULT_ARG;
                Intrinsics.checkNotNullParameter(productDetailFragment, "this$0");
                com.gardavan.app.presentation.ui.screen.productdetail.ProductDetailView productDetailView = (com.gardavan.app.presentation.ui.screen.productdetail.ProductDetailView) productDetailFragment.contentView;
                // Nothing happens when the product detail view is not currently present.
                if (productDetailView != null) {
                    Intrinsics.checkNotNullExpressionValue(productsList, "productsList");
                    // 0 is View.VISIBLE: the second divider and the related-products section only
                    // appear once related products arrive.
                    productDetailView.skuInfoView.getSecondDivider().setVisibility(0);
                    productDetailView.skuSelector.setVisibility(0);
                    DialogBase.DialogBaseCallbacks selector = productDetailView.skuSelector;
                    List<ListingProduct> products = productsList.products;
                    Objects.requireNonNull(selector);
                    Intrinsics.checkNotNullParameter(products, "data");
                    selector.setTitle(o_2.g("Related Products"));
                    // 8 is View.GONE, so the icon button stays hidden even though it is given a
                    // click listener.
                    selector.getIconButton().setVisibility(8);
                    selector.getIconButton().setOnClickListener(new DispatchClickListener(3, selector));
                    CellDims smallSize = LayoutSpecs.ItemSpecs.smallSpec;
                    int width = smallSize.width;
                    Integer height = smallSize.height;
                    // The small item spec must define a height; a null height throws
                    // NullPointerException instead of building an adapter.
                    if (height != null) {
                        int heightValue = height;
                        CellDims.ItemSize itemSize = new CellDims.ItemSize(width, heightValue);
                        ResourceLookup resourceLookup = selector.resourceLookup;
                        Function1<ListingProduct, UnitValue> unitFormatter = selector.unitFormatter;
                        // A new adapter is built on every emission with the spec's width and
                        // height, replacing the previous one on the recycler view.
                        ProductsRecyclerAdapter adapter = new ProductsRecyclerAdapter(itemSize, resourceLookup, unitFormatter);
                        // The list from the emitted ProductsList is assigned as is and then
                        // refreshed before the adapter is attached.
                        adapter.products = products;
                        adapter.refresh();
                        selector.adapter = adapter;
                        selector.getRecyclerView().setAdapter(selector.adapter);
                        productDetailView.skuSelector.setTitle(o_2.g("Related Products"));
                        return;
                    }
                    throw new NullPointerException("Product Home CellDims height should not be null");
                }
                return;
        }
    }
}
