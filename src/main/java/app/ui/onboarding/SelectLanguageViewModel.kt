package app.ui.onboarding

import androidx.lifecycle.MutableLiveData
import app.language.LanguageManager
import app.language.LanguageManager.Language
import app.session.SessionPrefs
import app.ui.BaseFragmentViewModel

class SelectLanguageViewModel(
	val settingRepository: SessionPrefs,
	val localizationManager: LanguageManager) : BaseFragmentViewModel() {

	/**
	 * Current and pending language are held separately, so a pending choice can differ from the
	 * applied one.
	 */
	val languageLiveData = MutableLiveData<Language>()

	val refreshEvent = MutableLiveData<Any>()
	val pendingLanguage = MutableLiveData<Language>()

}
