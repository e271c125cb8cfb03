package app.pricing

import android.widget.TextView

object PriceFormatter {
    /** Shows currency, separator and amount; with no amount the text is emptied. */
    fun setPrice(currency: String, separator: String, amount: String?, view: TextView) {
        view.text = if (amount != null) currency + separator + amount else ""
    }
}
