package app.fensatix

import com.facebook.internal.instrument.InstrumentData
import com.facebook.FacebookSdk
import com.facebook.internal.instrument.ExceptionAnalyzer
import java.util.Collections
import java.util.WeakHashMap

/**
 * Keeps track of objects that have crashed while crash handling is enabled.
 */
object FensaTix {

    /**
     * Backed by a WeakHashMap, so this set does not keep recorded objects alive; they drop out
     * once collected. Not synchronized.
     */
    @JvmField
    val crashingObjects: MutableSet<Any> = Collections.newSetFromMap(WeakHashMap<Any, Boolean>())
    @JvmField
    var enabled: Boolean = false

    /**
     * Report that a crash took place during a call to the object.
     * @param o The object that is in the callstack of the exception
     * @param e The exception that was thrown
     */
    @JvmStatic
    fun handleCrash(o: Any, e: Throwable?) {
        // While disabled nothing is recorded or reported, so isObjectCrashing stays false for
        // later crashes.
        if (!enabled) {
            return
        }

        // Recorded even when reporting is turned off.
        crashingObjects.add(o)

        if (FacebookSdk.getAutoLogAppEventsEnabled()) {
            ExceptionAnalyzer.execute(e)
            val type = InstrumentData.Type.CrashShield
            InstrumentData.Builder.build(e, type).save()
        }
    }

    /**
     * Whether the object has been reported as crashing.
     * @param o The object to look up
     */
    @JvmStatic
    fun isObjectCrashing(o: Any): Boolean {
        return crashingObjects.contains(o)
    }
}
