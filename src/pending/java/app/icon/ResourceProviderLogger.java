package app.icon;

import android.util.Log;

import com.lanrevan.LanrevanUtils.Resources.model.Event;

/**
 * Logs each resource manager event at info level; errors and completion are ignored.
 */
public final class ResourceProviderLogger implements cd.k_2 {
  @Override
  public final void c(ed.b_2 subscription) {
    Log.i("NZ.NZResourceProvider", "SUBSCRIBED TO ...");
  }

  @Override
  public final void onError(Throwable e) {
  }

  @Override
  public final void a() {
  }

  @Override
  public final void f(Object event) {
    Log.i("NZ.NZResourceProvider", ((Event) event).toString());
  }
}
