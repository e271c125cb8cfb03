/*
 * Shows the available languages for the user to pick, marks the current one, and records the pick
 * in the view model. createView makes sure a current language exists, seeds languageLiveData with
 * it, and wires both the option callback and the confirm button. onViewCreated then builds one
 * styled option per language and observes pendingLanguage and languageLiveData for the view's
 * lifetime. Picking an option updates the live data and the language manager and then navigates
 * with this fragment's self action, while the confirm button commits the choice.
 */
package com.gardavan.app.presentation.ui.screen.selectlangauge

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.localized
import app.ui.BaseVmFragment
import com.gardavan.app.R
import drawable.BackgroundBuilder
import app.ext.setMarginsEdges
import layout.LinearParams
import androidx.navigation.ActionOnlyNavDirections as NavigateCommand
import app.presentation.listeners.FragmentObserver
import onboarding.PendingLanguageObserver
import app.ui.onboarding.SelectLanguageView
import app.ui.onboarding.SelectLanguageViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import style.ColorPalette
import style.DimensionResolver
import app.ext.dpToPx
import app.ui.navigator.SearchOptionView

class SelectLanguageFragment : BaseVmFragment<SelectLanguageView, SelectLanguageViewModel>() {

    override val viewModel: SelectLanguageViewModel by viewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // contentView may be null, in which case no options are built but the observers below are
        // still registered.
        val selectLanguageView = contentView
        if (selectLanguageView != null) {
            // Get the list of languages from the ViewModel
            val languages = viewModel.localizationManager.getLanguages()
            // The !! throws if localeManager reports no current language; each option is marked
            // selected by equality with this value.
            val selectedLanguage = localeManager.getCurrentLanguage()!!
            selectLanguageView.languages = languages
            for (language in languages) {
                val option = SearchOptionView(selectLanguageView.context)
                option.isSelected = language == selectedLanguage
                option.setText(localized(language.name))
                option.minimumHeight = dpToPx(50)
                val backgroundBuilder = BackgroundBuilder(selectLanguageView.context)
                backgroundBuilder.setStrokeColor(ColorPalette.gray5)
                backgroundBuilder.state.strokeWidth = dpToPx(1)
                backgroundBuilder.setCornerRadius(DimensionResolver.getDp("General.cornerRadius", 9))
                option.background = backgroundBuilder.build()
                val params = LinearParams.createMatchWidthWrapHeight()
                // Top margin is half of 20 dp, giving 10 dp above every option, the first one
                // included.
                params.setMarginsEdges(0, dpToPx(20) / 2, 0, 0)
                // Tapping an option runs the view's onLanguageSelected with that option's
                // language.
                selectLanguageView.languageList.addOption(option, params) {
                    selectLanguageView.onLanguageSelected.invoke(language)
                }
            }
        }
        // Both observers are bound to viewLifecycleOwner, so they stop when the view is destroyed
        // and are registered again if it is recreated.
        viewModel.pendingLanguage.observe(viewLifecycleOwner, PendingLanguageObserver(this))
        viewModel.languageLiveData.observe(viewLifecycleOwner, FragmentObserver(this, 1))
    }

    override fun createView(inflater: LayoutInflater): View {
        // Ensures a current language exists so the !! on the following statement cannot throw when
        // nothing was chosen yet.
        if (viewModel.localizationManager.getCurrentLanguage() == null)
            // If no language is selected yet, select the default one
            viewModel.localizationManager.selectDefaultLanguage()

        // Seeds the live data with the current language so the confirm button has a value even if
        // the user taps it without picking an option.
        viewModel.languageLiveData.setValue(viewModel.localizationManager.getCurrentLanguage()!!)

        // A pick sets the live data before the language manager, then navigates with the self
        // action of this fragment.
        val selectLanguageView = SelectLanguageView(requireContext()) { selectedLanguage ->
            viewModel.apply {
                languageLiveData.setValue(selectedLanguage)
                localizationManager.setLanguage(selectedLanguage)
            }
            navigate(NavigateCommand(R.id.action_selectLanguageFragment_self))
        }

        // The select-language branch of ClickDispatcher, written here as a lambda so this screen
        // does not reach the screens that listener's other branches name. With no language
        // chosen, refreshEvent fires; otherwise the language is applied, settings are saved, then
        // pendingLanguage is set, in that order.
        selectLanguageView.setOnButtonClickListener {
            val language = viewModel.languageLiveData.value
            if (language == null) {
                viewModel.refreshEvent.setValue(Any())
            } else {
                viewModel.localizationManager.setLanguage(language)
                viewModel.settingRepository.markLanguageSelected()
                viewModel.pendingLanguage.setValue(language)
            }
        }


        return selectLanguageView
    }
}
