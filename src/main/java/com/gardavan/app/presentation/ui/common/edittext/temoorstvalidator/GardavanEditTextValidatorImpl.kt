/*
 * Registers validated text fields and connects each one's EditText to the inherited form
 * validation. A text watcher re-validates the field as the user types. The success and error
 * callbacks installed by setOnEmptyChange then look up the owning field to restyle it.
 */
package com.gardavan.app.presentation.ui.common.edittext.temoorstvalidator

import android.view.View
import android.widget.EditText
import app.ui.controller.CartController
import app.ext.applyTextColor
import style.ColorPalette
import app.presentation.validation.FormValidator
import app.presentation.validation.ValidationTextWatcher
import app.ui.navigator.ValidatedTextField

class GardavanEditTextValidatorImpl : FormValidator(), CartController {

	/**
	 * Keyed by EditText because the callbacks receive only the EditText; an EditText that was
	 * never bound matches nothing, so the safe calls skip it.
	 */
	private val fields = mutableMapOf<EditText, ValidatedTextField>()

	/**
	 * Binding the same EditText again replaces its map entries but adds another text watcher.
	 */
	override fun bind(field: ValidatedTextField) {
		fields[field.editText] = field
		val editText = field.editText
		val validationType = field.validationType
		validators[editText] = validationType
		// Re-evaluate the overall form validity now that a new field is registered
		lastValidity = isValid()
		editText.addTextChangedListener(ValidationTextWatcher(this, editText, validationType))
	}

	/**
	 * Each call replaces all three callbacks; the listener is stored as onValidityChanged.
	 */
	override fun setOnEmptyChange(listener: (Boolean) -> Unit) {
		onValidationSuccess = { editText ->
			fields[editText]?.apply {
				titleView.applyTextColor(ColorPalette.gray2)
				inputContainer.background = errorBackground
				errorView.visibility = View.INVISIBLE
			}
		}

		onValidationError = { editText, error ->
			fields[editText]?.showError(error)
		}

		onValidityChanged = listener
	}
}
