/*
 * Outcome client that posts payloads to the measure_sources path and passes the nullable callback
 * through unchanged.
 */
package outcomes

import com.onesignal.OneSignalAPIClient
import com.onesignal.OneSignalApiResponseHandler
import org.json.JSONObject

/**
 * Sends V2 outcome events to the OneSignal backend.
 */
class OutcomeSourcesClient(client: OneSignalAPIClient) :
    AbstractOutcomeClient(client) {
    override fun sendMeasure(payload: JSONObject, callback: OneSignalApiResponseHandler?) {
        client.post("outcomes/measure_sources", payload, callback)
    }
}
