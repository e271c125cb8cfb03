/*
 * Runs under the cache's lock, returns -1 on every path, and skips all work when A is false or B
 * is true. Each step fails independently: an IOException from E() sets C, and one from q() or B()
 * sets D and replaces v.
 */
package app.cache

import c0.h_2
import cg.e_2
import java.io.IOException
import okhttp3.internal.cache.DiskLruCache

/**
 * Maintenance task for a [DiskLruCache]. Failures are recorded on the cache instead of being thrown.
 */
internal class CacheCleanupTask(private val cache: DiskLruCache, name: String) : sf.a_2(name, true) {
    override fun a(): Long {
        synchronized(cache) {
            if (!cache.A || cache.B) return -1
            try {
                cache.E()
            } catch (e: IOException) {
                cache.C = true
            }
            try {
                if (cache.q()) {
                    cache.B()
                    cache.x = 0
                }
            } catch (e: IOException) {
                cache.D = true
                cache.v = h_2.d(e_2())
            }
        }
        return -1
    }
}
