/*
 * Gson maps the items array to onboarding entries, each holding an image key, a title and a text.
 */
package app.checkout2

import com.google.gson.annotations.SerializedName

data class Onboarding(
	@SerializedName("items")
	val items: List<OnboardingItem>
) {
	/**
	 * The private primary constructor means callers must use the two-argument constructor below.
	 */
	data class OnboardingItem private constructor(
		@SerializedName("image")
		val image: String,

		@SerializedName("title")
		val title: String,

		@SerializedName("text")
		val text: String
	) {
		// The image is always the fixed onboarding resource key.
		constructor(title: String, text: String) : this("onboardingLanguage", title, text)
	}
}
