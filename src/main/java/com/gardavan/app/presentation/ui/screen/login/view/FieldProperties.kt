package com.gardavan.app.presentation.ui.screen.login.view

import app.ui.navigator.ValidatedTextField

/** ValidatedTextField's text and IME action under the property names the login forms use. */
internal var ValidatedTextField.imeOptions: Int
    get() = editText.imeOptions
    set(value) = setImeOptions(value)
