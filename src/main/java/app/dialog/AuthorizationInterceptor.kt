/*
 * Appends the generator's headers for each request's method onto its existing headers and passes
 * the rebuilt request down the chain.
 */
package app.dialog

import network.Header
import okhttp3.Interceptor
import okhttp3.Response

class AuthorizationInterceptor(private val headersGenerator: HeadersGenerator) : ApiInterceptor {
    @Synchronized
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val headers: List<Header> = headersGenerator.getHeaders(request.method)
        val builder = request.headers.newBuilder()
        headers.forEach {
            // add appends, so a header already present with the same name is sent twice rather
            // than replaced.
            builder.add(it.key, it.value)
        }
        return chain.proceed(request.newBuilder().headers(builder.build()).build())
    }
}
