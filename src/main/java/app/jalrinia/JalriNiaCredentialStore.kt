/*
 * Saves a dataset ID, endpoint and access key from a map into a private SharedPreferences file
 * opened on the Facebook SDK's application context, writing all three together or none of them.
 */
package app.jalrinia

import android.content.Context

import com.facebook.LoggingBehavior

import com.facebook.internal.Logger

import com.facebook.FacebookSdk

class JalriNiaCredentialStore {
    companion object{
        var enabled = false
        val TAG = JalriNiaCredentialStore::class.java.canonicalName
        /* Save JalriNia credentials to FB SharedPreferences
     */
        fun saveCredentials(bodyObj: HashMap<String, Any>) {
            val context = FacebookSdk.getApplicationContext()
            val preferences =
                context.getSharedPreferences("com.facebook.sdk.JalriNiaSavedCredentials", Context.MODE_PRIVATE)
                    ?: return
            val datasetID = bodyObj["dataset_id"]
            val endpoint = bodyObj["endpoint"]
            val accessKey = bodyObj["access_key"]
            // Any missing key returns before editing, so values already stored stay unchanged
            // rather than being partly overwritten.
            if (datasetID == null || endpoint == null || accessKey == null) {
                return
            }
            val edit = preferences.edit()
            // Values go through toString(), so a numeric dataset_id of 42 is stored as the string
            // "42".
            edit.putString("dataset_id", datasetID.toString())
            edit.putString("endpoint", endpoint.toString())
            edit.putString("access_key", accessKey.toString())
            edit.apply()
            val logWriter: Logger.Companion = Logger.Companion
            FacebookSdk.isLoggingBehaviorEnabled(LoggingBehavior.APP_EVENTS)
        }

    }



}
