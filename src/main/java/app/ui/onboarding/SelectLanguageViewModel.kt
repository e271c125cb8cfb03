/*
 * Holds LiveData for the current language, a pending language choice and a refresh signal,
 * alongside the session preferences and language manager. It defines no logic of its own.
 */
package app.ui.onboarding

import androidx.lifecycle.MutableLiveData
import app.language.LanguageManager
import app.language.LanguageManager.Language
import app.session.SessionPrefs
import app.ui.BaseFragmentViewModel

class SelectLanguageViewModel(
	@JvmField val settingRepository: SessionPrefs,
	@JvmField val localizationManager: LanguageManager) : BaseFragmentViewModel() {

	@JvmField
	val languageLiveData = MutableLiveData<Language>()

	@JvmField
	val refreshEvent = MutableLiveData<Any>()
	@JvmField
	val pendingLanguage = MutableLiveData<Language>()

}
