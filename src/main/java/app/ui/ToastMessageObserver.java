/*
 * Logs and displays each ToastCommand observed for a VmSheetFragment, reading the fragment's
 * toastManager field and calling one of its four show methods according to the command's type.
 * Types are compared by equality with their singleton INSTANCE values in the order Warning, Info,
 * Success, Error. A type that matches none of them is logged but not shown.
 */
package app.ui;

import android.util.Log;

import androidx.lifecycle.Observer;

import com.lanrevan.nzcodebase.extenstions.ViewExtensionsKt;

import java.util.Objects;

import uihelpers.ToastPresenter;

public final class ToastMessageObserver implements Observer {

    public final VmSheetFragment owner;

    @Override
    public final void onChanged(Object value) {
        VmSheetFragment fragment = this.owner;
        // A value that is not a ToastCommand throws ClassCastException, and a null value throws
        // when its message is read on the next line.
        ToastCommand toastEventWrapper = (ToastCommand) value;
        Log.d(ViewExtensionsKt.getTag(fragment), toastEventWrapper.message);
        ToastCommand.ToastType toastType = toastEventWrapper.type;
        if (Objects.equals(toastType, ToastCommand.ToastType.Warning.INSTANCE)) {
            String str = toastEventWrapper.message;
            ToastPresenter toastPresenter = fragment.toastManager;
            toastPresenter.showSuccess(str);
        } else if (Objects.equals(toastType, ToastCommand.ToastType.Info.INSTANCE)) {
            String str2 = toastEventWrapper.message;
            ToastPresenter toastPresenter2 = fragment.toastManager;
            toastPresenter2.showError(str2);
        } else if (Objects.equals(toastType, ToastCommand.ToastType.Success.INSTANCE)) {
            String str3 = toastEventWrapper.message;
            ToastPresenter toastPresenter3 = fragment.toastManager;
            toastPresenter3.showWarning(str3);
        } else if (Objects.equals(toastType, ToastCommand.ToastType.Error.INSTANCE)) {
            String str4 = toastEventWrapper.message;
            ToastPresenter toastPresenter4 = fragment.toastManager;
            toastPresenter4.showInfo(str4);
        }
    }

    public ToastMessageObserver(VmSheetFragment vmSheetFragment) {
        this.owner = vmSheetFragment;
    }
}
