/*
 * Keeps the localization index and runs two periodic jobs on one lazily created singleton. The
 * fetch timer runs fetchLocalizations while the index is dirty. The dump timer sends collected
 * pendingKeys in batches. DumpObserver, FetchObserver and the FetchGate filter read and reset this
 * object's disposables and key map. A configuration reload disposes both timers and starts them
 * again, so new intervals take effect.
 */
package app.localization;

import android.util.Log;

import app.configuration.ConfigurationManager;

import app.filters.DumpFilter;

import app.lifecycle.Event;
import app.lifecycle.TextUtils2;

import app.sources.LocalizationSource;

import com.lanrevan.LanrevanUtils.Localization.model.Index;
import com.lanrevan.LanrevanUtils.Localization.model.Locale;
import com.lanrevan.LanrevanUtils.LanrevanUtilsModuleProgress;
import com.lanrevan.LanrevanUtils.LanrevanUtilsSignals;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.operators.observable.ObservableCreate;
import io.reactivex.internal.operators.observable.ObservableFilter;
import io.reactivex.internal.operators.observable.ObservableSubscribeOn;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONArray;
import org.json.JSONObject;

public final class LocalizationManager {

    /**
     * Keys waiting to be dumped; the dump timer reads only the map's keys, and every access goes
     * through keysLock.
     */
    public HashMap<String, Boolean> pendingKeys;

    public Index index;

    /**
     * The read lock guards the dump timer's snapshot; the write lock guards DumpObserver's removal
     * after a successful upload.
     */
    public ReentrantReadWriteLock keysLock;

    /**
     * When this is non-null and not disposed, a fetch timer is running and startFetchTimer returns
     * early.
     */
    public Disposable fetchTimerDisposable;

    /**
     * The running fetch; FetchGate rejects timer ticks while this is live, so a tick does not
     * start a second fetch over a running one.
     */
    public Disposable fetchDisposable;

    public Disposable dumpTimerDisposable;

    public Disposable dumpDisposable;

    public PublishSubject<Locale> localeUpdates;

    public static volatile LocalizationManager instance;

    /**
     * Double-checked locking: the volatile field lets the unsynchronized first read see a fully
     * built manager, and the class lock ensures only one instance is constructed.
     */
    public static LocalizationManager getInstance() {
        if (instance == null) {
            synchronized (LocalizationManager.class) {
                if (instance == null) {
                    instance = new LocalizationManager();
                }
            }
        }
        return instance;
    }

    public LocalizationManager() {

        this.pendingKeys = new HashMap<>();
        this.keysLock = new ReentrantReadWriteLock();
        this.localeUpdates = PublishSubject.<Locale>create();

        // On each reload both timers are disposed and nulled first, because both start methods
        // return early while an undisposed timer exists.
        ConfigurationManager.getInstance().reloadSignal.subscribe(new DisposableObserver<Object>() {

            @Override
            public void onNext(Object event) {

                if ((LocalizationManager.this.fetchTimerDisposable != null) && !LocalizationManager.this.fetchTimerDisposable.isDisposed()) {
                    LocalizationManager.this.fetchTimerDisposable.dispose();
                }

                if ((LocalizationManager.this.dumpTimerDisposable != null) && !LocalizationManager.this.dumpTimerDisposable.isDisposed()) {
                    LocalizationManager.this.dumpTimerDisposable.dispose();
                }

                LocalizationManager.this.fetchTimerDisposable = null;
                LocalizationManager.this.dumpTimerDisposable = null;

                LocalizationManager.this.startFetchTimer();
                LocalizationManager.this.startDumpTimer();
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });

        Index index;
        FileInputStream fis = null;
        try {
            // Restores the index serialized by an earlier run; any failure, such as a missing
            // file, unreadable data or a wrong class, falls back to a fresh Index.
            File file = Index.getFile();
            fis = new FileInputStream(file);
            ObjectInputStream ois = new ObjectInputStream(fis);
            index = (Index) ois.readObject();
            if (TextUtils2.isBlank(index.currentLocale)) {
                index.select(index.currentKey, false);
            }
            ois.close();
            fis.close();

            // A restored index is always marked dirty, so the fetch timer below starts; a fresh
            // Index starts it only if its own dirty flag is set.
            index.dirty = true;

        } catch (Exception e) {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception ignored) {
                }
            }
            index = new Index();
        }
        this.index = index;

        if (this.index.dirty) {
            startFetchTimer();
        }

        startDumpTimer();
    }

    /**
     * Returns early if dumping is disabled in configuration or a dump timer is already live.
     * Otherwise each tick that passes DumpFilter snapshots pendingKeys and, if there are any,
     * sends them as a JSON object whose values array lists the keys.
     */
    public final void startDumpTimer() {
        if (!ConfigurationManager.getInstance().getBoolean("LanrevanUtils.Localizations.Dump.Enabled")) {
            return;
        }

        if (this.dumpTimerDisposable != null && !this.dumpTimerDisposable.isDisposed()) {
            return;
        }

        // Example with Interval unset: ticks arrive 30, 60 and 90 seconds after subscription, so
        // the first upload waits a full interval.
        int dumpInterval = ConfigurationManager.getInstance().getInteger(30, "LanrevanUtils.Localizations.Dump.Interval");
        Log.i("e9.b", "Dump timer interval set to --> " + dumpInterval);

        Observable<Long> dumpTimer = Observable.interval(dumpInterval, TimeUnit.SECONDS);

        new ObservableFilter<>(dumpTimer, new DumpFilter(this))
                .subscribeOn(Schedulers.single())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The disposable is stored in onSubscribe, so the guard above sees a live
                        // timer as soon as the subscription exists.
                        LocalizationManager.this.dumpTimerDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // the tick value itself is not used
                        ArrayList<String> theKeysRef = new ArrayList<>();
                        // Copying the keys under the read lock lets the request run without
                        // holding the lock. The same list goes to DumpObserver, so it removes
                        // exactly the keys that were sent.
                        LocalizationManager.this.keysLock.readLock().lock();
                        if (LocalizationManager.this.pendingKeys.size() > 0) {
                            for (Map.Entry<String, Boolean> entry : LocalizationManager.this.pendingKeys.entrySet()) {
                                theKeysRef.add(entry.getKey());
                            }
                        }
                        LocalizationManager.this.keysLock.readLock().unlock();

                        if (theKeysRef.size() > 0) {
                            LocalizationManager manager = LocalizationManager.this;
                            Single<Event<JSONObject>> request;
                            // A failure while building the body or request becomes a failed
                            // Single. DumpObserver's onError then still clears dumpDisposable, and
                            // the keys stay queued for the next tick.
                            try {
                                JSONObject body = new JSONObject();
                                JSONArray values = new JSONArray();
                                for (int i = 0; i < theKeysRef.size(); i++) {
                                    values.put(theKeysRef.get(i));
                                }
                                body.put("values", values);
                                request = LanrevanUtilsSignals.dumpLocalization(body);
                            } catch (Exception e) {
                                request = Single.error(e);
                            }
                            DumpObserver dumpObserver = new DumpObserver(manager, theKeysRef);
                            request.subscribe(dumpObserver);
                            manager.dumpDisposable = dumpObserver;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Polls only while the index is dirty and no fetch timer is live. The first fetch runs after
     * InitialInterval seconds (default 10) without any gate. After that, a fetch runs every
     * Interval seconds (default 30), but only if FetchGate finds no fetch in flight and the app in
     * the foreground.
     */
    public final void startFetchTimer() {
        if (!this.index.dirty) {
            return;
        }

        // a fetch timer is already running
        if (this.fetchTimerDisposable != null && !this.fetchTimerDisposable.isDisposed()) {
            return;
        }

        int initialInterval = ConfigurationManager.getInstance().getInteger(10, "LanrevanUtils.Localizations.Fetch.InitialInterval");
        int timerInterval = ConfigurationManager.getInstance().getInteger(30, "LanrevanUtils.Localizations.Fetch.Interval");

        Log.i("e9.b", "Fetch initial interval is: " + initialInterval + ", timer interval set to --> " + timerInterval);

        TimeUnit unit = TimeUnit.SECONDS;
        // Example with defaults: the delayed item fires at 10 s and completes then. concatWith
        // subscribes to the interval only at that point, so gated ticks follow at 40, 70 and 100
        // s.
        Observable<Long> initialDelay = Observable.just(0L).delay(initialInterval, unit);

        Observable<Long> fetchTimer = Observable.interval(timerInterval, unit);

        DisposableObserver<Long> timerObserver = new DisposableObserver<Long>() {
            @Override
            public void onNext(Long aLong) {
                // Each tick that passes starts a new subscription. Its LoggingObserver becomes
                // fetchDisposable, which FetchGate checks on later ticks.
                ObservableSubscribeOn<LanrevanUtilsModuleProgress> observable = fetchLocalizations();
                LoggingObserver observer = new LoggingObserver();
                observable.subscribe(observer);
                LocalizationManager.this.fetchDisposable = observer;
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };
        initialDelay
                .concatWith(new ObservableFilter<>(fetchTimer, new FetchGate(this)).subscribeOn(Schedulers.single()))
                .subscribe(timerObserver);
        this.fetchTimerDisposable = timerObserver;
    }

    /**
     * Builds a cold stream for one fetch: a Fetching progress item first, then whatever
     * LocalizationSource emits, all subscribed on the computation scheduler. Nothing runs until
     * the stream is subscribed, and each subscription starts its own fetch.
     */
    public final ObservableSubscribeOn<LanrevanUtilsModuleProgress> fetchLocalizations() {
        // we start with progress object containing a fetching status
        return (ObservableSubscribeOn<LanrevanUtilsModuleProgress>) Observable.<LanrevanUtilsModuleProgress>just(new LanrevanUtilsModuleProgress("Fetching", "Localizations"))
                .concatWith(new ObservableCreate<LanrevanUtilsModuleProgress>(new LocalizationSource(this))
                ).subscribeOn(Schedulers.computation());
    }
}
