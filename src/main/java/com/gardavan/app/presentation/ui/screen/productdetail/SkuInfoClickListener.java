/*
 * Opens a bottom sheet for choosing a product SKU when the anchored view is clicked, and only if
 * the detail view holds no sheet yet. The sheet is built from the product's cart item parameters,
 * the detail view's localization manager and its supplier of the currently selected option. A
 * SkuValueListener receives chosen values for the info holder, product and view. A DismissListener
 * tied to the detail view is attached, and the shown sheet is stored on that view so further
 * clicks are ignored.
 */
package com.gardavan.app.presentation.ui.screen.productdetail;

import android.content.Context;
import android.view.View;

import app.language.LanguageManager;
import app.checkout2.ProductDetail;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

import sheets.SkuBottomSheet;

import dialogs.DismissListener;

public final class SkuInfoClickListener implements View.OnClickListener {
    public final ProductDetailView detailView;
    public final ProductDetailView.SkuSelectorView anchor;
    public final ProductDetail product;
    public final ProductDetailView.SkuInfoView parentHolder;

    public SkuInfoClickListener(ProductDetailView productDetailView, ProductDetailView.SkuSelectorView skuSelectorView, ProductDetail productDetail, ProductDetailView.SkuInfoView detailViewHolder) {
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
        ProductDetailView.SkuInfoView parentHolder = this.parentHolder;
        // The checks throw at once if any captured reference is null.
        Intrinsics.checkNotNullParameter(detailView, "this$0");
        Intrinsics.checkNotNullParameter(anchor, "$this_apply");
        Intrinsics.checkNotNullParameter(product, "$product");
        Intrinsics.checkNotNullParameter(parentHolder, "this$1");
        // Guards against stacking sheets: repeated taps do nothing while a sheet is stored, so a
        // new one opens only after the stored sheet reference is null again.
        if (detailView.getSkuBottomSheet() == null) {
            // The sheet is created with the clicked selector's context.
            Context context = anchor.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "context");
            LanguageManager localizationManager = detailView.getLocalizationManager();
            ProductDetail.CartItemParams cartItemParams = product.getCartItemParams();
            Function0<ProductDetail.CartItemParams.ItemOption> selectedSkuSupplier = detailView.getSelectedSkuSupplier();
            SkuValueListener binder = new SkuValueListener(parentHolder, product, detailView);
            SkuBottomSheet bottomSheet = new SkuBottomSheet(context, localizationManager, cartItemParams, selectedSkuSupplier, binder);
            bottomSheet.setOnDismissListener(new DismissListener(detailView));
            bottomSheet.show();
            // Stored after showing, which is what makes the guard above block later clicks.
            detailView.setSkuBottomSheet(bottomSheet);
        }
    }
}
