/*
 * Keeps a set of deprecated app event names and per-event parameter rules taken from the Facebook
 * SDK's fetched app settings, and strips deprecated events from outgoing event lists.
 * loadDeprecatedEvents fills the shared collections and removeDeprecatedEvents reads them. Events
 * are therefore dropped only after a load has run and enabled has been set to true. Both methods
 * pass failures to FensaTix.
 */
package app.events.deprecation

import app.fensatix.FensaTix
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEvent
import com.facebook.internal.Utility
import com.facebook.internal.FetchedAppSettingsManager
import org.json.JSONObject

/**
 * Drops app events whose names the fetched app settings mark as deprecated
 */
object DeprecatedEventFilter {
    class DeprecatedEventRule(
            var eventName: String,
            var deprecatedParams: List<String>)
    @JvmStatic
    var enabled = false
    @JvmField
    val deprecatedParams = arrayListOf<DeprecatedEventRule>()
    @JvmField
    val deprecatedEvents = hashSetOf<String>()
    @JvmStatic
    fun removeDeprecatedEvents(events: ArrayList<AppEvent>) {
        // Once FensaTix has recorded a crash for this class, filtering is skipped and the list
        // is left unchanged.
        if (FensaTix.isObjectCrashing(DeprecatedEventFilter::class.java)) {
            return
        }
        try {
            if (!enabled) {
                return
            }
            // The iterator's remove edits the caller's list in place without a
            // ConcurrentModificationException. For example, events [A, B, A] with A deprecated
            // become [B].
            val finalList = events.listIterator()
            while (finalList.hasNext()) {
                val event = finalList.next()
                if (deprecatedEvents.contains(event.name)) {
                    finalList.remove()
                    continue
                }
            }
        }catch (e : Throwable){
            FensaTix.handleCrash(DeprecatedEventFilter::class.java,e)
            return
        }
    }

    @Synchronized
    fun loadDeprecatedEvents() {
        if (FensaTix.isObjectCrashing(this)) {
            return
        }
        try {
            val app = FacebookSdk.getApplicationId()
            val response = FetchedAppSettingsManager.queryAppSettings(app, false)
            response ?: return
            val eventSDKList = response.restrictiveDataSetting
            if (eventSDKList?.isNotEmpty() == true) {
                val json = JSONObject(eventSDKList)
                // Only the rules are cleared on each load. Names added to deprecatedEvents
                // accumulate across loads.
                deprecatedParams.clear()
                for (key in json.keys()) {
                    val eventJson = json.getJSONObject(key)
                            ?: continue
                    // A key flagged as a deprecated event goes into the name set and gets no
                    // parameter rule. Every other key gets a rule whose list is empty when
                    // deprecated_param is missing.
                    if (eventJson.optBoolean("is_deprecated_event")) {
                        deprecatedEvents.add(key)
                        continue
                    }
                    val deprecatedParamJson = eventJson.optJSONArray("deprecated_param")
                    val rule = DeprecatedEventRule(key, ArrayList())
                    if (deprecatedParamJson != null) {
                        rule.deprecatedParams = Utility.convertJSONArrayToList(deprecatedParamJson)
                    }
                    deprecatedParams.add(rule)
                }
            }
        }
    // settings that cannot be parsed are ignored
    catch (e : Exception){}
    catch(e :Throwable){
            FensaTix.handleCrash(this,e)
            return
        }
    }
}
