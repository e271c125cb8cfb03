package outcomes

import com.onesignal.q3_2

/**
 * Subclasses choose the endpoint inside sendMeasure.
 */
abstract class AbstractOutcomeClient(val client: q3_2) :
    OutcomeClient
