/*
 * Displays a web page under a back action bar, with an error panel and a loading indicator stacked
 * over the page in one frame. The inner WebViewClient drives the state: page start shows loading,
 * page finish shows the page, and any load error shows the network-error panel. That panel's retry
 * calls the supplied retryAction. Callers start a load with loadContent, which sets the title and
 * normalises the url first.
 */
package com.gardavan.app.presentation.ui.screen.openurlinapp

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.util.Base64
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.LinearLayout
import app.ui.ViewStateCallbacks
import app.language.LanguageManager
import layout.FrameParams
import layout.LinearParams
import app.ui.navigator.ActionBarView
import app.ui.navigator.ErrorStateView
import app.ui.navigator.LoadingView

@SuppressLint("ViewConstructor")
class OpenUrlInAppView(
    context: Context,
    private val localizationManager: LanguageManager,
    private val urlCallback: ((String?) -> Unit)?,
    val retryAction: () -> Unit,
    private val backAction: (() -> Unit)?,
) : LinearLayout(context), ViewStateCallbacks {

    /**
     * Both shouldOverrideUrlLoading overloads return false, so the WebView itself loads the
     * navigated url and urlCallback is only told about it.
     */
    inner class OpenUrlWebViewClient : WebViewClient() {
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            showData()
            // A title passed to loadContent takes priority. Only when that title was null does the
            // page's own title fill the action bar.
            if (actionBarTitle == null) {
                updateTitle(view?.title)
            }
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            showLoading()
        }

        override fun shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest?,
        ): Boolean {
            urlCallback?.invoke(request?.url.toString())
            return false
        }

        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            urlCallback?.invoke(url)
            return false
        }

        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            super.onReceivedError(view, request, error)
            showNetworkError()
        }

        override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
            super.onReceivedError(view, errorCode, description, failingUrl)
            showNetworkError()
        }
    }

    private val toolbar = ActionBarView.BackActionBar(context, localizationManager, backAction)
    /**
     * Last title given to updateTitle. Null means the finished page's title should be used.
     */
    private var actionBarTitle: String? = null
    private val webView = WebView(context).apply {
        webViewClient = OpenUrlWebViewClient()
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.setSupportZoom(false)
    }
    private val stateView = ErrorStateView(context).apply { visibility = View.GONE }
    private val progressView = LoadingView(context)

    /**
     * The action bar takes its own height and the frame gets the remaining space by weight. Inside
     * the frame, later children draw over the WebView, and each show method leaves just one of the
     * three visible.
     */
    init {
        orientation = VERTICAL
        addView(toolbar, LinearParams.Factory.createMatchWidthWrapHeight())
        val frame = FrameLayout(context).apply {
            addView(webView, FrameParams.Factory.createMatchParent())
            addView(stateView, FrameParams.Factory.createMatchParent())
            addView(progressView, FrameParams.Factory.createMatchParent())
        }
        addView(frame, LinearParams.Factory.createWeightedMatchParent())
    }

    fun loadContent(title: String?, url: String) {
        updateTitle(title)
        // The url may arrive Base64-encoded
        val decodedUrl = if (url.isBase64()) {
            Base64.decode(url, Base64.DEFAULT).decodeToString()
        } else {
            url
        }
        // Plain http links are upgraded to https
        webView.loadUrl(
            if (decodedUrl.contains("https")) {
                decodedUrl
            } else {
                decodedUrl.replaceFirst("http", "https")
            },
        )
    }

    /**
     * Matches only text made of whole four-character groups from the Base64 alphabet, optionally
     * ending in a padded group. Urls containing ':' or '.' never match, so they are loaded as
     * given.
     */
    private fun String.isBase64(): Boolean {
        return this.matches("^([A-Za-z0-9+/]{4})*([A-Za-z0-9+/]{3}=|[A-Za-z0-9+/]{2}==)?\$".toRegex())
    }

    /**
     * The message argument is not shown. The panel shows its generic server error with a retry.
     */
    override fun showError(msg: String) {
        webView.visibility = View.GONE
        progressView.visibility = View.GONE
        stateView.visibility = View.VISIBLE
        stateView.showServerError(message = null) { retryAction() }
    }

    override fun showLoading() {
        webView.visibility = View.GONE
        progressView.visibility = View.VISIBLE
        stateView.visibility = View.GONE
    }

    override fun showData() {
        webView.visibility = View.VISIBLE
        progressView.visibility = View.GONE
        stateView.visibility = View.GONE
    }

    override fun showEmpty() {
        webView.visibility = View.GONE
        progressView.visibility = View.GONE
        stateView.visibility = View.VISIBLE
        stateView.setEmptyWhenShouldNotHappen { retryAction() }
    }

    override fun showNetworkError() {
        webView.visibility = View.GONE
        progressView.visibility = View.GONE
        stateView.visibility = View.VISIBLE
        stateView.setNetworkError { retryAction() }
    }

    /**
     * A null title still clears actionBarTitle but leaves the current toolbar text in place.
     */
    private fun updateTitle(title: String?) {
        actionBarTitle = title
        if (title != null) {
            toolbar.setTitle(title)
        }
    }
}
