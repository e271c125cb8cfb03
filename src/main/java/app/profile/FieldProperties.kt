package app.profile

import app.ui.navigator.ValidatedTextField

/** ValidatedTextField's IME action and style reset under the names the profile form uses. */
internal var ValidatedTextField.imeOptions: Int
    get() = editText.imeOptions
    set(value) = setImeOptions(value)

internal fun ValidatedTextField.configureInput() = resetStyle()
