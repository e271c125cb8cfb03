package com.gardavan.app.presentation.ui.screen.setting

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import app.ui.settings.SettingsView
import com.gardavan.app.presentation.ui.architecture.BaseFragment
import org.koin.android.ext.android.inject
import ui.language.LanguagePickerView
import uihelpers.AndroidParameterUtils

/**
 * The drawer's Setting screen: the language row opens the language picker, and a new language
 * restarts the app in it; the app settings row opens the system's settings of this app.
 */
class SettingFragment : BaseFragment<SettingsView>() {

    private val androidParameterUtils: AndroidParameterUtils by inject()

    override fun createView(inflater: LayoutInflater): View = SettingsView(
        requireContext(),
        androidParameterUtils,
        localeManager,
        onLanguageClick = {
            val current = localeManager.getCurrentLanguage()!!
            LanguagePickerView(requireContext(), localeManager, localeManager.getLanguages(), current) { language ->
                if (language != current) {
                    localeManager.setLanguage(language)
                    restartApp()
                }
            }.show()
        },
        onAppSettingsClick = {
            startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", requireContext().packageName, null)))
        },
        onAuthPage = {}
    )
}
