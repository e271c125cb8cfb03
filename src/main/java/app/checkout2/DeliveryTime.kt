package app.checkout2

import model.TimeSlot
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * A delivery slot of one day, as the server lists it: from from[0] to to[0] ("HH:mm").
 */
data class DeliveryTime(
    val from: List<String>,
    val to: List<String>
) : TimeSlot {
    /** "HH:mm - HH:mm"; the server finds the slot by its start. */
    override val time: String get() = "${from[0]} - ${to[0]}"

    override fun format(timeFormat: String): String {
        val server = SimpleDateFormat("HH:mm", Locale.ENGLISH)
        val shown = SimpleDateFormat(timeFormat, Locale.ENGLISH)
        return shown.format(server.parse(from[0])!!) + " - " + shown.format(server.parse(to[0])!!)
    }
}
