/*
 * Configures ServiceFactory with one SimiHeaderInterceptor built from the shared generator,
 * session settings and language manager, and with no network interceptors. Each createService call
 * creates a fresh interceptor, but each reads the session and language state on every request, so
 * login or language changes apply to later requests without rebuilding the service.
 */
package app.dialog

import app.language.LanguageManager
import app.session.SessionPrefs
import network.NetworkEnvironment
import okhttp3.Interceptor
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Converter

class SimiServiceFactory(
        converterFactory: Converter.Factory,
        logLevel: HttpLoggingInterceptor.Level,
        networkEnvironment: NetworkEnvironment,
        private val headersGenerator: HeadersGenerator,
        private val settings: SessionPrefs,
        private val localizationManager: LanguageManager
) : ServiceFactory(converterFactory, logLevel, networkEnvironment) {

    override fun createInterceptors(): ArrayList<ApiInterceptor> {
        return arrayListOf<ApiInterceptor>(
                SimiHeaderInterceptor(headersGenerator, settings,localizationManager)
        )
    }

    override fun createNetworkInterceptors(): List<Interceptor> {
        return listOf()
    }

}
