/*
 * Callback taking a reporting type, integer result, outcome event parameters and a OneSignal
 * response handler.
 */
package app.outcomes

import com.onesignal.OneSignalApiResponseHandler
import com.onesignal.outcomes.domain.OSOutcomeEventParams

internal interface OutcomeListener {

    fun onOutcomeReceived(
        reportingType: String,
        result: Int,
        body: OSOutcomeEventParams,
        listener: OneSignalApiResponseHandler
    )
}
