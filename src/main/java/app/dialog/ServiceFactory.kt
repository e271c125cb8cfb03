/*
 * Builds a Retrofit service whose OkHttp client has fixed retry, redirect and timeout settings, a
 * logging interceptor and the interceptors that subclasses supply. Subclasses provide application
 * and network interceptors through the two abstract hooks, which run on every createService call.
 * The base url is read from the environment at that moment, so a later environment change affects
 * only services created afterwards.
 */
package app.dialog

import network.NetworkEnvironment
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Converter
import retrofit2.Retrofit
import java.util.concurrent.TimeUnit

abstract class ServiceFactory(
        protected val converterFactory: Converter.Factory,
        protected val logLevel: HttpLoggingInterceptor.Level,
        protected val networkEnvironment: NetworkEnvironment) {

    fun <T> createService(serviceClass: Class<T>): T {
        val httpClientBuilder = OkHttpClient.Builder()
        httpClientBuilder.apply {
            retryOnConnectionFailure(true)
            followRedirects(true)
            connectTimeout(30, TimeUnit.SECONDS)
            readTimeout(30, TimeUnit.SECONDS)
            writeTimeout(30, TimeUnit.SECONDS)
            // Logging is added first, so it runs before the subclass interceptors and logs each
            // request without the headers they add.
            val interceptor = HttpLoggingInterceptor().apply { this.level = logLevel }
            interceptors().add(interceptor)
            createInterceptors().forEach { interceptor ->
                this.interceptors().add(interceptor)
            }
            createNetworkInterceptors().forEach { interceptor ->
                this.networkInterceptors().add(interceptor)
            }
        }
        val httpClient = httpClientBuilder.build()
        val baseUrl = networkEnvironment.getBaseUrl()

        val retrofit = Retrofit.Builder()
                .client(httpClient)
                .baseUrl(baseUrl)
                .addConverterFactory(converterFactory)
                .build()
        return retrofit.create(serviceClass)
    }

    protected abstract fun createInterceptors(): ArrayList<ApiInterceptor>

    protected abstract fun createNetworkInterceptors(): List<Interceptor>
}
