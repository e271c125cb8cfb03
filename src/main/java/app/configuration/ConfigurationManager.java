/*
 * Keeps a process-wide configuration that is loaded from a serialized Conf file and refreshed from
 * the server, and queues keys that callers read without a stored value. Two RxJava timers drive
 * the work. The fetch timer runs buildFetchRequest, whose SyncStep saves new values and fires
 * reloadSignal. The dump timer sends pendingValues to the server, and DumpObserver removes them
 * once they are sent. reloadSignal disposes both timers and restarts them, so the intervals and
 * the dump switch are re-read from the new values. valuesLock guards pendingValues across the
 * timer threads and callers.
 */
package app.configuration;

import android.util.Log;

import app.support.ApiClient;
import app.support.Configuration2;
import app.support.LanrevanUtilsConfig;

import app.util.AppHandler;
import app.lifecycle.Event;

import app.lifecycle.TextUtils2;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.operators.observable.ObservableFilter;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import com.lanrevan.LanrevanUtils.Configuration.model.Conf;
import com.lanrevan.LanrevanUtils.LanrevanUtilsModuleProgress;
import com.lanrevan.LanrevanUtils.LanrevanUtilsSignals;

import app.functions.IntervalMapper;

import io.reactivex.internal.operators.observable.ObservableSubscribeOn;
import io.reactivex.subjects.PublishSubject;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantReadWriteLock;


import app.tasks.DelayedTask;

import app.mappers.FetchMapper;

import org.json.JSONObject;

public final class ConfigurationManager {

	public static volatile ConfigurationManager instance;

	/**
	 * Double-checked locking on the volatile field builds at most one instance, even when first
	 * calls race.
	 */
	public static ConfigurationManager getInstance() {
		if (instance == null) {
			synchronized (ConfigurationManager.class) {
				if (instance == null) {
					instance = new ConfigurationManager();
				}
			}
		}
		return instance;
	}

	/**
	 * Holds keys whose defaults were read locally but are not yet reported. It is filled by
	 * putValue and emptied per key by DumpObserver after a successful dump.
	 */
	public HashMap<String, String> pendingValues = new HashMap<>();

	public Conf conf;

	public Disposable fetchRequest = null;
	public Disposable fetchDisposable = null;
	public Disposable dumpRequest = null;
	public Disposable dumpDisposable = null;
	public ReentrantReadWriteLock valuesLock = new ReentrantReadWriteLock();
	public PublishSubject<Boolean> reloadSignal = PublishSubject.create();

	public ConfigurationManager() {
		// The fields are nulled after dispose because scheduleFetch and dumpValues only start a
		// timer when their disposable is null or disposed.
		this.reloadSignal.subscribe(new DisposableObserver<Boolean>() {
			@Override
			public void onNext(Boolean o) {
				if (ConfigurationManager.this.fetchDisposable != null && !ConfigurationManager.this.fetchDisposable.isDisposed()) {
					ConfigurationManager.this.fetchDisposable.dispose();
				}

				if (ConfigurationManager.this.dumpDisposable != null && !ConfigurationManager.this.dumpDisposable.isDisposed()) {
					ConfigurationManager.this.dumpDisposable.dispose();
				}

				ConfigurationManager.this.fetchDisposable = null;
				ConfigurationManager.this.dumpDisposable = null;
				ConfigurationManager.this.scheduleFetch();
				ConfigurationManager.this.dumpValues();
			}

			@Override
			public void onComplete() {
			}

			@Override
			public void onError(Throwable e) {
			}
		});

		try {
			File file = Conf.getFile();
			FileInputStream fis = new FileInputStream(file);
			try {
				ObjectInputStream ois = new ObjectInputStream(fis);
				this.conf = (Conf) ois.readObject();
				ois.close();
			} finally {
				fis.close();
			}
			// A conf read from disk is marked dirty so that scheduleFetch starts fetching. Any
			// read or cast failure falls back to an empty Conf.
			this.conf.dirty = true;
		} catch (Exception e) {
			this.conf = new Conf();
		}

		AppHandler.handler.postDelayed(new DelayedTask(2, this), 1000L);
	}

	public void scheduleFetch() {
		// With a clean conf, no fetch timer starts at all.
		if (!this.conf.dirty) return;

		if (this.fetchDisposable == null || this.fetchDisposable.isDisposed()) {

			// These come from Configuration2 rather than this.getInteger. The defaults are a first
			// fetch after 10 s, then every 30 s.
			int delay1 = Configuration2.getInteger(10, "LanrevanUtils.Configurations.Fetch.InitialInterval");
			int interval = Configuration2.getInteger(30, "LanrevanUtils.Configurations.Fetch.Interval");
			Log.i("NZ.Configurations", "Fetch initial interval is: " + delay1 + ", timer interval set to --> " + interval);

			FetchTimerObserver timerObserver = new FetchTimerObserver();
			// One tick fires after the initial delay, then interval ticks follow, passed through
			// the FetchMapper filter on the single scheduler.
			Observable
				.just(0L)
				.delay(delay1, TimeUnit.SECONDS)
				.concatWith(new ObservableFilter<>(Observable.interval(interval, TimeUnit.SECONDS), new FetchMapper(this)).subscribeOn(Schedulers.single()))
				.subscribe(timerObserver);
			this.fetchDisposable = timerObserver;
		}
	}

	class FetchTimerObserver extends DisposableObserver<Long> {

		final ConfigurationManager manager = ConfigurationManager.this;

		@Override
		public void onNext(Long ignored) {
			// Every tick builds and subscribes a new request, and fetchRequest is overwritten with
			// the latest observer.
			Observable<Object> request = ConfigurationManager.this.buildFetchRequest();
			FetchObserver observer = new FetchObserver(this);
			request.subscribe(observer);
			ConfigurationManager.this.fetchRequest = observer;
		}

		@Override
		public void onComplete() {
		}

		@Override
		public void onError(Throwable e) {
		}
	}

	public ObservableSubscribeOn<Object> buildFetchRequest() {
		LanrevanUtilsConfig.getInstance().getConfig();

		// The stream first emits a progress marker and then the fetched JSON, which SyncStep kind
		// 0 turns into an empty or error Observable.
		return (ObservableSubscribeOn<Object>) Observable
				.<Object>just(new LanrevanUtilsModuleProgress("Fetching", "Configurations"))
			.concatWith(
					ApiClient.fetchJson(String.format(Locale.US, "configuration/%s", "org.example.client")).toObservable().flatMap(new SyncStep(0, this)))
				.subscribeOn(Schedulers.computation());
	}

	public void dumpValues() {

		// getBoolean returns true when the key has no value, so dumping is on unless the
		// configuration says "false".
		if (!this.getBoolean("LanrevanUtils.Configurations.Dump.Enabled")) return;

		if (this.dumpDisposable == null || this.dumpDisposable.isDisposed()) {
			int dumpIntervals = this.getInteger(30, "LanrevanUtils.Configurations.Dump.Interval");
			Log.i("NZ.Configurations", "Dump timer interval set to --> " + dumpIntervals);
			new ObservableFilter<>(Observable.interval(dumpIntervals, TimeUnit.SECONDS), new IntervalMapper(1, this))
				.subscribeOn(Schedulers.single())
				.subscribe(new DumpTimerObserver());
		}
	}

	class DumpTimerObserver implements Observer<Long> {

		final ConfigurationManager manager = ConfigurationManager.this;

		@Override
		public void onSubscribe(Disposable d) {
			// Storing the disposable here, rather than in dumpValues, is what lets reloadSignal
			// cancel the dump timer.
			ConfigurationManager.this.dumpDisposable = d;
		}

		@Override
		public void onNext(Long ignored) {
			HashMap<String, String> dumpValues = new HashMap<>();
			// The pending map is copied under the read lock, so the request works on a snapshot
			// while callers keep adding keys.
			ConfigurationManager.this.valuesLock.readLock().lock();
			if (ConfigurationManager.this.pendingValues.size() > 0) {
				dumpValues.putAll(ConfigurationManager.this.pendingValues);
			}
			ConfigurationManager.this.valuesLock.readLock().unlock();

			if (dumpValues.size() > 0) {
				Single<Event<JSONObject>> request = ConfigurationManager.this.buildDumpRequest(dumpValues);
				DumpObserver observer = new DumpObserver(this, dumpValues);
				request.subscribe(observer);
				ConfigurationManager.this.dumpRequest = observer;
			}
		}

		@Override
		public void onComplete() {
		}

		@Override
		public void onError(Throwable e) {
		}
	}

	public void putValue(String key, String val) {
		this.valuesLock.writeLock().lock();
		this.pendingValues.put(key, val);
		this.valuesLock.writeLock().unlock();
	}

	/** The name the configuration defaults write a value under. */
	public void upsert(String key, String val) {
		putValue(key, val);
	}

	/**
	 * Builds {"values": {key: value, ...}}. A failure while building is returned as a failed
	 * Single instead of being thrown.
	 */
	private Single<Event<JSONObject>> buildDumpRequest(HashMap<String, String> values) {
		try {
			JSONObject root = new JSONObject();
			JSONObject jsonValues = new JSONObject();

			try {
				for (Map.Entry<String, String> entry : values.entrySet()) {
					jsonValues.put(entry.getKey(), entry.getValue());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			root.put("values", jsonValues);
			return LanrevanUtilsSignals.dumpConfiguration(root);
		} catch (Exception e) {
			return Single.error(e);
		}
	}

	/**
	 * Only the exact strings "true" and "false" parse. Any other present value logs an error and
	 * yields true without queueing anything.
	 */
	public boolean getBoolean(String key) {
		if (this.conf != null) {
			Configuration2.getConfig();
			String s = this.conf.getValue(key);
			if (TextUtils2.isPresent(s)) {
				boolean n;
				try {
					if (s.equals("true")) {
						n = true;
					} else if (s.equals("false")) {
						n = false;
					} else {
						throw new Exception("cannot parse: " + s);
					}
				} catch (Exception e) {
					Log.e("Configuration.bool", "Cannot parse value: " + s);
					n = true;
				}

				return n;
			} else {
				// Absent key: "true" is queued for the dump and true is returned.
				this.putValue(key, "true");
				return true;
			}
		} else {
			this.putValue(key, "true");
			return true;
		}
	}

	/**
	 * Absent key, for example with defVal 30: "30" is queued in pendingValues and 30 is returned.
	 * A present but non-numeric value logs an error and returns defVal without queueing it.
	 */
	public Integer getInteger(Integer defVal, String key) {
		if (this.conf != null) {
			Configuration2.getConfig();
			String s = this.conf.getValue(key);
			Integer val;
			if (TextUtils2.isPresent(s)) {
				try {
					val = Integer.parseInt(s);
				} catch (Exception e) {
					Log.e("Configuration.integer", "Cannot parse value: " + s);
					val = defVal;
				}

				return val;
			} else {
				this.putValue(key, String.format(Locale.US, "%d", defVal));
				return defVal;
			}
		} else {
			this.putValue(key, String.format(Locale.US, "%d", defVal));
			return defVal;
		}
	}
}
