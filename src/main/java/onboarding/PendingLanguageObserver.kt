package onboarding

import androidx.lifecycle.Observer
import app.language.LanguageManager.Language
import com.gardavan.app.presentation.ui.screen.selectlangauge.SelectLanguageFragment

/**
 * Once the chosen language is applied and saved, restarts the app so that every screen is built
 * again in it, in its layout direction.
 */
class PendingLanguageObserver(private val fragment: SelectLanguageFragment) : Observer<Language> {
    override fun onChanged(value: Language) {
        fragment.restartApp()
    }
}
