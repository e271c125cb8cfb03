package app.facebook.ondevice

import app.fensatix.FensaTix
import com.facebook.appevents.ondeviceprocessing.RemoteServiceWrapper
import com.facebook.FacebookSdk
import com.facebook.internal.Utility

/**
 * This class checks if we should use on-device event logging. For a list of supported events, check
 * out [PURCHASE_EVENTS].
 */
object OnDeviceEvents {
    val PURCHASE_EVENTS: Set<String> =
        hashSetOf(
            "fb_mobile_purchase",
            "StartTrial",
            "Subscribe")

    @JvmStatic
    fun isOnDeviceAvailable(): Boolean {
        // Once FensaTix has flagged this object, it returns false without touching the SDK.
        if (FensaTix.isObjectCrashing(OnDeviceEvents::class.java)) {
            return false
        }
        return try {
            // On-device logging needs both the limit-event-and-data-usage setting and
            // data-processing restriction to be off.
            if (!FacebookSdk.getLimitEventAndDataUsage(FacebookSdk.getApplicationContext()) &&
                !Utility.isDataProcessingRestricted) {
                // Lazily resolves and caches whether the on-device processing service is present
                var serviceAvailable = false
                if (!FensaTix.isObjectCrashing(RemoteServiceWrapper::class.java)) {
                    try {
                        // RemoteServiceWrapper caches the lookup, so later calls skip it.
                        serviceAvailable = RemoteServiceWrapper.isServiceAvailable()
                    } catch (e: Throwable) {
                        FensaTix.handleCrash(RemoteServiceWrapper::class.java, e)
                        serviceAvailable = false
                    }
                }
                serviceAvailable
            } else {
                false
            }
        } catch (e: Throwable) {
            FensaTix.handleCrash(OnDeviceEvents::class.java, e)
            false
        }
    }
}
