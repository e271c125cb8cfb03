/*
 * Interface pairing a ValidatedTextField binding with registration of a Boolean change listener.
 */
package app.ui.controller

import app.ui.navigator.ValidatedTextField

interface CartController {
    fun setOnEmptyChange(listener: (Boolean) -> Unit)
    fun bind(textView: ValidatedTextField)
}
