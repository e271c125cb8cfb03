/*
 * Handles a date dropdown pick: a Date becomes the checkout's selectedDate and is passed to
 * onDateSelected, and any other value is ignored.
 */
package com.gardavan.app.presentation.ui.screen.checkout

import java.util.Date

class DateSelectionAction(
    private val checkoutView: CheckoutView
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        if (value is Date) {
            checkoutView.selectedDate = value
            checkoutView.onDateSelected(value)
        }

    }

}
