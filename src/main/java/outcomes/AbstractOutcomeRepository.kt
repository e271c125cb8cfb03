package outcomes

import app.outcomes.OutcomeListener
import com.onesignal.OSLogger

/**
 * The base class for the two outcome repositories:
 * v1 measures outcomes, v2 measures outcome sources.
 */
abstract class AbstractOutcomeRepository(
    val logger: OSLogger,
    val outcomeEventsCache: OutcomeEventsCache,
    client: AbstractOutcomeClient
) : OutcomeListener {
    /**
     * Typed as OutcomeClient, so only sendMeasure is reachable through this property.
     */
    val client: OutcomeClient = client
}
