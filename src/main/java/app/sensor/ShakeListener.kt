package app.sensor

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import app.fensatix.FensaTix
import kotlin.math.sqrt

class ShakeListener : SensorEventListener {

    var callback: ShakeCallback? = null

    /**
     * Shake threshold in multiples of standard gravity, so a shake must exceed 2.3 g.
     */
    private val accelerationThreshold = 2.3

    override fun onSensorChanged(event: SensorEvent) {
        // Skip all work once the crash shield has disabled this instance
        if (FensaTix.isObjectCrashing(this)) return
        try {
            callback?.let {
                val x = (event.values[0] / SensorManager.GRAVITY_EARTH).toDouble()
                val y = (event.values[1] / SensorManager.GRAVITY_EARTH).toDouble()
                val z = (event.values[2] / SensorManager.GRAVITY_EARTH).toDouble()

                // Magnitude in g. At rest, readings (0, 0, 9.81) give 1.0, so gravity alone never
                // triggers.
                val gForce = sqrt(x * x + y * y + z * z)
                if (gForce > accelerationThreshold) {
                    (it as ShakeHandler).onShake()
                }
            }
        } catch (e: Throwable) {
            // Any failure is handed to FensaTix rather than thrown back into the sensor
            // callback.
            FensaTix.handleCrash(this, e)
        }
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
        if (FensaTix.isObjectCrashing(this)) return
    }

    interface ShakeCallback
}
