/*
 * When the area dialog is dismissed, clears the fragment's reference to it with
 * setAreaDialog(null), so the fragment does not keep holding a dialog that is already gone.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import com.gardavan.app.presentation.ui.screen.address.edit.EditAddressFragment;

import kotlin.jvm.internal.Intrinsics;

public final class EditAddressDismissListener implements DialogInterface.OnDismissListener {
    public final EditAddressFragment fragment;

    public EditAddressDismissListener(EditAddressFragment editAddressFragment) {
        this.fragment = editAddressFragment;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        EditAddressFragment fragment = this.fragment;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.setAreaDialog(null);
    }
}
