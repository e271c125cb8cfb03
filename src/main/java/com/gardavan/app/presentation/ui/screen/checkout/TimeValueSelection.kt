/*
 * Maps a picked time label back to the TimeSlot whose localized label matches it and stores that
 * slot's time as selectedTime; first throws when no slot matches.
 */
package com.gardavan.app.presentation.ui.screen.checkout

import model.TimeSlot

internal class TimeValueSelection(
    private val checkoutView: CheckoutView,
    private val timeSlots: List<TimeSlot>
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        if (value is String) {
            val item = timeSlots.first {  value == it.label(checkoutView.localizationManager) }
            checkoutView.selectedTime = item.time
        }
    }
}
