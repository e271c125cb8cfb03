package app.net.callback

import coroutines.CancellableContinuation
import coroutines.ResultContinuation
import results.createFailure
import retrofit2.HttpException

/**
 * A successful response with a null body resumes with null rather than failing. Non-2xx responses
 * still fail.
 */
class BodyCallback(
        continuation: ResultContinuation<Any?>
) : ResponseCallback<Any> {
    val continuation: CancellableContinuation<Any?> = continuation

    override fun onResponse(call: ApiCall<Any>, response: ApiResponse<Any>) {
        if (response.raw.isSuccessful) {
            continuation.resume(response.body)
        } else {
            continuation.resume(createFailure(HttpException(response)))
        }
    }

    override fun onFailure(call: ApiCall<Any>, t: Throwable) {
        continuation.resume(createFailure(t))
    }
}
