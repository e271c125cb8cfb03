/*
 * Holds okhttp routes in insertion order, each route at most once.
 */
package connection

import okhttp3.Route

public class FailedRoutes {
    val failedRoutes = LinkedHashSet<Route>()
}
