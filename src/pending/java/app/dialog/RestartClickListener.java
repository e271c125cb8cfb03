package app.dialog;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.gardavan.app.presentation.ui.architecture.BaseFragment;
import com.gardavan.app.presentation.ui.screen.navigator.NavigatorFragment;

import ve.Intrinsics;

/**
 * Stores the dialog's chosen index in the environment settings, then restarts the task from the
 * host activity's component.
 */
public final class RestartClickListener implements DialogInterface.OnClickListener {
    public final MagentoEnvironment environment;

    public final BaseFragment fragment;

    public RestartClickListener(MagentoEnvironment magentoEnvironment, NavigatorFragment navigatorFragment) {
        this.environment = magentoEnvironment;
        this.fragment = navigatorFragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        MagentoEnvironment magentoEnvironment = this.environment;
        Fragment fragment = this.fragment;
        Intrinsics.g(magentoEnvironment, "this$0");
        Intrinsics.g(fragment, "$fragment");
        // The choice is saved before the restart is started.
        magentoEnvironment.settings.setSelectedIndex(which);
        magentoEnvironment.settings.commit();
        Intent intent = fragment.O().getIntent();
        Intent makeRestartActivityTask = Intent.makeRestartActivityTask(intent != null ? intent.getComponent() : null);
        // 65536 is Intent.FLAG_ACTIVITY_NO_ANIMATION, kept alongside the restart flags.
        makeRestartActivityTask.setFlags(makeRestartActivityTask.getFlags() | 65536);
        fragment.startActivity(makeRestartActivityTask);
    }
}
