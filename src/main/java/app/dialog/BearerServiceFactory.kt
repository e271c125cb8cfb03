/*
 * Configures ServiceFactory so each client it builds adds generator-supplied headers through one
 * AuthorizationInterceptor and has no network interceptors.
 */
package app.dialog

import network.NetworkEnvironment
import okhttp3.Interceptor
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Converter

class BearerServiceFactory(
        converterFactory: Converter.Factory,
        logLevel: HttpLoggingInterceptor.Level,
        networkEnvironment: NetworkEnvironment,
        private val headersGenerator: HeadersGenerator
) : ServiceFactory(converterFactory, logLevel, networkEnvironment) {

    /**
     * A new interceptor is created on each createService call, all of them sharing the same
     * generator.
     */
    override fun createInterceptors(): ArrayList<ApiInterceptor> {
        return arrayListOf<ApiInterceptor>(
                AuthorizationInterceptor(headersGenerator)
        )
    }

    override fun createNetworkInterceptors(): List<Interceptor> {
        return listOf()
    }

}
