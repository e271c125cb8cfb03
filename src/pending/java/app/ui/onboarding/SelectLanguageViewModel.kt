package app.ui.onboarding

import androidx.lifecycle.y
import app.language.LanguageManager
import app.language.LanguageManager.Language
import app.session.SessionPrefs
import app.ui.BaseFragmentViewModel

class SelectLanguageViewModel(
	private val settingRepository: SessionPrefs,
	private val localizationManager: LanguageManager) : BaseFragmentViewModel() {

	/**
	 * Current and pending language are held separately, so a pending choice can differ from the
	 * applied one.
	 */
	val languageLiveData = y<Language>()

	val refreshEvent = y<Any>()
	val pendingLanguage = y<Language>()

}
