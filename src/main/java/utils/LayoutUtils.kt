package utils

import android.view.ViewGroup
import app.ext.setMarginsEdges
import app.format.NumberFormats

fun formatPrice(value: Double): String = NumberFormats.formatPrice(value)

fun ViewGroup.MarginLayoutParams.setLayoutMargins(start: Int, top: Int, end: Int, bottom: Int) {
    setMarginsEdges(start, top, end, bottom)
}

fun ViewGroup.MarginLayoutParams.setLayoutMargin(margin: Int) = setLayoutMargins(margin, margin, margin, margin)
