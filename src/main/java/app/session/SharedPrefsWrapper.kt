/*
 * Wraps one SharedPreferences instance, exposing it directly for reads and offering single-key
 * write and remove helpers that each open their own edit and apply it.
 */
package app.session

import android.content.SharedPreferences
import androidx.core.content.edit

class SharedPrefsWrapper(sharedPreferences: SharedPreferences) :
    SharedPreferences.OnSharedPreferenceChangeListener {

    val preferences: SharedPreferences = sharedPreferences

    fun removeKey(key: String?) {
        preferences.edit { remove(key) }
    }

    fun putString(key: String?, value: String?) {
        preferences.edit { putString(key, value) }
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        // No-op
    }
}
