package callbacks

import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.internal.instrument.InstrumentData

/**
 * Callback of a reports upload: once the server accepts the batch, the sent reports are cleared
 * from disk. [kind] 1 is the ANR report batch.
 */
class ReportsCallback(val kind: Int, val reports: List<InstrumentData>) : GraphRequest.Callback {
    override fun onCompleted(response: GraphResponse) {
        try {
            if (response.error == null && response.getJSONObject()?.getBoolean("success") == true) {
                reports.forEach { it.clear() }
            }
        } catch (e: org.json.JSONException) {
        }
    }
}
