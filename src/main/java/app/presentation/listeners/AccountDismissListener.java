/*
 * Clears the AccountFragment's dialog reference when that dialog is dismissed.
 */
package app.presentation.listeners;

import android.content.DialogInterface;

import com.gardavan.app.presentation.ui.screen.navigator.fragments.account.AccountFragment;

public final class AccountDismissListener implements DialogInterface.OnDismissListener {

    public final AccountFragment fragment;

    public AccountDismissListener(AccountFragment f) {
        this.fragment = f;
    }

    @Override
    public final void onDismiss(DialogInterface d) {
        // Clearing the reference drops the fragment's hold on a dialog that is already closed.
        fragment.setDialog(null);
    }

}
