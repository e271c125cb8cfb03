package app.icon;

import android.util.Log;

import app.common.DispatchConsumer;
import app.config.FeatureHelper;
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
import io.reactivex.internal.operators.flowable.FlowableRetryWhen;
import io.reactivex.internal.operators.observable.ObservableConcatMap;
import io.reactivex.internal.operators.observable.ObservableInterval;
import io.reactivex.internal.operators.single.SingleCreate;
import io.reactivex.internal.operators.single.SingleFlatMap;
import io.reactivex.internal.operators.single.SingleObserveOn;
import io.reactivex.internal.operators.single.SingleTimeout;
import io.reactivex.internal.operators.single.SingleToFlowable;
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
     * Shared progress for one batch. bytesDone accumulates across chunks, bytesWritten counts per
     * chunk, and both start at zero.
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

    public static ResourceManager instance;
    /**
     * Suffix for temp download files. It is changed only while holding the manager lock.
     */
    public Integer tempCounter = 0;
    public Index index;
    public transient PublishSubject<Event> events;
    public ed.b_2 pollSubscriber;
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
            // A missing or unreadable index file ends in the catch below, so the first start needs
            // no file.
            FileInputStream fin = new FileInputStream(index_file);
            ObjectInputStream ois = new ObjectInputStream(fin);
            index = (Index)ois.readObject();
            ois.close();
            fin.close();
            // Imported indices are always marked dirty.
            index.dirty = true;
            for(final Resource resource : index.resources) {
                // Set the ready flag to it's correct startup state.
                resource.setReady(resource.verifyFile(resource.hash, resource.size, resource.getCacheFile()));
            }
        }
        catch(Exception e) {
            // Any failure while loading, even partway through, discards what was read and starts
            // with an empty index.
            index = new Index();
        }
        this.index = index;
        // events is created before the timer can start, since fetches started by ticks post
        // through postEvent.
        this.events = PublishSubject.create();
        // The dirty flag is checked after the possible deserialization
        if (this.index.dirty) {
            startFetchTimer();
        }
    }

    /**
     * Lazily creates the one shared manager. The second check inside the lock keeps two threads
     * from both constructing it.
     */
    public static ResourceManager getInstance() {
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
     * Synchronized so events from download and timer threads reach the subject one at a time.
     */
    public final synchronized void postEvent(Event arg) {
        events.f(arg);
    }


    public final void startFetchTimer() {
        final Index index = this.index;
        // The timer starts only for a dirty index whose resources are all ready. Otherwise nothing
        // is scheduled.
        if (!index.dirty) {
            return;
        }
        if (!index.allReady()) {
            return;
        }

        // No need to re-subscribe if it's already subscribed (obviously)
        final rd.b_2 subscription = this.fetchSubscription;
        if (subscription != null && !subscription.e())
            return;

        // Both values are used as seconds. phase1Timer delays the first tick and phase2Timer
        // spaces the later ones.
        final int phase1Timer = ConfigurationManager.getInstance().getInteger(10, "LanrevanUtils.Resources.Fetch.InitialInterval");
        final int phase2Timer = ConfigurationManager.getInstance().getInteger(30, "LanrevanUtils.Resources.Fetch.Interval");
        Log.i("NZ.Resources", "Fetch initial interval is: " + phase1Timer + ", timer interval set to --> " + phase2Timer);

        nd.c_2 first = cd.m_2.e(0L);
        long delayTime = phase1Timer;
        TimeUnit unit = TimeUnit.SECONDS;
        cd.l_2 scheduler = ud.a_2.a;
        // A missing unit or scheduler fails here rather than later inside the timer chain.
        if (unit == null) {
            throw new NullPointerException("unit is null");
        }
        if (scheduler == null) {
            throw new NullPointerException("scheduler is null");
        }
        cd.g_2 delay = new nd.a_2<>(first, delayTime, unit, scheduler).i();

        ObservableInterval interval = cd.g_2.j(phase2Timer, unit);

        // The delayed first tick is followed by the periodic ticks, each mapped to a fetch.
        TickFetchFunction mapper = new TickFetchFunction(this);
        final cd.g_2 observable = delay.g(new md.h_2<>(interval, mapper)).n(scheduler);

        FetchTimerObserver poll = new FetchTimerObserver(this);
        observable.b(poll);
        // Stored so the next call sees the running subscription and returns early.
        fetchSubscription = poll;
    }

    /**
     * Builds a batch fetch: a starting progress value, then index sync, collection of resources up
     * to priority, and their download. The start event is posted when fetch is called, not on
     * subscription.
     */
    public final md.c_2 fetch(Resource.Priority priority) {
        postEvent(new Event("Fetch started with prio = " + priority.toString()));

        cd.g_2 start = cd.g_2.k(new LanrevanUtilsModuleProgress("Fetching index for", "Resources"));
        SingleTimeout sync = syncIndex();
        ResourceCollector collector = new ResourceCollector(this, priority);
        ObservableConcatMap concat = start.g(new SingleFlatMap<>(sync, collector).i()
                .i(new BatchFetchMapper(this, priority)));
        FetchDisposeAction disposeAction = new FetchDisposeAction(this);
        hd.a_2.c_2 emptyConsumer = hd.a_2.d;
        hd.a_2.b_2 emptyAction = hd.a_2.c;
        md.c_2 withDispose = new md.c_2<>(concat, emptyConsumer, disposeAction);
        DispatchConsumer onSubscribe = new DispatchConsumer(2, this);
        return new md.c_2<>(withDispose, onSubscribe, emptyAction);
    }

    /**
     * Fetches one resource at IMMEDIATE priority, retried by RetryHandler, then passed through
     * FetchGate for the given type.
     */
    public final SingleFlatMap fetchResource(Resource.Type type, Resource resource)
    {
        ArrayList<Resource> list = new ArrayList<>();
        list.add(resource);
        ResourceFetchOnSubscribe onSubscribe = new ResourceFetchOnSubscribe(this, list, resource);
        SingleCreate create = new SingleCreate<>(onSubscribe);
        RetryHandler retry = new RetryHandler();
        // FlowableRetryWhen works on a Flowable, so the single is converted first.
        cd.e_2 flowable;
        if ((Object) create instanceof id.b_2) {
            flowable = ((id.b_2) (Object) create).c();
        } else {
            flowable = new SingleToFlowable<>(create);
        }
        FlowableRetryWhen retrying = new FlowableRetryWhen<>(flowable, retry);
        ld.e_2 single = new ld.e_2<>(retrying);
        return new SingleFlatMap<>(single, new FetchGate(type));
    }

    /**
     * Requests resources/<APP_ID>, parses the response and applies it through SyncStep. The whole
     * chain times out after 5000 ms.
     */
    public final SingleTimeout syncIndex() {
        postEvent(new Event("Index syncing started"));
        int signal = LanrevanUtilsSignals.value;
        SingleObserveOn response = ApiClient.fetchJson(String.format(Locale.US, "resources/%s",
                LanrevanUtilsConfig.getInstance().getConfig().APP_ID));
        io.reactivex.internal.operators.single.a_2 parsed =
                new io.reactivex.internal.operators.single.a_2<>(response, new FeatureHelper());
        SyncStep step = new SyncStep(1, this);
        return new io.reactivex.internal.operators.single.a_2<>(parsed, step)
                .h(5000L, TimeUnit.MILLISECONDS);
    }

    // Starts a retried PREFERRED fetch on every timer tick.
    public static final class FetchTimerObserver extends rd.b_2 {
        public final ResourceManager manager;

        public FetchTimerObserver(ResourceManager manager) {
            super();
            this.manager = manager;
        }

        @Override
        public final void f(Object o) {
            Long tick = (Long) o;
            ResourceManager manager = this.manager;
            // Buffered backpressure keeps progress values instead of dropping them when the poll
            // observer falls behind.
            cd.e_2 flowable = manager.fetch(Resource.Priority.PREFERRED).n(ud.a_2.b).o(BackpressureStrategy.BUFFER);
            RetryHandler retry = new RetryHandler(0);
            cd.e_2 retrying = new FlowableRetryWhen<>(flowable, retry);
            PollObserver observer = new PollObserver(this);
            retrying.b(observer);
            // pollSubscriber is overwritten on every tick. PollObserver clears it when its fetch
            // completes.
            manager.pollSubscriber = observer;
        }

        @Override
        public final void a() {}

        /**
         * Errors from the timer itself are ignored.
         */
        @Override
        public final void onError(Throwable e) {}
    }

}
