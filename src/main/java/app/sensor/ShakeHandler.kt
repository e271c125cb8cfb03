package app.sensor

/** A ShakeListener callback that acts on a shake. */
interface ShakeHandler : ShakeListener.ShakeCallback {
    fun onShake()
}
