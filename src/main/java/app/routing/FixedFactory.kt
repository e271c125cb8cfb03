package app.routing

import route.Request
import route.Route

// Always hands out the same route, whatever the request.
class FixedFactory(target: Route.Default) : Route.RouteHandler {
    /**
     * The constructor requires Route.Default, but the field is typed as Route.
     */
    val target: Route = target

    override fun handle(request: Request): Route = target
}
