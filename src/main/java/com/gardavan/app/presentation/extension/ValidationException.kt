package com.gardavan.app.presentation.extension

/** A field that failed its check; reason is the untranslated message shown under it. */
class ValidationException(val reason: String) : Exception(reason) {
    val errorMessage: String get() = reason
}
