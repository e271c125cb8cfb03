/*
 * Logs the subscription and each resource manager event at info level; errors and completion are
 * ignored.
 */
package app.icon;

import android.util.Log;

import com.lanrevan.LanrevanUtils.Resources.model.Event;

public final class ResourceProviderLogger implements io.reactivex.Observer<Event> {
  @Override
  public final void onSubscribe(io.reactivex.disposables.Disposable subscription) {
    Log.i("NZ.NZResourceProvider", "SUBSCRIBED TO ...");
  }

  @Override
  public final void onError(Throwable e) {
  }

  @Override
  public final void onComplete() {
  }

  @Override
  public final void onNext(Event event) {
    Log.i("NZ.NZResourceProvider", ((Event) event).toString());
  }
}
