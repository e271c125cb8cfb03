/*
 * Shows each ToastCommand observed for a BaseVmFragment. The message is logged under the
 * fragment's tag, then its type selects a method on the fragment's toast manager, except the Error
 * type, which goes through the fragment's own showToast. A type that matches none of the four
 * singletons, including null, is only logged.
 */
package app.ui;

import android.util.Log;

import androidx.lifecycle.Observer;

import com.lanrevan.nzcodebase.extenstions.ViewExtensionsKt;

import java.util.Objects;

public final class ToastEventObserver implements Observer {

    public final BaseVmFragment owner;

    @Override
    public final void onChanged(Object value) {
        BaseVmFragment fragment = this.owner;
        ToastCommand toastEventWrapper = (ToastCommand) value;
        // A null ToastCommand value throws here, before any type is checked.
        Log.d(ViewExtensionsKt.getTag(fragment), toastEventWrapper.message);
        ToastCommand.ToastType toastType = toastEventWrapper.type;
        if (Objects.equals(toastType, ToastCommand.ToastType.Warning.INSTANCE)) {
            String str = toastEventWrapper.message;
            // The toast manager is fetched through its getter inside each branch, so a type that
            // matches no branch never reads it.
            fragment.getToastManager().showSuccess(str);
        } else if (Objects.equals(toastType, ToastCommand.ToastType.Info.INSTANCE)) {
            String str2 = toastEventWrapper.message;
            fragment.getToastManager().showError(str2);
        } else if (Objects.equals(toastType, ToastCommand.ToastType.Success.INSTANCE)) {
            String str3 = toastEventWrapper.message;
            fragment.getToastManager().showWarning(str3);
        } else if (Objects.equals(toastType, ToastCommand.ToastType.Error.INSTANCE)) {
            fragment.showToast(toastEventWrapper.message);
        }
    }

    public ToastEventObserver(BaseVmFragment baseVmFragment) {
        this.owner = baseVmFragment;
    }

}
