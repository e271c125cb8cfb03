package outcomes

import com.onesignal.a2_2
import com.onesignal.a4_2
import com.onesignal.j4_2
import com.onesignal.q3_2
import com.onesignal.w3_2
import com.onesignal.z1
import app.ext.PreferenceStore

class OutcomeRepositoryFactory(
    logger: z1,
    apiClient: j4_2,
    dbHelper: w3_2?,
    preferences: PreferenceStore?
) {
    /**
     * A null dbHelper or preferences throws NullPointerException while the factory is being
     * constructed.
     */
    val outcomeEventsCache = OutcomeEventsCache(logger, dbHelper!!, preferences!!)
    val logger: a2_2 = logger
    val apiClient: q3_2 = apiClient

    fun getRepository(): AbstractOutcomeRepository {
        // false is passed as the default for PREFS_OS_OUTCOMES_V2. Every call builds a new
        // repository and client, but they share one cache.
        return if (a4_2.b(
                a4_2.a, "PREFS_OS_OUTCOMES_V2",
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
