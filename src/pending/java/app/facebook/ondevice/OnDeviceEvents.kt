package app.facebook.ondevice

import app.fensatix.FensaTix
import com.facebook.appevents.ondeviceprocessing.RemoteServiceWrapper
import sdk.AppIdProvider
import utility.DeprecatedParamParser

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
            if (!AppIdProvider.getLimitEventAndDataUsage(AppIdProvider.getApplicationContext()) &&
                !DeprecatedParamParser.isDataProcessingRestricted()) {
                // Lazily resolves and caches whether the on-device processing service is present
                var serviceAvailable = false
                if (!FensaTix.isObjectCrashing(RemoteServiceWrapper::class.java)) {
                    try {
                        // The result of a(context) is cached in b, so later calls skip the lookup.
                        if (RemoteServiceWrapper.b == null) {
                            val context = AppIdProvider.getApplicationContext()
                            RemoteServiceWrapper.b = RemoteServiceWrapper.a(context) != null
                        }
                        serviceAvailable = RemoteServiceWrapper.b ?: false
                    } catch (e: Throwable) {
                        FensaTix.handleThrowable(RemoteServiceWrapper::class.java, e)
                        serviceAvailable = false
                    }
                }
                serviceAvailable
            } else {
                false
            }
        } catch (e: Throwable) {
            FensaTix.handleThrowable(OnDeviceEvents::class.java, e)
            false
        }
    }
}
