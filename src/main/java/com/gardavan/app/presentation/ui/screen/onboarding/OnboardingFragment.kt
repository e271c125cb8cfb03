/*
 * Builds the onboarding screen: the view model is created with the text of a bundled onboarding
 * resource, and the view is given the slides parsed from the view model's completionKey. Whenever
 * no usable slides are found, the onboarding is marked complete at once and the view gets an empty
 * list. Otherwise completion waits for the get-started tap.
 */
package com.gardavan.app.presentation.ui.screen.onboarding

import android.os.Build
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import app.ui.BaseVmFragment
import com.google.gson.JsonSyntaxException
import com.lanrevan.LanrevanUtils.Resources.model.Resource
import java.io.File
import java.lang.reflect.Type
import app.language.LanguageManager
import app.checkout2.Onboarding
import app.onboarding.OnboardingSlide
import app.onboarding.OnboardingView
import app.onboarding.OnboardingViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf
import app.icon.ResourceProvider

class OnboardingFragment : BaseVmFragment<OnboardingView, OnboardingViewModel>() {

    /**
     * Created on first access from createView. LazyThreadSafetyMode.NONE skips locking, so this
     * must only be read from the main thread. A failure while looking up or copying the resource
     * yields null, and the null-safe readText then passes null on as the view model parameter.
     */
    private val onboardingViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel<OnboardingViewModel> {
            val context = requireContext()
            // The onboarding model is copied from the bundled resources into the cache and read as text
            val modelData = try {
                val fileName = "OnBoardingModel"
                val resourceFile = ResourceProvider.getInstance().getResource(fileName, Resource.Type.Other)
                val outputFile = File(context.cacheDir, fileName)

                resourceFile.copyTo(outputFile)
                outputFile
            } catch (e: Throwable) {
                null
            }?.readText()

            parametersOf(modelData)
        }
    }

    override val viewModel: OnboardingViewModel get() = onboardingViewModel

    override fun createView(inflater: LayoutInflater): View {
        // Width in pixels of the display. On API 30 and later it comes from the context's display,
        // and before that from the activity window's default display.
        val screenWidth = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val displayMetrics = DisplayMetrics()
            requireContext().display!!.getRealMetrics(displayMetrics)
            displayMetrics.widthPixels
        } else {
            val displayMetrics = DisplayMetrics()

            @Suppress("DEPRECATION")
            requireActivity().windowManager.defaultDisplay.getMetrics(displayMetrics)
            displayMetrics.widthPixels
        }

        val view = OnboardingView(requireContext(), screenWidth, localeManager)

        view.setModel(
            with(onboardingViewModel) {
                // completionKey is parsed as JSON into the Gson type taken from OnboardingSlide.
                // Malformed JSON gives null. A null key or null items both complete the onboarding
                // and leave the screen with no slides.
                completionKey?.let { model ->
                    val onboarding: Onboarding? = try {
                        val type: Type = OnboardingSlide().type
                        modelUtils.getGson().fromJson(model, type)
                    } catch (e: JsonSyntaxException) {
                        null
                    }
                    onboarding?.items ?: run {
                        completeOnboarding()
                        emptyList()
                    }
                } ?: run {
                    completeOnboarding()
                    emptyList()
                }
            },
        )

        view.onGetStartedClickListener = {
            onboardingViewModel.completeOnboarding()
        }
        return view
    }
}
