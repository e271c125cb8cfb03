/*
 * Supplies ScreenLayout.StateLayout with the retry callback given at construction, passing true as
 * the parent's third argument and adding nothing else.
 */
package deeplink

import android.annotation.SuppressLint
import android.content.Context
import app.language.LanguageManager
import app.ui.navigator.ScreenLayout

@SuppressLint("ViewConstructor")
class RetryErrorView(
    context: Context,
    localizationManager: LanguageManager,
    override val retryAction: (() -> Unit)
) : ScreenLayout.StateLayout(context, localizationManager, true) {
}
