/*
 * Chooses the first screen after the splash. A data migration starts in viewModelScope when the
 * view model is created, and navigate waits for that job before routing. Language selection is
 * checked before onboarding, so a user who has done neither goes to language selection first.
 */
package com.gardavan.app.presentation.ui.screen.splashscreen

import android.annotation.SuppressLint
import androidx.lifecycle.viewModelScope
import com.gardavan.app.R
import com.gardavan.app.data.migration.Migration
import kotlinx.coroutines.launch
import androidx.navigation.ActionOnlyNavDirections as NavigateCommand
import app.session.SessionPrefs
import app.ui.BaseFragmentViewModel

@SuppressLint("CustomSplashScreen")
class SplashScreenViewModel(private val settingRepository: SessionPrefs, private val migration: Migration) :
    BaseFragmentViewModel() {
    val migrationJob = viewModelScope.launch(block = { migration.migrate() })

    // Picks the first screen once the migration has finished.
    fun navigate() {
        // The handler runs at once if the job has already finished. It also runs when the
        // migration failed or was cancelled, so navigation still happens.
        migrationJob.invokeOnCompletion {
            when {
                !settingRepository.isLanguageSelected() -> {
                    navigate(NavigateCommand(R.id.action_splashScreenFragment_to_selectLanguageFragment))
                }

                !settingRepository.isOnboardingShown() -> {
                    navigate(NavigateCommand(R.id.action_splashScreenFragment_to_onboardingFragment))
                }

                else -> navigate(NavigateCommand(R.id.action_splashScreenFragment_to_navigatorFragment))
            }
        }
    }

}
