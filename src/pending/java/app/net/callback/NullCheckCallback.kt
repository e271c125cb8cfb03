package app.net.callback

import coroutines.CancellableContinuation
import coroutines.ResultContinuation
import results.createFailure
import retrofit2.HttpException

/**
 * Resumes a coroutine from a response callback. A successful response with a null body resumes
 * with a failure instead of null.
 */
class NullCheckCallback(
    continuation: ResultContinuation<Any?>
) : ResponseCallback<Any> {
    val continuation: CancellableContinuation<Any?> = continuation

    override fun onResponse(call: ApiCall<Any>, response: ApiResponse<Any>) {
        // Non-2xx responses fail with an HttpException that carries the response, without reading
        // the body.
        if (response.raw.isSuccessful) {
            val body = response.body
            if (body == null) {
                val request = call.request()
                // The request's MethodInvocation tag supplies the service method name for the
                // message. A request without that tag throws here and never resumes.
                val invocation = MethodInvocation::class.java.cast(request.tags[MethodInvocation::class.java])
                    ?: throw KotlinNullPointerException()

                val method = invocation.method
                continuation.resume(
                    createFailure(
                        KotlinNullPointerException(
                            "Response from ${method.declaringClass.name}.${method.name} was null but response body type was declared as non-null"
                        )
                    )
                )
            } else {
                continuation.resume(body)
            }
        } else {
            continuation.resume(createFailure(HttpException(response)))
        }
    }

    /**
     * Any error before a response resumes with that throwable as a failure result.
     */
    override fun onFailure(call: ApiCall<Any>, t: Throwable) {
        continuation.resume(createFailure(t))
    }
}
