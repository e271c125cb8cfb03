/*
 * Contract for sending one JSON outcome payload with an optional response handler.
 */
package outcomes

import com.onesignal.OneSignalApiResponseHandler
import org.json.JSONObject

interface OutcomeClient {
    fun sendMeasure(payload: JSONObject, callback: OneSignalApiResponseHandler?)
}
