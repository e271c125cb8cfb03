/*
 * Shows a title and url from the navigation arguments in an OpenUrlInAppView. They are loaded once
 * the view exists and again whenever the view's retry action fires. No url callback or back action
 * is passed to the view.
 */
package com.gardavan.app.presentation.ui.screen.openurlinapp

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.navigation.fragment.navArgs
import arguments.OpenUrlInAppArgs
import com.gardavan.app.presentation.ui.architecture.BaseFragment

class OpenUrlInAppFragment : BaseFragment<OpenUrlInAppView>() {

    companion object {
        const val defaultIndex = 0
    }

    private val navArgs by navArgs<OpenUrlInAppArgs>()

    /**
     * The retry lambda reads navArgs when it is called, so it reloads the same title and url as
     * the first load in onViewCreated.
     */
    override fun createView(inflater: LayoutInflater): View =
        OpenUrlInAppView(
            context = requireContext(),
            localizationManager = localeManager,
            urlCallback = null,
            retryAction = {
                contentView?.loadContent(
                    title = navArgs.title,
                    url = navArgs.url,
                )
            },
            backAction = null,
        )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        contentView?.loadContent(
            title = navArgs.title,
            url = navArgs.url,
        )
    }
}
