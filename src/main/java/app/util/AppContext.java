package app.util;

import android.content.Context;

/**
 * The application context for code that has no other way to reach it; set by BaseApplication.
 */
public final class AppContext {
    public static Context context;
}
