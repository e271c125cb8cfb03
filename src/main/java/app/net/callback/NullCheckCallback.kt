/*
 * Resumes a suspended coroutine from a Retrofit callback, like its sibling callbacks, but treats a
 * successful response with a null body as an error.
 */
package app.net.callback

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.HttpException
import retrofit2.Invocation

class NullCheckCallback(
    continuation: CancellableContinuation<Any?>
) : Callback<Any> {
    val continuation: CancellableContinuation<Any?> = continuation

    override fun onResponse(call: Call<Any>, response: Response<Any>) {
        if (response.raw().isSuccessful) {
            val body = response.body()
            // A null body on a 2xx response fails the continuation with
            // KotlinNullPointerException, naming the service method taken from the request's
            // Invocation tag. If that tag is absent, the exception is thrown out of onResponse
            // instead of resuming the continuation.
            if (body == null) {
                val request = call.request()
                val invocation = request.tag(Invocation::class.java)
                    ?: throw KotlinNullPointerException()

                val method = invocation.method()
                continuation.resumeWith(Result.failure(
                        KotlinNullPointerException(
                            "Response from ${method.declaringClass.name}.${method.name} was null but response body type was declared as non-null"
                        )
                    )
                )
            } else {
                continuation.resume(body)
            }
        } else {
            // Non-2xx statuses fail with HttpException, which carries the response.
            continuation.resumeWith(Result.failure(HttpException(response)))
        }
    }

    override fun onFailure(call: Call<Any>, t: Throwable) {
        continuation.resumeWith(Result.failure(t))
    }
}
