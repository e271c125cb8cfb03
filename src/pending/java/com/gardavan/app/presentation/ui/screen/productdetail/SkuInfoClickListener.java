package com.gardavan.app.presentation.ui.screen.productdetail;

import android.content.Context;
import android.view.View;

import app.language.LanguageManager;
import app.checkout2.ProductDetail;

import functions.Function0;

import runtime.Intrinsics;

import sheets.SkuBottomSheet;

import dialogs.DismissListener;

/**
 * Opens the SKU bottom sheet for a product when the SKU selector is clicked.
 */
public final class SkuInfoClickListener implements View.OnClickListener {
    public final ProductDetailView detailView;
    public final ProductDetailView.SkuSelectorView anchor;
    public final ProductDetail product;
    public final ProductDetailView.DetailView parentHolder;

    public SkuInfoClickListener(ProductDetailView productDetailView, ProductDetailView.SkuSelectorView skuSelectorView, ProductDetail productDetail, ProductDetailView.DetailView detailViewHolder) {
        this.detailView = productDetailView;
        this.anchor = skuSelectorView;
        this.product = productDetail;
        this.parentHolder = detailViewHolder;
    }

    @Override
    public final void onClick(View view) {
        ProductDetailView detailView = this.detailView;
        View anchor = this.anchor;
        ProductDetail product = this.product;
        ProductDetailView.DetailView parentHolder = this.parentHolder;
        Intrinsics.checkNotNullParameter(detailView, "this$0");
        Intrinsics.checkNotNullParameter(anchor, "$this_apply");
        Intrinsics.checkNotNullParameter(product, "$product");
        Intrinsics.checkNotNullParameter(parentHolder, "this$1");
        // While a sheet is stored on the view, further taps do nothing, so a second sheet never
        // stacks on top of the first.
        if (detailView.getSkuBottomSheet() == null) {
            Context context = anchor.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "context");
            LanguageManager localizationManager = detailView.localizationManager;
            ProductDetail.CartItemParams cartItemParams = product.params;
            // The selected SKU is passed as a supplier, so the sheet can read the current
            // selection whenever it calls it instead of a value fixed at open time.
            Function0<ProductDetail.CartItemParams.ItemOption> selectedSkuSupplier = detailView.selectedSkuSupplier;
            ProductDetailView$DetailView$bindSkuInfo$1$1$1 binder = new ProductDetailView$DetailView$bindSkuInfo$1$1$1(parentHolder, product, detailView);
            SkuBottomSheet bottomSheet = new SkuBottomSheet(context, localizationManager, cartItemParams, selectedSkuSupplier, binder);
            bottomSheet.setOnDismissListener(new DismissListener(detailView));
            bottomSheet.show();
            // The sheet is stored after show(), and from then on the guard above blocks new
            // sheets.
            detailView.setSkuBottomSheet(bottomSheet);
        }
    }
}
