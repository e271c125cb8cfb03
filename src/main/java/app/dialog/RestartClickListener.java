/*
 * Dialog click handler that saves the chosen environment and then relaunches the host activity as
 * a fresh task, built from the component of the activity's intent.
 */
package app.dialog;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.Intrinsics;

public final class RestartClickListener implements DialogInterface.OnClickListener {
    public final MagentoEnvironmentManager environment;

    public final Fragment fragment;

    public RestartClickListener(MagentoEnvironmentManager magentoEnvironment, Fragment navigatorFragment) {
        this.environment = magentoEnvironment;
        this.fragment = navigatorFragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        MagentoEnvironmentManager magentoEnvironment = this.environment;
        Fragment fragment = this.fragment;
        Intrinsics.checkNotNullParameter(magentoEnvironment, "this$0");
        Intrinsics.checkNotNullParameter(fragment, "$fragment");
        // The dialog's which value is stored unchanged as the environment setting, and it is
        // written before the restart starts.
        magentoEnvironment.getSettingRepository().setLastEnvironment(which);
        Intent intent = fragment.requireActivity().getIntent();
        // makeRestartActivityTask builds an intent that clears the task and makes this component
        // its root. A null activity intent passes a null component.
        Intent makeRestartActivityTask = Intent.makeRestartActivityTask(intent != null ? intent.getComponent() : null);
        // ORs one more flag into those already set instead of replacing them.
        makeRestartActivityTask.setFlags(makeRestartActivityTask.getFlags() | 65536);
        fragment.startActivity(makeRestartActivityTask);
    }
}
