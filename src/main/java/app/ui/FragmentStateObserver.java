/*
 * Applies LiveData values to a BaseVmFragment according to kind. Kind 0 carries out a NavCommand,
 * and kind 1 hands a category list to the category grid's adapter. Any other kind sets a badge
 * count on the related-products tab and passes whether that count is nonzero to updateVisibility.
 * For kinds 1 and up, owner's contentView must be the view type the branch casts to, and nothing
 * happens while that view is null.
 */
package app.ui;

import androidx.lifecycle.Observer;

import com.gardavan.app.presentation.ui.screen.navigator.fragments.home.sub.CategoryRecyclerAdapter;

import app.category2.CategoryGridView;
import androidx.navigation.fragment.NavHostFragment;
import app.related.RelatedProductsTabView;
import app.ui.navigator.ExpandableTabView;

import java.util.List;
import java.util.Objects;

public final class FragmentStateObserver implements Observer {

    public final int kind;
    public final BaseVmFragment owner;

    @Override
    public final void onChanged(Object value) {
        // Visibility flag for the default branch; it stays false when the count is 0.
        boolean z = false;
        switch (this.kind) {
            case 0:
                BaseVmFragment fragment = this.owner;
                NavCommand navCommand = (NavCommand) value;
                // A NavCommand that is none of the three handled kinds, or a null value, is
                // ignored.
                if (navCommand instanceof NavCommand.NavigateTo) {
                    fragment.navigate(((NavCommand.NavigateTo) navCommand).directions);
                } else if (Objects.equals(navCommand, NavCommand.NavigateUp.INSTANCE)) {
                    fragment.popBackStack();
                } else if (navCommand instanceof NavCommand.NavigateBackTo) {
                    // Passing false keeps the destination itself on the back stack and pops only
                    // the entries above it.
                    NavHostFragment.findNavController(fragment).popBackStack(((NavCommand.NavigateBackTo) navCommand).destinationId, false);
                }
                return;
            case 1:
                BaseVmFragment baseVmFragment = this.owner;
                List list = (List) value;
                CategoryGridView categoryGridView = (CategoryGridView) baseVmFragment.contentView;
                if (categoryGridView != null) {
                    CategoryRecyclerAdapter categoryRecyclerAdapter = categoryGridView.adapter;
                    categoryRecyclerAdapter.setCategories(list);
                    return;
                }
                return;
            default:
                BaseVmFragment baseVmFragment2 = this.owner;
                Integer num = (Integer) value;
                RelatedProductsTabView relatedProductsTabView = (RelatedProductsTabView) baseVmFragment2.contentView;
                if (relatedProductsTabView != null) {
                    int badgeCount = num.intValue();
                    ExpandableTabView expandableTabView = relatedProductsTabView.tabView;
                    expandableTabView.setBadgeText(badgeCount);
                    // Example: a count of 3 passes true to updateVisibility, and a count of 0
                    // passes false.
                    if (badgeCount != 0) {
                        z = true;
                    }
                    ExpandableTabView.updateVisibility(expandableTabView, z);
                    return;
                }
                return;
        }
    }

    public FragmentStateObserver(BaseVmFragment baseVmFragment, int i) {
        this.kind = i;
        this.owner = baseVmFragment;
    }
}
