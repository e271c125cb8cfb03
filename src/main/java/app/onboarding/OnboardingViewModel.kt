/*
 * Holds session preferences and a serializer. Completing onboarding records it as shown, then
 * navigates along the onboarding-to-navigator action.
 */
package app.onboarding

import androidx.navigation.ActionOnlyNavDirections as NavigateCommand
import app.serialization.GsonSerializer
import app.session.SessionPrefs
import app.ui.BaseFragmentViewModel
import com.gardavan.app.R

class OnboardingViewModel(
	val settingRepository: SessionPrefs,
	val modelUtils: GsonSerializer,
	val completionKey: String?
): BaseFragmentViewModel() {

	fun completeOnboarding() {
		settingRepository.markOnboardingShown()
		navigate(NavigateCommand(R.id.action_onboardingFragment_to_navigatorFragment))
	}
}
