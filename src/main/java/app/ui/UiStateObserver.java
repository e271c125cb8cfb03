/*
 * Logs each UiState observed for a VmBottomSheetStateFragment and calls the matching
 * ViewStateCallbacks method on the stored view. Loading, empty, data and network error are
 * singletons compared with Objects.equals, while ApiError is matched by instanceof so its message
 * can be passed to showError. A null or unknown state is only logged.
 */
package app.ui;

import android.util.Log;
import android.view.View;

import androidx.lifecycle.Observer;

import com.lanrevan.nzcodebase.extenstions.ViewExtensionsKt;

import java.util.Objects;

public final class UiStateObserver implements Observer {

    public final VmBottomSheetStateFragment owner;
    /**
     * Cast to ViewStateCallbacks on each matched state; a view that does not implement it throws
     * ClassCastException.
     */
    public final View view;

    @Override
    public final void onChanged(Object value) {
        VmBottomSheetStateFragment fragment = this.owner;
        View view = this.view;
        UiState uiState = (UiState) value;
        Log.d(ViewExtensionsKt.getTag(fragment), "UiState: " + uiState);
        if (Objects.equals(uiState, UiState.Loading.INSTANCE)) {
            ((ViewStateCallbacks) view).showLoading();
        } else if (Objects.equals(uiState, UiState.Empty.INSTANCE)) {
            ((ViewStateCallbacks) view).showEmpty();
        } else if (Objects.equals(uiState, UiState.Data.INSTANCE)) {
            ((ViewStateCallbacks) view).showData();
        } else if (Objects.equals(uiState, UiState.NetworkError.INSTANCE)) {
            ((ViewStateCallbacks) view).showNetworkError();
        } else if (uiState instanceof UiState.ApiError) {
            ((ViewStateCallbacks) view).showError(((UiState.ApiError) uiState).message);
        }
    }

    public UiStateObserver(VmBottomSheetStateFragment vmBottomSheetStateFragment, View view) {
        this.owner = vmBottomSheetStateFragment;
        this.view = view;
    }

}
