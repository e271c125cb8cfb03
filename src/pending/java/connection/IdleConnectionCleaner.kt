/*
 * Scans the connection pool once per run, evicts at most one idle connection, and returns how many
 * nanoseconds to wait before the next scan. Each connection is read under its own lock. The
 * connection chosen for eviction is checked again under its lock before it is removed, and its
 * socket is closed only after that lock is released.
 */
package connection

import concurrent.NamedRunnable
import okhttp3.internal.connection.RealConnection

/**
 * Background cleaner that closes connections that have been idle for too long.
 */
class IdleConnectionCleaner(
    val pool: RealConnectionPool,
    name: String,
) : NamedRunnable(name, true) {
    override fun cleanup(): Long {
        val pool = this.pool
        val now = System.nanoTime()
        var idleConnectionCount = 0
        var longestIdleDurationNs = Long.MIN_VALUE
        var longestIdleConnection: RealConnection? = null
        var inUseConnectionCount = 0
        for (connection in pool.connections) {
            synchronized(connection) {
                // A positive count from the pool marks the connection as in use; every other
                // connection counts as idle and competes for the longest idle time.
                if (pool.pruneAndGetAllocationCount(connection, now) > 0) {
                    inUseConnectionCount++
                } else {
                    idleConnectionCount++
                    val idleDurationNs = now - connection.idleAtNs
                    if (idleDurationNs > longestIdleDurationNs) {
                        longestIdleConnection = connection
                        longestIdleDurationNs = idleDurationNs
                    }
                }
            }
        }
        var waitNanos = pool.keepAliveDurationNs
        // Example: with a 300 s keep-alive, 120 s longest idle time and an idle count within the
        // limit, the wait is 180 s, when that connection would expire. With no idle but some
        // in-use connections the full keep-alive is returned, and an empty pool yields -1.
        if (longestIdleDurationNs < waitNanos && idleConnectionCount <= pool.maxIdleConnections) {
            if (idleConnectionCount > 0) {
                waitNanos -= longestIdleDurationNs
            } else if (inUseConnectionCount <= 0) {
                waitNanos = -1L
            }
        } else {
            // Reached when the oldest idle connection has hit keep-alive or the idle count exceeds
            // the limit; a return of 0 asks for another pass right away.
            val connection = longestIdleConnection!!
            synchronized(connection) {
                waitNanos = 0L
                if (connection.calls.isNotEmpty()) return waitNanos
                // Another thread touched the connection since the scan above.
                if (connection.idleAtNs + longestIdleDurationNs != now) return waitNanos
                connection.noNewExchanges = true
                pool.connections.remove(connection)
            }
            // The socket is closed outside the lock; runtime errors and assertion errors
            // propagate, while any other exception from closing is ignored.
            val socket = connection.socket()
            try {
                socket.close()
            } catch (e: AssertionError) {
                throw e
            } catch (e: RuntimeException) {
                throw e
            } catch (ignored: Exception) {
            }
            if (pool.connections.isEmpty()) {
                pool.cleanupQueue.cancelAll()
            }
        }
        return waitNanos
    }
}
