package app.outcomes

import com.onesignal.s3_2

internal interface OutcomeListener {

    /**
     * Gets the reporting type, an integer result, the event params and a listener.
     */
    fun onOutcomeReceived(
        reportingType: String,
        result: Int,
        body: OutcomeEventParams,
        listener: s3_2
    )
}
