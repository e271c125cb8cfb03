package outcomes

import com.onesignal.s3_2
import org.json.JSONObject

interface OutcomeClient {
    /**
     * The callback may be null.
     */
    fun sendMeasure(payload: JSONObject, callback: s3_2?)
}
