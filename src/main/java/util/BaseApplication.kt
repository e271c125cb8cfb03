package util

import android.app.Application
import app.lifecycle.ActivityTracker
import app.util.AppContext

/**
 * Gardavan's base: makes the application context reachable to the LanrevanUtils code and tracks
 * whether the app is in the foreground.
 */
open class BaseApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        AppContext.context = this
        ActivityTracker(this)
    }
}
