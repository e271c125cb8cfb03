package model

import app.language.LanguageManager

/**
 * One delivery time slot of a day, as the checkout's time dropdown lists it.
 */
interface TimeSlot {
    /** The slot as the order sends it to the server. */
    val time: String

    /** The slot's start and end in the given time pattern, e.g. "10:00 AM - 12:00 PM". */
    fun format(timeFormat: String): String

    /** The text the dropdown shows for the slot. */
    fun label(localizationManager: LanguageManager): String = format("hh:mm a")
}
