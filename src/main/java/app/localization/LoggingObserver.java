/*
 * Final subscriber for a fetch started by the fetch timer: it logs each progress item, any error
 * and completion under the e9.b tag. The timer stores this instance as fetchDisposable, which
 * FetchGate checks before later fetches.
 */
package app.localization;

import android.util.Log;

import com.lanrevan.LanrevanUtils.LanrevanUtilsModuleProgress;

import io.reactivex.observers.DisposableObserver;

public final class LoggingObserver extends DisposableObserver<LanrevanUtilsModuleProgress> {
    @Override
    public void onNext(LanrevanUtilsModuleProgress module) {
        LocalizationManager localizationManager = LocalizationManager.instance;
        Log.i("e9.b", module.toString());
    }

    @Override
    public void onError(Throwable e) {
        LocalizationManager localizationManager = LocalizationManager.instance;
        Log.e("e9.b", e.toString());
    }

    @Override
    public void onComplete() {
        LocalizationManager localizationManager = LocalizationManager.instance;
        Log.i("e9.b", "completed:D");
    }
}
