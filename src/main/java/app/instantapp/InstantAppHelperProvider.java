/*
 * Creates one shared InstantAppHelper on first use, under a lock on INSTANCE, and returns it on
 * every later call; contexts passed to later calls are ignored.
 */
package app.instantapp;

import android.content.Context;

public final class InstantAppHelperProvider {

  public static InstantAppHelperProvider INSTANCE = new InstantAppHelperProvider();

  public InstantAppHelper helper = null;

  public static InstantAppHelper getInstance(Context context) {
    synchronized (INSTANCE) {
      if (INSTANCE.helper == null) {
        // The application context is kept when available, so the shared helper does not hold a
        // shorter-lived context.
        INSTANCE.helper =
            new InstantAppHelper(
                context.getApplicationContext() != null
                    ? context.getApplicationContext()
                    : context);
      }
      return INSTANCE.helper;
    }
  }
}
