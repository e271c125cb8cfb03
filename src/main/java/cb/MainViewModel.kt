package cb

import androidx.lifecycle.ViewModel
import app.language.LanguageManager

/**
 * MainActivity's view model: the language the app starts in.
 */
class MainViewModel(val languageManager: LanguageManager) : ViewModel()
