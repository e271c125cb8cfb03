/*
 * Holds a thread-safe two-level map, keyed by string, of GateKeeper entries.
 */
package app.gatekeeper

import java.util.concurrent.ConcurrentHashMap

internal class GateKeeperStore {
    val cache = ConcurrentHashMap<String, ConcurrentHashMap<String, GateKeeper>>()
}
