/*
 * Builds the V1 outcome body from the event's params, adds app_id from reportingType, device_type
 * from result and a direct flag, then hands it to the client.
 */
package outcomes

import com.onesignal.OSLogger
import com.onesignal.OneSignalApiResponseHandler
import com.onesignal.outcomes.domain.OSOutcomeEventParams
import org.json.JSONException

/**
 * V1: sends an outcome with the app id, the device type and whether it came directly from a
 * notification.
 */
class OutcomeMeasureRepository(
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
            val source = body.outcomeSource
            // direct is true when the source has a direct body and false when it has only an
            // indirect one. It is left out when the source has neither or is null.
            if (source?.directBody != null) {
                json.put("direct", true)
            } else if (source?.indirectBody != null) {
                json.put("direct", false)
            }
            client.sendMeasure(json, listener)
        } catch (e: JSONException) {
            // On a JSON failure nothing is sent.
            logger.error("Generating outcome:JSON Failed.", e)
        }
    }
}
