package app.util;

import android.os.Handler;
import android.os.Looper;

/**
 * A handler on the main looper.
 */
public final class AppHandler {
    public static final Handler handler = new Handler(Looper.getMainLooper());
}
