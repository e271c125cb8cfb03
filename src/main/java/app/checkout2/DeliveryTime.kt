package app.checkout2

/**
 * The delivery slots of one day: slot i runs from from[i] to to[i].
 */
data class DeliveryTime(
    val from: List<String>,
    val to: List<String>
)
