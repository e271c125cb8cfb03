package com.gardavan.app.presentation.ui.screen.address.edit

import app.ui.navigator.ValidatedTextField
import validation.ValidationType

/** ValidatedTextField's rule and input view under the names the address form uses. */
internal fun ValidatedTextField.setValidationType(type: ValidationType) {
    validationType = type
}

internal val ValidatedTextField.inputView get() = editText
