/*
 * Clears a profile fragment's dialog reference once that dialog is dismissed, so the fragment
 * keeps no reference to a closed dialog. A null fragment makes the Kotlin null check fail at
 * dismissal time.
 */
package app.profile;

import android.content.DialogInterface;

import com.gardavan.app.presentation.ui.screen.profile.ProfileFragment;

import kotlin.jvm.internal.Intrinsics;

public final class ProfileDismissListener implements DialogInterface.OnDismissListener {

    public final ProfileFragment fragment;

    public ProfileDismissListener(ProfileFragment profileFragment) {
        this.fragment = profileFragment;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        ProfileFragment profileFragment = this.fragment;
        Intrinsics.checkNotNullParameter(profileFragment, "this$0");
        profileFragment.setDialog(null);
    }
}
