/*
 * LiveData observer shared by two fragments, chosen by kind. Kind 0 ignores the emitted value,
 * sets a result under Edit_Address_Fragment_Request_Key with the add-or-edit flag true, then pops
 * the screen. Any other kind casts the value to c0_2 and passes it, with HomeFragment, to
 * submitPagingData.
 */
package app.ui.listeners;

import androidx.lifecycle.Observer;

import com.gardavan.app.presentation.ui.screen.address.edit.EditAddressFragment;
import com.gardavan.app.presentation.ui.screen.navigator.fragments.home.HomeFragment;

import app.ui.BaseVmViewStateFragment;


import i1.c0_2;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

public final class FragmentResultObserver implements Observer {
    public final int kind;
    public final BaseVmViewStateFragment target;

    public FragmentResultObserver(BaseVmViewStateFragment target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onChanged(Object result) {
        switch (kind) {
            case 0:
                EditAddressFragment fragment = (EditAddressFragment) target;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // Only the flag is sent here; no address is included in this bundle.
                androidx.fragment.app.FragmentKt.setFragmentResult(fragment, "Edit_Address_Fragment_Request_Key", androidx.core.os.BundleKt.bundleOf(new Pair("Add_Or_Edit_Address_Bundle_Key", Boolean.TRUE)));
                fragment.popBackStack();
                break;
            default:
                HomeFragment.submitPagingData((HomeFragment) target, (c0_2) result);
                break;
        }
    }
}
