package outcomes

import com.onesignal.e4_2
import com.onesignal.i4_2
import com.onesignal.q3_2
import com.onesignal.s3_2
import org.json.JSONObject

/**
 * Sends V2 outcome events to the OneSignal backend.
 */
class OutcomeSourcesClient(client: q3_2) :
    AbstractOutcomeClient(client) {
    override fun sendMeasure(payload: JSONObject, callback: s3_2?) {
        // This matches the measure client except for the outcomes/measure_sources path.
        e4_2.b("outcomes/measure_sources", payload, i4_2(callback))
    }
}
