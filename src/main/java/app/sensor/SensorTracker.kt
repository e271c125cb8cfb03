package app.sensor

import java.util.concurrent.atomic.AtomicBoolean

/** Whether shake tracking is switched on; FeatureHelper sets it from the SDK's feature check. */
object SensorTracker {
    @JvmField
    val enabled = AtomicBoolean(false)
}
