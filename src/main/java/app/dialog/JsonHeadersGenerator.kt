/*
 * Returns Authorization and JSON Accept headers on every call, plus a Content-Type picked by HTTP
 * method.
 */
package app.dialog

import app.ext.decode
import network.Header

class JsonHeadersGenerator : HeadersGenerator() {
    override fun getHeaders(method: String): List<Header> {
        val headers = arrayListOf(
                Header("Authorization", "Bearer ${"L4vyWEIJLeA5IYJUqiwMoZgBAbj7SG".decode()}"),
                Header("Accept", "application/json")
        )
        // The comparison is case-sensitive; any other method, such as GET or DELETE, gets no
        // Content-Type header.
        if (method == "PUT") {
            headers.add(Header("Content-Type", "application/octet-stream"))
        } else if (method == "POST") {
            headers.add(Header("Content-Type", "application/json"))
        }
        return headers
    }
}
