/*
 * Polls the ActivityManager's error-state list for this app's own process being not responding,
 * turns the main thread's current stack into a JSON array string, and saves it as an
 * InstrumentData report when the stack differs from the last saved one and InstrumentHelper finds
 * a Facebook caller on it. The only state carried between calls is lastStack, so callers invoke
 * reportAnr repeatedly and each call is compared against what earlier saves left.
 */
package app.anr

import android.app.ActivityManager
import android.os.Looper
import android.os.Process
import app.fensatix.FensaTix
import app.helpers.InstrumentHelper
import com.facebook.internal.instrument.InstrumentData
import java.util.concurrent.Executors
import org.json.JSONArray

object AnrDetector {
    /**
     * Captured once when the object initializes; error entries with any other uid are skipped.
     */
    private val appUid = Process.myUid()
    private val scheduler = Executors.newSingleThreadScheduledExecutor()
    private val cache = AnrDetectorTask()
    private var lastStack = ""

    fun reportAnr(manager: ActivityManager) {
        // Once FensaTix marks this object as crashing, every later poll returns here without
        // doing anything.
        if (FensaTix.isObjectCrashing(AnrDetector::class.java)) {
            return
        }
        try {
            val error = manager.processesInErrorState
            if (error != null) {
                for (proc in error) {
                    if (proc.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING) {
                        if (proc.uid != appUid) {
                            continue
                        }
                        val runningThread = Looper.getMainLooper().thread
                        var stackTrace = runningThread.stackTrace
                        val stackJson = JSONArray()
                        for (element in stackTrace) {
                            val line = element.toString()
                            stackJson.put(line)
                        }
                        val stack = stackJson.toString()
                        // Report each distinct main-thread stack only once
                        if (stack != lastStack) {
                            val isFacebookLib = InstrumentHelper.isFacebookCallerOnStack(runningThread)
                            if (isFacebookLib) {
                                // lastStack changes only when a report is saved, so a stack with
                                // no Facebook caller is checked again on the next poll.
                                lastStack = stack
                                InstrumentData.Builder.build(proc.shortMsg, stack).save()
                            }
                        }
                    }
                }
            }
        } catch (e: Throwable) {
            // Any failure goes to FensaTix instead of propagating to the caller.
            FensaTix.handleCrash(AnrDetector::class.java, e)
        }
    }
}
