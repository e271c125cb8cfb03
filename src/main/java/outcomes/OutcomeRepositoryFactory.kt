/*
 * Chooses between the two outcome repositories from a stored preference and pairs each one with
 * its matching client.
 */
package outcomes

import com.onesignal.OSLogger
import com.onesignal.OneSignalAPIClient
import com.onesignal.OneSignalDb
import com.onesignal.OSSharedPreferences

class OutcomeRepositoryFactory(
    logger: OSLogger,
    apiClient: OneSignalAPIClient,
    dbHelper: OneSignalDb?,
    preferences: OSSharedPreferences?
) {
    /**
     * Both arguments must be non-null here; a null throws during construction.
     */
    val outcomeEventsCache = OutcomeEventsCache(logger, dbHelper!!, preferences!!)
    val logger: OSLogger = logger
    val apiClient: OneSignalAPIClient = apiClient

    /**
     * Each call reads the flag again, defaulting to false, and builds a new repository and client,
     * all sharing this one cache.
     */
    fun getRepository(): AbstractOutcomeRepository {
        return if (outcomeEventsCache.preferences.getBool(
                outcomeEventsCache.preferences.preferencesName, "PREFS_OS_OUTCOMES_V2",
                false
            )
        ) {
            OutcomeSourcesRepository(
                logger,
                outcomeEventsCache, OutcomeSourcesClient(apiClient)
            )
        } else {
            OutcomeMeasureRepository(
                logger,
                outcomeEventsCache, OutcomeMeasureClient(apiClient)
            )
        }
    }
}
