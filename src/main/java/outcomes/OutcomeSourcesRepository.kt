/*
 * Builds the V2 outcome body from the event's params, adds app_id from reportingType and
 * device_type from result, and hands it to the outcome client with the listener.
 */
package outcomes

import com.onesignal.OSLogger
import com.onesignal.OneSignalApiResponseHandler
import com.onesignal.outcomes.domain.OSOutcomeEventParams
import org.json.JSONException

/** V2: sends an outcome with its sources, the app id and the device type. */
class OutcomeSourcesRepository(
    logger: OSLogger,
    outcomeEventsCache: OutcomeEventsCache,
    client: AbstractOutcomeClient
) : AbstractOutcomeRepository(logger, outcomeEventsCache, client) {
    override fun onOutcomeReceived(
        reportingType: String,
        result: Int,
        body: OSOutcomeEventParams,
        listener: OneSignalApiResponseHandler
    ) {
        try {
            val json = body.toJSONObject().put("app_id", reportingType).put("device_type", result)
            client.sendMeasure(json, listener)
        } catch (e: JSONException) {
            // A JSON failure is only logged: sendMeasure is never reached, so this method passes
            // nothing to the listener.
            logger.error("Generating outcome:JSON Failed.", e)
        }
    }
}
