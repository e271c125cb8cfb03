/*
 * Holds a SharedPreferences editor opened on the application context, so the passed context itself
 * is not kept. It opens the default preferences when sharedPrefsName is null, otherwise that named
 * private file; prefsName is only stored.
 */
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class PrefsEditor {
    public final String prefsName;
    public final SharedPreferences.Editor editor;

    public PrefsEditor(Context context, String prefsName, String sharedPrefsName) {
        this.prefsName = prefsName;

        Context appContext = context.getApplicationContext();
        if (sharedPrefsName == null) {
            this.editor = PreferenceManager.getDefaultSharedPreferences(appContext).edit();
        } else {
            this.editor = appContext.getSharedPreferences(sharedPrefsName, Context.MODE_PRIVATE).edit();
        }
    }
}
