/*
 * getInstance builds one shared instance on first use. That instance loads the serialized index
 * from app files, marks it dirty and recomputes each resource's ready flag from its cache file; on
 * any failure it falls back to a new Index. A dirty index can start a timer, and each tick runs a
 * retried PREFERRED fetch. fetch chains the start progress item, index sync, ResourceCollector and
 * BatchFetchMapper into one progress stream, while fetchResource wraps a single IMMEDIATE download
 * in retry and a type gate. The package's observers and writers share index, tempCounter and
 * events, locking the manager for tempCounter and the index for ready changes.
 */
package app.icon;

import android.util.Log;

import app.common.DispatchConsumer;
import app.config.IndexItemsCheck;
import app.configuration.ConfigurationManager;
import app.configuration.SyncStep;
import app.fetch.FetchDisposeAction;
import app.fetch.TickFetchFunction;
import app.localization.FetchGate;
import app.retry.RetryHandler;
import app.support.ApiClient;
import app.support.LanrevanUtilsConfig;
import app.util.AppContext;

import com.lanrevan.LanrevanUtils.LanrevanUtilsModuleProgress;
import com.lanrevan.LanrevanUtils.LanrevanUtilsSignals;
import com.lanrevan.LanrevanUtils.Resources.model.Event;
import com.lanrevan.LanrevanUtils.Resources.model.Index;
import com.lanrevan.LanrevanUtils.Resources.model.Resource;
import com.lanrevan.LanrevanUtils.Resources.model.ResourceDownload;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.fuseable.FuseToFlowable;
import io.reactivex.internal.operators.flowable.FlowableRetryWhen;
import io.reactivex.internal.operators.flowable.FlowableSingleSingle;
import io.reactivex.internal.operators.observable.ObservableFilter;
import io.reactivex.internal.operators.single.SingleCreate;
import io.reactivex.internal.operators.single.SingleFlatMap;
import io.reactivex.internal.operators.single.SingleObserveOn;
import io.reactivex.internal.operators.single.SingleToFlowable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Holds the resource index, syncs it and fetches the indexed resources,
 * either in batches by priority or one at a time.
 */
public final class ResourceManager {
    /**
     * Counters shared by one batch download. bytesDone grows across all of its chunks, and
     * bytesWritten restarts at 0 for each chunk. info must be set before the first write, because
     * DownloadWriter divides by its totalSize.
     */
    public static final class DownloadProgress {
        public ResourceDownload info;
        public Integer bytesDone;
        public Integer bytesWritten;

        public DownloadProgress() {
            super();
            bytesWritten = bytesDone = 0;
        }
    }

    /**
     * volatile so that the double-checked locking in getInstance cannot publish a partly built
     * manager.
     */
    public static volatile ResourceManager instance;
    /**
     * Suffix for temp file names; DownloadObserver reads and increments it under this manager's
     * lock.
     */
    public Integer tempCounter = 0;
    public Index index;
    public transient PublishSubject<Event> events;
    /**
     * PollObserver of the latest timer tick; each tick overwrites it.
     */
    public Disposable pollSubscriber;
    /**
     * Current timer subscription; startFetchTimer checks it so that a live timer is not started
     * twice.
     */
    public FetchTimerObserver fetchSubscription;

    public ResourceManager()
    {

        Index index;
        try {
            // Read on-disk index if available OR Build new (cold start).
            File resources_dir = new File(AppContext.context.getFilesDir(), "LanrevanUtils/Resources");
            if (!resources_dir.exists()) {
                resources_dir.mkdirs();
            }
            File index_file = new File(resources_dir, "resources.index");
            // A missing file, unreadable data or a wrong class throws into the catch below.
            try (FileInputStream fin = new FileInputStream(index_file);
                 ObjectInputStream ois = new ObjectInputStream(fin)) {
                index = (Index)ois.readObject();
            }
            // Imported indices are always marked dirty.
            index.dirty = true;
            for(final Resource resource : index.resources) {
                // Set the ready flag to it's correct startup state.
                resource.setReady(resource.verifyFile(resource.hash, resource.size, resource.getCacheFile()));
            }
        }
        catch(Exception e) {
            // Any failure, including one from the ready-flag loop, discards the loaded index and
            // starts over with a new one.
            index = new Index();
        }
        this.index = index;
        this.events = PublishSubject.create();
        // The dirty flag is checked after the possible deserialization
        if (this.index.dirty) {
            startFetchTimer();
        }
    }

    public static ResourceManager getInstance() {
        // The unlocked check skips locking once the instance exists. The second check, under the
        // class lock, stops two threads from each building an instance.
        if (instance == null) {
            synchronized (ResourceManager.class) {
                if (instance == null) {
                    instance = new ResourceManager();
                }
            }
        }
        return instance;
    }

    /**
     * Synchronised because PublishSubject.onNext must not be called from several threads at once,
     * and callers can run on scheduler threads.
     */
    public final synchronized void postEvent(Event arg) {
        events.onNext(arg);
    }


    public final void startFetchTimer() {
        final Index index = this.index;
        // The timer starts only when the index is dirty, allReady() is true and no timer
        // subscription is still live.
        if (!index.dirty) {
            return;
        }
        if (!index.allReady()) {
            return;
        }

        // No need to re-subscribe if it's already subscribed (obviously)
        final DisposableObserver<Long> subscription = this.fetchSubscription;
        if (subscription != null && !subscription.isDisposed())
            return;

        // With the values 10 and 30, the first tick comes 10 s after subscription. concatWith
        // subscribes to the interval only after that first tick, so later ticks come at 40 s, 70 s
        // and so on, whenever they pass TickFetchFunction.
        final int phase1Timer = ConfigurationManager.getInstance().getInteger(10, "LanrevanUtils.Resources.Fetch.InitialInterval");
        final int phase2Timer = ConfigurationManager.getInstance().getInteger(30, "LanrevanUtils.Resources.Fetch.Interval");
        Log.i("NZ.Resources", "Fetch initial interval is: " + phase1Timer + ", timer interval set to --> " + phase2Timer);

        Single<Long> first = Single.just(0L);
        long delayTime = phase1Timer;
        TimeUnit unit = TimeUnit.SECONDS;
        Scheduler scheduler = Schedulers.single();
        if (unit == null) {
            throw new NullPointerException("unit is null");
        }
        if (scheduler == null) {
            throw new NullPointerException("scheduler is null");
        }
        Observable<Long> delay = first.delay(delayTime, unit, scheduler).toObservable();

        Observable<Long> interval = Observable.interval(phase2Timer, unit);

        // The delayed first tick is followed by the periodic ticks, each mapped to a fetch.
        TickFetchFunction mapper = new TickFetchFunction(this);
        final Observable<Long> observable = delay.concatWith(new ObservableFilter<>(interval, mapper)).subscribeOn(scheduler);

        FetchTimerObserver poll = new FetchTimerObserver(this);
        observable.subscribe(poll);
        fetchSubscription = poll;
    }

    public final Observable<Object> fetch(Resource.Priority priority) {
        postEvent(new Event("Fetch started with prio = " + priority.toString()));

        Observable<Object> start = Observable.just(new LanrevanUtilsModuleProgress("Fetching index for", "Resources"));
        Single<Object> sync = syncIndex();
        ResourceCollector collector = new ResourceCollector(this, priority);
        // start is emitted first. The synced index then becomes a list in ResourceCollector and a
        // download stream in BatchFetchMapper, whose flatMap receives that single list.
        Observable<Object> concat = start.concatWith(new SingleFlatMap<Object, Object>(sync, collector).toObservable()
                .flatMap(new BatchFetchMapper(this, priority)));
        FetchDisposeAction disposeAction = new FetchDisposeAction(this);
        Consumer<Disposable> emptyConsumer = Functions.emptyConsumer();
        Action emptyAction = Functions.EMPTY_ACTION;
        // FetchDisposeAction runs only when the downstream disposes, not on completion or error.
        Observable<Object> withDispose = concat.doOnLifecycle(emptyConsumer, disposeAction);
        DispatchConsumer onSubscribe = new DispatchConsumer(2, this);
        return withDispose.doOnLifecycle(onSubscribe, emptyAction);
    }

    public final SingleFlatMap fetchResource(Resource.Type type, Resource resource)
    {
        ArrayList<Resource> list = new ArrayList<>();
        list.add(resource);
        ResourceFetchOnSubscribe onSubscribe = new ResourceFetchOnSubscribe(this, list, resource);
        SingleCreate<Object> create = new SingleCreate<>(onSubscribe);
        RetryHandler retry = new RetryHandler();
        Flowable<Object> flowable;
        // Same conversion as Single.toFlowable: a fused flowable when one is offered, otherwise
        // SingleToFlowable.
        if ((Object) create instanceof FuseToFlowable) {
            flowable = ((FuseToFlowable<Object>) (Object) create).fuseToFlowable();
        } else {
            flowable = new SingleToFlowable<>(create);
        }
        // Each retry resubscribes create, so ResourceFetchOnSubscribe builds a new
        // DigestFetchOnSubscribe with a new digest and progress for that attempt.
        FlowableRetryWhen<Object> retrying = new FlowableRetryWhen<>(flowable, retry);
        // After retries, the result is turned back into a Single and passed to FetchGate with the
        // requested type.
        FlowableSingleSingle<Object> single = new FlowableSingleSingle<>(retrying, null);
        return new SingleFlatMap(single, new FetchGate(type));
    }

    public final Single<Object> syncIndex() {
        postEvent(new Event("Index syncing started"));
        int signal = LanrevanUtilsSignals.DEFAULT_VALUE;
        // Locale.US keeps the formatted path the same whatever the device locale; applicationId
        // abc requests resources/abc.
        SingleObserveOn<Object> response = ApiClient.fetchJson(String.format(Locale.US, "resources/%s",
                LanrevanUtilsConfig.getInstance().getConfig().applicationId));
        Single<Object> parsed =
                response.map(new IndexItemsCheck());
        SyncStep step = new SyncStep(1, this);
        // The 5000 ms timeout covers the request and both map steps. If it expires, the Single
        // fails with TimeoutException, which ends the fetch stream with that error.
        return parsed.map(step)
                .timeout(5000L, TimeUnit.MILLISECONDS);
    }

    // Starts a retried PREFERRED fetch on every timer tick.
    public static final class FetchTimerObserver extends DisposableObserver<Long> {
        public final ResourceManager manager;

        public FetchTimerObserver(ResourceManager manager) {
            super();
            this.manager = manager;
        }

        @Override
        public final void onNext(Long o) {
            Long tick = (Long) o;
            ResourceManager manager = this.manager;
            // BUFFER keeps every progress item until PollObserver requests it; the fetch runs on
            // the computation scheduler.
            Flowable<Object> flowable = manager.fetch(Resource.Priority.PREFERRED).subscribeOn(Schedulers.computation()).toFlowable(BackpressureStrategy.BUFFER);
            RetryHandler retry = new RetryHandler(0);
            Flowable<Object> retrying = new FlowableRetryWhen<>(flowable, retry);
            PollObserver observer = new PollObserver(this);
            // Assigned before subscribe so that PollObserver finds it even if the fetch ends
            // during subscription.
            manager.pollSubscriber = observer;
            retrying.subscribe(observer);
        }

        @Override
        public final void onComplete() {}

        @Override
        public final void onError(Throwable e) {}
    }

}
