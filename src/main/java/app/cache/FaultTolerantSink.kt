package app.cache

import okio.Buffer
import okio.ForwardingSink
import okio.Sink
import java.io.IOException

/**
 * Forwards all calls to a delegate sink until the first error occurs. After an
 * error has occurred, written bytes are skipped and [flush] and [close] do nothing.
 */
class FaultTolerantSink(delegate: Sink, private val onError: (IOException) -> Unit) : ForwardingSink(delegate) {
    /**
     * Set on the first failure and never cleared; later calls do nothing and onError is not called
     * again.
     */
    private var failed = false

    override fun write(source: Buffer, byteCount: Long) {
        if (failed) { // skip after failure
            // The bytes are still taken from the source, so the caller sees them as written.
            source.skip(byteCount)
            return
        }
        try {
            super.write(source, byteCount)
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
