/*
 * Counts started activities to tell when the app enters the foreground or background, and calls
 * each registered listener on those transitions. It also publishes every resumed activity, or an
 * empty event on pause, through a subject that keeps only the latest event. The constructor
 * registers the callbacks with the Application and stores itself in the static instance.
 */
package app.lifecycle;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import io.reactivex.subjects.ReplaySubject;

import java.util.concurrent.CopyOnWriteArrayList;

@SuppressLint("NewApi")
public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
  public static ActivityTracker instance;

  /**
   * A copy-on-write list lets listeners be added or removed while a transition loop iterates it.
   */
  public CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();

  /**
   * Example: A starts (1), B starts (2), A stops (1), so no transition fires.
   */
  public int startedCount;

  /**
   * Replays the latest event to each late subscriber.
   */
  public ReplaySubject events;

  public ActivityTracker(Application app) {
    instance = this;
    app.registerActivityLifecycleCallbacks(this);

    events = ReplaySubject.createWithSize(1);
  }

  public final boolean isForeground() {
    return startedCount > 0;
  }

  @Override
  public final void onActivityStarted(Activity activity) {
    startedCount = startedCount + 1;

    // Fires only on the zero-to-one change, not for later activities.
    if (startedCount == 1) {
      System.currentTimeMillis();

      for (final Listener listener : listeners) {
        // Exceptions are swallowed, so one failing listener neither stops the others nor breaks
        // the callback.
        try {
          listener.onForeground();
        } catch (Exception ignore) { }
      }
    }
  }

  @Override
  public final void onActivityStopped(Activity activity) {
    startedCount = startedCount - 1;

    if (startedCount == 0) {
      System.currentTimeMillis();

      for (final Listener listener : listeners) {
        try {
          listener.onBackground();
        } catch (Exception ignore) { }
      }
    }

  }

  @Override
  public final void onActivityResumed(Activity activity) {
    events.onNext(new Event<>(activity));
  }

  @Override
  public final void onActivityPaused(Activity activity) {
    // Pausing emits an Event holding null, meaning no activity is resumed.
    events.onNext(new Event<>(null));
  }

  @Override
  public final void onActivityCreated(Activity activity, Bundle savedInstanceState) { }

  @Override
  public final void onActivitySaveInstanceState(Activity activity, Bundle outState) { }

  @Override
  public final void onActivityDestroyed(Activity activity) {

  }


  public interface Listener {
    void onBackground();

    void onForeground();
  }
}
