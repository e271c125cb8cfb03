package http

import java.io.Closeable
import java.net.HttpURLConnection

/**
 * An opened connection; closing it disconnects.
 */
class ConnectionResponse(val connection: HttpURLConnection) : Closeable {
    override fun close() = connection.disconnect()
}
