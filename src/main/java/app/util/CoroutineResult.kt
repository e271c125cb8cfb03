package app.util

import android.view.View
import android.view.ViewGroup
import app.ui.navigator.ValidatedTextField

/** The visible text fields of a form, in layout order; fields left out of the layout are not there. */
private fun View.visibleFields(): List<ValidatedTextField> = when {
    visibility != View.VISIBLE -> emptyList()
    this is ValidatedTextField -> listOf(this)
    this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).visibleFields() }
    else -> emptyList()
}

/** Checks every visible field of the form, each showing its own error; true when all pass. */
fun isValid(form: View): Boolean = form.visibleFields().map { it.validate() }.all { it }

/** The first visible field of the form that fails its rule, or null. */
fun findInvalidView(form: View): View? = form.visibleFields().firstOrNull { !it.validate() }
