/*
 * Prepares each request for the Simi API: adds the generator's headers, then, while logged in,
 * appends email and simi_hash query parameters, and finally a storeid parameter for the current
 * language. Each step builds a new immutable request from the previous one before the result is
 * logged and sent. The HTTP method is passed to the generator so its headers can vary by method.
 */
package app.dialog

import android.util.Log
import app.language.LanguageManager
import app.session.SessionPrefs
import com.lanrevan.nzcodebase.extenstions.logTag
import com.gardavan.app.data.network.generator.model.AppLanguage
import network.Header
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import java.util.Locale

class SimiHeaderInterceptor(private val headersGenerator: HeadersGenerator, private val settings: SessionPrefs, val localizationManager: LanguageManager) : ApiInterceptor {
    /**
     * Concurrent calls on one instance run one at a time, including the network call inside
     * proceed.
     */
    @Synchronized
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val headers: List<Header> = headersGenerator.getHeaders(request.method)
        val builder = request.headers.newBuilder()
        headers.forEach {
            builder.add(it.key, it.value)
        }
        var simiRequest = request.newBuilder().headers(builder.build()).build()
        if (settings.isLoggedIn()) {
            val urlBuilder = simiRequest.url.newBuilder()
            // addQueryParameter encodes the email, whereas the hash is added as already-encoded
            // text and sent as given.
            urlBuilder.addQueryParameter("email", settings.getEmail())
            urlBuilder.addEncodedQueryParameter("simi_hash", settings.getSimiHash())
            simiRequest = simiRequest.newBuilder().url(urlBuilder.build()).build()
        }

        val st = addStoreHeader(simiRequest)
        // Only the method and path are logged, so the email and hash query values stay out of the
        // log.
        Log.d(this.logTag(), "intercept: ${st.method} ${st.url.encodedPath}")
        return chain.proceed(st)
    }

    private fun addStoreHeader(request: Request): Request {
        localizationManager.getCurrentLanguage()?.let {
            val urlBuilder = request.url.newBuilder()
            // Lowercasing with Locale.ENGLISH keeps the result independent of the device locale,
            // for example avoiding the Turkish dotless i.
            val languageId = when (it.identifier.lowercase(Locale.ENGLISH)) {
                AppLanguage.ENGLISH.identifier -> AppLanguage.ENGLISH.languageId
                AppLanguage.ARABIC.identifier -> AppLanguage.ARABIC.languageId
                else -> null
            }
            // An unknown language gives null, so the url gains no storeid although the request is
            // still rebuilt.
            if (!languageId.isNullOrEmpty()) {
                urlBuilder.addEncodedQueryParameter("storeid", languageId)
            }

            return request.newBuilder().url(urlBuilder.build()).build()
        }
        // With no current language the request is returned as it is.
        return request
    }

}
