/*
 * Pairs each supported language's short code with its numeric id string.
 */
package com.gardavan.app.data.network.generator.model

enum class AppLanguage(val identifier: String, val languageId: String) {
    ENGLISH(identifier = "en", languageId = "1"),
    ARABIC(identifier = "ar", languageId = "2"),
}
