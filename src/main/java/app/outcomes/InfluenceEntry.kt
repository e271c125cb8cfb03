/*
 * Pairs a name with a OneSignal influence channel value.
 */
package app.outcomes

import com.onesignal.influence.domain.OSInfluenceChannel

internal class InfluenceEntry(
    val name: String,
    val channel: OSInfluenceChannel
)
