/*
 * Bundles the logger, database helper and preferences that the outcome repositories share, plus
 * static helpers that turn influence ids into model objects. addInfluenceIds expands a JSON array
 * of ids into entries tagged with one channel. buildInfluenceParams and setInfluenceParams parse
 * an id string into a JSON array and place it on the direct or indirect body that matches the
 * influence type.
 */
package outcomes

import com.onesignal.OSSharedPreferences
import app.outcomes.InfluenceEntry
import app.outcomes.OutcomeSource
import app.outcomes.OutcomeSourceBody
import com.onesignal.OSLogger
import com.onesignal.OneSignalDb
import com.onesignal.influence.domain.OSInfluenceChannel
import com.onesignal.influence.domain.OSInfluenceType
import org.json.JSONArray
import org.json.JSONException

/**
 * Holds the logger, the db helper and the preferences used for outcome events.
 */
class OutcomeEventsCache(
    logger: OSLogger,
    dbHelper: OneSignalDb,
    preferences: OSSharedPreferences
) {
    /**
     * The OSLogger argument is stored typed as OSLogger.
     */
    val logger: OSLogger = logger
    val dbHelper: OneSignalDb = dbHelper
    val preferences: OSSharedPreferences = preferences

    companion object {
        @JvmStatic
        internal fun addInfluenceIds(
            models: ArrayList<InfluenceEntry>,
            influenceIds: JSONArray?,
            channel: OSInfluenceChannel
        ) {
            // A null array adds nothing, and the list is only appended to, never cleared.
            if (influenceIds == null)
                return
            // Each element becomes one entry with the same channel, so ["a","b"] appends two. An
            // element whose read throws JSONException is skipped after its stack trace is printed,
            // and the loop goes on to the next one.
            for (i in 0 until influenceIds.length()) {
                try {
                    val id = influenceIds.getString(i)
                    models.add(InfluenceEntry(id, channel))
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun buildInfluenceParams(
            channel: OSInfluenceType,
            direct: OutcomeSourceBody,
            indirect: OutcomeSourceBody,
            influenceIds: String
        ): OutcomeSource? {
            // Only DIRECT and INDIRECT fill a body; any other type returns null. The chosen body
            // is changed in place, and a string that is not a JSON array throws JSONException to
            // the caller.
            var source: OutcomeSource? = null
            when (channel) {
                OSInfluenceType.DIRECT -> {
                    direct.notificationIds = JSONArray(influenceIds)
                    source = OutcomeSource(direct, null)
                }
                OSInfluenceType.INDIRECT -> {
                    indirect.notificationIds = JSONArray(influenceIds)
                    source = OutcomeSource(null, indirect)
                }
                else -> {
                }
            }
            return source
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun setInfluenceParams(
            channel: OSInfluenceType,
            direct: OutcomeSourceBody,
            indirect: OutcomeSourceBody,
            influenceIds: String,
            out: OutcomeSource?
        ) {
            // Unlike buildInfluenceParams, this writes in-app message ids and attaches the body to
            // a source the caller already has. When out is null, the body is still updated but is
            // not attached.
            when (channel) {
                OSInfluenceType.DIRECT -> {
                    direct.inAppMessagesIds = JSONArray(influenceIds)
                    out?.directBody = direct
                }
                OSInfluenceType.INDIRECT -> {
                    indirect.inAppMessagesIds = JSONArray(influenceIds)
                    out?.indirectBody = indirect
                }
                else -> {
                }
            }
        }
    }
}
