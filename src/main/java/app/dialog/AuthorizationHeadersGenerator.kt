/*
 * Supplies a bearer Authorization header built from the session token while logged in, and no
 * headers otherwise; the HTTP method is ignored.
 */
package app.dialog

import app.session.SessionPrefs
import network.Header

class AuthorizationHeadersGenerator(private val settings: SessionPrefs) : HeadersGenerator() {
    override fun getHeaders(method: String): List<Header> {
        return if (settings.isLoggedIn()) {
            listOf(Header("Authorization", "Bearer ${settings.getBearerToken()}"))
        } else listOf()
    }
}
