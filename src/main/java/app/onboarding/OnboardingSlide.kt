/*
 * Subclasses Gson's TypeToken so the Onboarding type can be passed to Gson reflectively.
 */
package app.onboarding

import app.checkout2.Onboarding
import com.google.gson.reflect.TypeToken as GenericType

class OnboardingSlide: GenericType<Onboarding>()
