package app.cache

import cg.f_2
import cg.j_2
import cg.x_2
import java.io.IOException

/**
 * Forwards all calls to a delegate sink until the first error occurs. After an
 * error has occurred, written bytes are skipped and [flush] and [close] do nothing.
 */
class FaultTolerantSink(delegate: x_2, private val onError: (IOException) -> Unit) : j_2(delegate) {
    /**
     * Set on the first failure and never cleared; later calls do nothing and onError is not called
     * again.
     */
    private var failed = false

    override fun K(source: f_2, byteCount: Long) {
        if (failed) { // skip after failure
            // The bytes are still taken from the source, so the caller sees them as written.
            source.skip(byteCount)
            return
        }
        try {
            super.K(source, byteCount)
        } catch (e: IOException) {
            failed = true
            onError(e)
        }
    }

    override fun close() {
        if (failed) { // skip after failure
            return
        }
        try {
            super.close()
        } catch (e: IOException) {
            failed = true
            onError(e)
        }
    }

    override fun flush() {
        if (failed) { // skip after failure
            return
        }
        try {
            super.flush()
        } catch (e: IOException) {
            failed = true
            onError(e)
        }
    }
}
