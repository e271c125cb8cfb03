package app.anr

import android.app.ActivityManager
import android.content.Context
import com.facebook.FacebookSdk

/**
 * One poll of the ANR detector: reads the activity manager and hands it to AnrDetector.
 */
class AnrDetectorTask : Runnable {
    override fun run() {
        val manager =
            FacebookSdk.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        if (manager != null) {
            AnrDetector.reportAnr(manager)
        }
    }
}
