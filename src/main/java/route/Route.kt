package route

/**
 * Where a request is sent; Default is the route taken when no other is chosen, and a RouteHandler
 * picks the route for a request.
 */
interface Route {
    open class Default : Route

    interface RouteHandler {
        fun handle(request: Request): Route
    }
}
