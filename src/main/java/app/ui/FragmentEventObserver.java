/*
 * Routes LiveData values to one of three fragment reactions chosen by kind. Kind 0 logs a
 * ToastCommand and shows it through the bottom sheet fragment's ToastPresenter. Kind 1 refreshes
 * the address list's paging adapter, and any other kind writes an Integer badge count to the
 * navigator's cart tab. The owner fragment and the value type must match kind, because each branch
 * casts both without a check and a mismatch throws ClassCastException; kinds 1 and up do nothing
 * while the owner's contentView is null.
 */
package app.ui;

import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.lanrevan.nzcodebase.extenstions.ViewExtensionsKt;
import com.gardavan.app.presentation.ui.architecture.BaseBottomSheetDialogFragment;
import com.gardavan.app.presentation.ui.architecture.BaseFragment;
import com.gardavan.app.presentation.ui.screen.address.AddressFragment;
import com.gardavan.app.presentation.ui.screen.address.AddressView;
import com.gardavan.app.presentation.ui.screen.navigator.NavigatorFragment;
import com.gardavan.app.presentation.ui.screen.navigator.NavigatorView;
import com.gardavan.app.presentation.view.FormFields.CartTabView;

import java.util.Objects;

import uihelpers.ToastPresenter;

public final class FragmentEventObserver implements Observer {

    /**
     * Either 0, 1 or anything else; it picks the branch in onChanged and fixes which Fragment
     * subclass owner must be.
     */
    public final int kind;
    public final Fragment owner;

    @Override
    public final void onChanged(Object value) {
        switch (this.kind) {
            case 0:
                BaseBottomSheetDialogFragment vmBottomSheetFragment = (VmBottomSheetFragment) this.owner;
                ToastCommand toastEventWrapper = (ToastCommand) value;
                // The message is logged under the fragment's tag before any branch runs, so a type
                // that matches none of the four cases still leaves a log line.
                Log.d(ViewExtensionsKt.getTag(vmBottomSheetFragment), toastEventWrapper.message);
                ToastCommand.ToastType toastType = toastEventWrapper.type;
                // Types are compared with Objects.equals against their singleton INSTANCE values,
                // so a null type falls through every branch and nothing is shown.
                if (Objects.equals(toastType, ToastCommand.ToastType.Warning.INSTANCE)) {
                    String str = toastEventWrapper.message;
                    ToastPresenter toastPresenter = vmBottomSheetFragment.toastManager;
                    toastPresenter.showSuccess(str);
                    return;
                } else if (Objects.equals(toastType, ToastCommand.ToastType.Info.INSTANCE)) {
                    String str2 = toastEventWrapper.message;
                    ToastPresenter toastPresenter2 = vmBottomSheetFragment.toastManager;
                    toastPresenter2.showError(str2);
                    return;
                } else if (Objects.equals(toastType, ToastCommand.ToastType.Success.INSTANCE)) {
                    String str3 = toastEventWrapper.message;
                    ToastPresenter toastPresenter3 = vmBottomSheetFragment.toastManager;
                    toastPresenter3.showWarning(str3);
                    return;
                } else if (Objects.equals(toastType, ToastCommand.ToastType.Error.INSTANCE)) {
                    String str4 = toastEventWrapper.message;
                    ToastPresenter toastPresenter4 = vmBottomSheetFragment.toastManager;
                    toastPresenter4.showInfo(str4);
                    return;
                } else {
                    return;
                }
            case 1:
                BaseFragment baseFragment = (AddressFragment) this.owner;
                AddressView addressView = (AddressView) baseFragment.contentView;
                androidx.paging.PagingDataAdapter<?, ?> addressAdapter;
                // refresh() makes the PagingDataAdapter reload its data; a missing view or adapter
                // simply skips it.
                if (!(addressView == null || (addressAdapter = addressView.getAddressAdapter()) == null)) {
                    addressAdapter.refresh();
                    return;
                }
                return;
            default:
                BaseFragment baseFragment2 = (NavigatorFragment) this.owner;
                Integer num = (Integer) value;
                NavigatorView navigatorView = (NavigatorView) baseFragment2.contentView;
                if (navigatorView != null) {
                    // Unboxing throws NullPointerException if the observed value is null while the
                    // view exists.
                    int badgeCount = num.intValue();
                    CartTabView cartTabView = navigatorView.cartTab;
                    cartTabView.setBadgeText(badgeCount);
                }
                return;
        }
    }

    public FragmentEventObserver(int i, Fragment fragment) {
        this.kind = i;
        this.owner = fragment;
    }

}
