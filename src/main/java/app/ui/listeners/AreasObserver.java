/*
 * Reacts to area-list updates for EditAddressFragment. The area dialog opens only when the
 * fragment has flagged that it is waiting for areas. The flag is cleared right after, so later
 * emissions don't reopen the dialog.
 */
package app.ui.listeners;

import androidx.lifecycle.Observer;

import com.gardavan.app.core.entity.Area;
import com.gardavan.app.presentation.ui.screen.address.edit.EditAddressFragment;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class AreasObserver implements Observer<List<Area.Item>> {
    public final EditAddressFragment fragment;

    public AreasObserver(EditAddressFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(List<Area.Item> areas) {
        EditAddressFragment fragment = this.fragment;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        if (fragment.getAreasPending()) {
            Intrinsics.checkNotNullExpressionValue(areas, "areas");
            fragment.showAreaDialog(areas);
            fragment.setAreasPending(false);
        }
    }
}
