package integrity

/** Whether the integrity check of app event parameters is on, and whether its sample mode is. */
object FeatureIntegrity {
    @JvmField
    var enabled: Boolean = false

    @JvmField
    var sampleEnabled: Boolean = false
}
