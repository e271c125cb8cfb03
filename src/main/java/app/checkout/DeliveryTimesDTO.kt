/*
 * Wraps a Date as a "yyyy-MM-dd" string for a Gson body under the date key.
 */
package app.checkout

import com.google.gson.annotations.SerializedName
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class DeliveryTimesDTO(date: Date) {

    /**
     * Formatted once at construction with the JVM's default time zone and an English locale, so
     * the digits stay ASCII whatever the device language is.
     */
    @SerializedName("date")
    val date: String = SimpleDateFormat(
            "yyyy-MM-dd",
            Locale.ENGLISH
    ).format(date)

    override fun toString(): String = "DeliveryTimesDTO(date=$date)"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DeliveryTimesDTO) return false

        if (date != other.date) return false

        return true
    }

    override fun hashCode(): Int {
        return date.hashCode()
    }
}
