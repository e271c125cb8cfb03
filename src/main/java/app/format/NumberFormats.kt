package app.format

import app.ext.formatThreeDecimals

object NumberFormats {
    /** A price as the app shows it, with three fraction digits. */
    fun formatPrice(value: Double): String = value.formatThreeDecimals()
}
