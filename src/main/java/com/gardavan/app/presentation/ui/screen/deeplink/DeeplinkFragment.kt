/*
 * Hosts deeplink resolution: the deeplink string from the navigation arguments goes to a
 * Koin-created DeeplinkViewModel that does all the work, while this fragment only supplies a
 * RetryErrorView.
 */
package com.gardavan.app.presentation.ui.screen.deeplink

import android.view.LayoutInflater
import android.view.View
import androidx.navigation.fragment.navArgs
import app.ui.BaseFragmentViewModel
import app.ui.BaseVmViewStateFragment
import app.ui.StateFragmentViewModel
import deeplink.DeeplinkFragmentArgs
import deeplink.RetryErrorView
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class DeeplinkFragment : BaseVmViewStateFragment() {
    val args: DeeplinkFragmentArgs by navArgs()

    /**
     * args is read lazily when the view model is first created, so the navigation arguments must
     * be present by then; Koin passes the string as the deeplink constructor parameter.
     */
    override val viewModel: DeeplinkViewModel by viewModel {
        parametersOf(args.deeplink)
    }

    override fun createView(
        inflater: LayoutInflater
    ): View =  RetryErrorView(requireContext(), localeManager){
    }

    /**
     * Both base-class hooks return the same view model instance.
     */
    override fun getBaseViewModel(): BaseFragmentViewModel = viewModel

    override fun getViewModel2(): StateFragmentViewModel = viewModel
}
