package outcomes

import com.onesignal.OneSignalAPIClient
import com.onesignal.OneSignalApiResponseHandler
import org.json.JSONObject

/**
 * Sends normal outcome events to the OneSignal backend using the V1 endpoint.
 */
class OutcomeMeasureClient(client: OneSignalAPIClient) :
    AbstractOutcomeClient(client) {
    override fun sendMeasure(payload: JSONObject, callback: OneSignalApiResponseHandler?) {
        // The callback may be null; it is passed on as it is when posting to outcomes/measure.
        client.post("outcomes/measure", payload, callback)
    }
}
