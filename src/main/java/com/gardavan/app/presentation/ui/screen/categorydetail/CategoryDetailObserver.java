/*
 * Reacts to LiveData emissions for two different screens, with the constructor's integer choosing
 * the branch. For a category detail screen, a received category list gets a "View All" entry for
 * the parent category put in front. That list fills the subcategory strip, and then a fresh
 * product list child fragment is swapped into the screen's container. For a product list screen,
 * the view model's pending wishlist and cart updates are drained and applied to the matching
 * loaded paged items. Each changed row is redrawn with a partial payload.
 */
package com.gardavan.app.presentation.ui.screen.categorydetail;

import app.ui.navigator.ScreenLayout;

import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.LocalizedKt;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import app.support.AndroidHelpers;
import app.category.CategoryAdapter;
import app.checkout2.CategoryList;
import app.checkout2.ListingProduct;
import app.checkout2.ProductStockState;
import app.checkout2.WishlistItem;
import app.ui.BaseVmViewStateFragment;

import com.gardavan.app.core.entity.Category;
import com.gardavan.app.presentation.ui.common.recycler.adapter.ProductPagingRecyclerAdapter;
import com.gardavan.app.presentation.ui.screen.productlist.ProductListFragment;
import com.gardavan.app.presentation.ui.screen.productlist.ProductListView;
import com.gardavan.app.presentation.ui.screen.productlist.ProductListViewModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;

import version.UnitValue;

import kotlin.jvm.internal.Intrinsics;

public final class CategoryDetailObserver implements Observer {
    /**
     * Branch selector: 0 runs the category detail branch and every other value runs the product
     * list branch; target must be the fragment type that branch casts to, or the cast throws
     * ClassCastException.
     */
    public final int kind;
    public final BaseVmViewStateFragment target;

    public CategoryDetailObserver(BaseVmViewStateFragment baseVmViewStateFragment, int i) {
        this.kind = i;
        this.target = baseVmViewStateFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        Object obj2;
        switch (this.kind) {
            case 0:
                CategoryDetailFragment categoryDetailFragment = (CategoryDetailFragment) this.target;
                CategoryList categoryList = (CategoryList) obj;
                int i = CategoryDetailFragment.defaultIndex;
                // Fails fast with an exception if the target fragment was null.
                Intrinsics.checkNotNullParameter(categoryDetailFragment, "this$0");
                Log.d(com.lanrevan.nzcodebase.extenstions.ViewExtensionsKt.logTag(categoryDetailFragment), "onViewCreated: " + categoryList);
                // Works on a copy so that inserting the extra entry never changes the list held by
                // the emitted CategoryList.
                ArrayList list = new ArrayList<>(categoryList.categories);
                // The "View All" entry is added only when there are subcategories; an empty list
                // stays empty and the strip is hidden below.
                if (!list.isEmpty()) {
                    Category category = new Category(categoryDetailFragment.getArgs().getCategoryId(), LocalizedKt.localized("View All"), null);
                    boolean z = false;
                    // Scans for any already selected subcategory, stopping at the first hit.
                    if (!list.isEmpty()) {
                        Iterator iterator = list.iterator();
                        while (true) {
                            if (!iterator.hasNext()) {
                                break;
                            }
                            if (((Category) iterator.next()).selected) {
                                z = true;
                                break;
                            }
                        }
                    }
                    // "View All" is selected only when nothing else is: [A, B(selected)] leaves it
                    // unselected, while [A, B] with no selection marks it selected.
                    category.selected = !z;
                    UnitValue unitValue = UnitValue.INSTANCE;
                    // Index 0 puts the parent entry first, so [A, B] becomes [View All, A, B].
                    list.add(0, category);
                }
                ScreenLayout.StateLayout stateLayout = (CategoryDetailView) categoryDetailFragment.contentView;
                if (stateLayout != null) {
                    stateLayout.showContent();
                }
                CategoryDetailView detailView = (CategoryDetailView) categoryDetailFragment.contentView;
                if (detailView != null) {
                    // 8 and 0 are View.GONE and View.VISIBLE: the strip takes no space when there
                    // are no subcategories.
                    detailView.subcategoryRecyclerView.setVisibility(list.isEmpty() ? 8 : 0);
                    // Horizontal padding is the full 20dp on each side and vertical padding half
                    // of it, 10dp top and bottom.
                    detailView.subcategoryRecyclerView.setPaddingRelative(AndroidHelpers.dpToPx(20), AndroidHelpers.dpToPx(20) / 2, AndroidHelpers.dpToPx(20), AndroidHelpers.dpToPx(20) / 2);
                    CategoryAdapter categoryAdapter = detailView.adapter;
                    // The adapter must have been assigned before the first emission; if it is
                    // null, a Kotlin uninitialized-property exception naming subCategoryAdapter is
                    // thrown.
                    if (categoryAdapter != null) {
                        // Replaces the adapter's contents rather than appending, so a re-emission
                        // does not duplicate rows.
                        categoryAdapter.categories.clear();
                        categoryAdapter.categories.addAll(list);
                        categoryAdapter.refresh();
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("subCategoryAdapter");
                        throw null;
                    }
                }
                int productListFlags = ProductListFragment.NO_FLAGS;
                // A new product list fragment is built on every emission, from the view model's
                // applied filters and the category title from the arguments. It gets listeners
                // that report product quantity changes and control the filter button back on this
                // fragment.
                ProductListFragment newInstance = ProductListFragment.Factory.newInstance(categoryDetailFragment.getViewModel().getAppliedFilters(), categoryDetailFragment.getArgs().getCategoryTitle(), new ProductQuantityListener(categoryDetailFragment), new FilterButtonEnabler(categoryDetailFragment), null);
                FragmentManager fragmentManager = categoryDetailFragment.getChildFragmentManager();
                Objects.requireNonNull(fragmentManager);
                // Using replace on the container swaps out any product list added by an earlier
                // emission instead of stacking another on top.
                FragmentTransaction aVar = fragmentManager.beginTransaction();
                CategoryDetailView detailView2 = (CategoryDetailView) categoryDetailFragment.contentView;
                if (detailView2 != null && (obj2 = detailView2.getContainer()) != null) {
                    aVar.replace(((View) obj2).getId(), newInstance);
                    // commit schedules the transaction rather than running it at once; the new
                    // fragment is still stored right away for later access.
                    aVar.commit();
                    categoryDetailFragment.setProductListFragment(newInstance);
                    return;
                }
                // Reached when the view is gone or has no container; the transaction begun above
                // is then never committed.
                throw new IllegalStateException("Container Id is null!");
            // The emitted value is not read in this branch; each emission only triggers draining
            // of the pending wishlist and cart updates.
            default:
                ProductListFragment productListFragment = (ProductListFragment) this.target;
                int i2 = ProductListFragment.NO_FLAGS;
                Intrinsics.checkNotNullParameter(productListFragment, "this$0");
                ProductListView listView = (ProductListView) productListFragment.contentView;
                if (listView != null) {
                    ProductListViewModel viewModel = productListFragment.getViewModel();
                    Objects.requireNonNull(viewModel);
                    // Copies the pending wishlist updates, in insertion order, and clears the
                    // originals so each one is applied once. Updates added later wait for the next
                    // emission.
                    LinkedHashSet copyPendingIds = new LinkedHashSet<>();
                    copyPendingIds.addAll(viewModel.wishlistPendingIds);
                    viewModel.wishlistPendingIds.clear();
                    // Only items already loaded in the paging adapter can be matched; a pending
                    // update for an unloaded product is dropped because the set was cleared.
                    List<ListingProduct> products = listView.getRecyclerAdapter().snapshot().getItems();
                    Iterator it = copyPendingIds.iterator();
                    while (it.hasNext()) {
                        WishlistItem item = (WishlistItem) it.next();
                        // Linear search for the first loaded product whose id equals the update's
                        // product id; obj2 ends as null when none matches.
                        Iterator<ListingProduct> iterator2 = products.iterator();
                        while (true) {
                            if (!iterator2.hasNext()) {
                                obj2 = null;
                                break;
                            }
                            obj2 = iterator2.next();
                            if (Intrinsics.areEqual(((ListingProduct) obj2).id, item.productId)) {
                                break;
                            }
                        }
                        ListingProduct productRef = (ListingProduct) obj2;
                        if (productRef != null) {
                            productRef.wishlistItemId = item.wishlistItemId;
                            // The FAVORITE_EVENT payload lets the adapter rebind just the favorite
                            // state of that row; the position comes from indexOf on the same
                            // snapshot list.
                            listView.getRecyclerAdapter().notifyItemChanged(products.indexOf(productRef), ProductPagingRecyclerAdapter.Payload.FAVORITE_EVENT);
                        }
                    }
                }
                // Same drain-match-notify pass as above, for pending cart updates; it copies the
                // salable flag and redraws with the STOCK_EVENT payload.
                ProductListView listView2 = (ProductListView) productListFragment.contentView;
                if (listView2 != null) {
                    ProductListViewModel viewModel2 = productListFragment.getViewModel();
                    Objects.requireNonNull(viewModel2);
                    LinkedHashSet copyPendingIds2 = new LinkedHashSet<>();
                    copyPendingIds2.addAll(viewModel2.cartPendingIds);
                    viewModel2.cartPendingIds.clear();
                    List<ListingProduct> products2 = listView2.getRecyclerAdapter().snapshot().getItems();
                    Iterator it2 = copyPendingIds2.iterator();
                    while (it2.hasNext()) {
                        ProductStockState item2 = (ProductStockState) it2.next();
                        Iterator<ListingProduct> iterator3 = products2.iterator();
                        while (true) {
                            if (!iterator3.hasNext()) {
                                obj2 = null;
                                break;
                            }
                            obj2 = iterator3.next();
                            if (Intrinsics.areEqual(((ListingProduct) obj2).id, item2.productId)) {
                                break;
                            }
                        }
                        ListingProduct productRef2 = (ListingProduct) obj2;
                        if (productRef2 != null) {
                            productRef2.isSalable = item2.isSalable;
                            listView2.getRecyclerAdapter().notifyItemChanged(products2.indexOf(productRef2), ProductPagingRecyclerAdapter.Payload.STOCK_EVENT);
                        }
                    }
                    return;
                }
                return;
        }
    }
}
