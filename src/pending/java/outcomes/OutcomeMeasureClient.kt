package outcomes

import com.onesignal.e4_2
import com.onesignal.i4_2
import com.onesignal.q3_2
import com.onesignal.s3_2
import org.json.JSONObject

/**
 * Sends normal outcome events to the OneSignal backend using the V1 endpoint.
 */
class OutcomeMeasureClient(client: q3_2) :
    AbstractOutcomeClient(client) {
    override fun sendMeasure(payload: JSONObject, callback: s3_2?) {
        // The callback, which may be null, is wrapped in i4_2 before posting to outcomes/measure.
        e4_2.b("outcomes/measure", payload, i4_2(callback))
    }
}
