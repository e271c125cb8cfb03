/*
 * When the dialog is dismissed, by the user or in code, this clears the address fragment's
 * activeDialog reference, so the fragment stops holding the dismissed dialog.
 */
package app.listeners;

import android.content.DialogInterface;

import com.gardavan.app.presentation.ui.screen.address.AddressFragment;

import kotlin.jvm.internal.Intrinsics;

public final class AddressDismissListener implements DialogInterface.OnDismissListener {

    public final AddressFragment fragment;

    public AddressDismissListener(AddressFragment addressFragment) {
        this.fragment = addressFragment;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        AddressFragment addressFragment = this.fragment;
        Intrinsics.checkNotNullParameter(addressFragment, "this$0");
        addressFragment.activeDialog = null;
    }
}
