/*
 * Base type for strategies that return request headers chosen by HTTP method name.
 */
package app.dialog

import network.Header

abstract class HeadersGenerator {
    abstract fun getHeaders(method: String): List<Header>
}
