/*
 * Receives the locales streamed by a fetch and handles each one in three steps: store it in the
 * manager's index by code, republish it on localeUpdates, and report it to the emitter as
 * progress. On completion the index is saved. Only a successful save restarts the fetch timer and
 * completes the emitter; a failed save or an upstream error reaches the emitter as an error.
 */
package app.localization;

import app.util.CollectionUtils;

import com.lanrevan.LanrevanUtils.Localization.model.Locale;
import com.lanrevan.LanrevanUtils.LanrevanUtilsModuleProgress;

import io.reactivex.ObservableEmitter;
import io.reactivex.observers.DisposableObserver;

public final class FetchObserver extends DisposableObserver<Locale> {

    public final LocalizationManager manager;
    public final ObservableEmitter<LanrevanUtilsModuleProgress> emitter;

    public FetchObserver(LocalizationManager localizationManager, ObservableEmitter<LanrevanUtilsModuleProgress> emitter) {
        super();
        this.manager = localizationManager;
        this.emitter = emitter;
    }

    @Override
    public void onNext(Locale locale) {
        // The map is keyed by locale code, so a repeated code replaces the earlier entry.
        this.manager.index.locales.put(locale.code, locale);
        this.manager.localeUpdates.onNext(locale);
        LocalizationManager localizationManager = LocalizationManager.instance;
        CollectionUtils.emitQuietly(this.emitter, new LanrevanUtilsModuleProgress("Localizations", locale.name));
    }

    @Override
    public void onError(Throwable th) {
        CollectionUtils.errorQuietly(this.emitter, th);
    }

    @Override
    public void onComplete() {
        if (this.manager.index.save()) {
            this.manager.startFetchTimer();
            if (!this.emitter.isDisposed()) this.emitter.onComplete();
            return;
        }
        CollectionUtils.errorQuietly(this.emitter, new Exception("NZLocalizations: could not sync index file (sync failure)"));
    }
}
