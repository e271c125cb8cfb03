package app.net.callback

import coroutines.CancellableContinuation
import coroutines.ResultContinuation
import results.createFailure

/**
 * Resumes with the whole response whatever its status; only onFailure produces a failure result.
 */
class RawResponseCallback(
        continuation: ResultContinuation<Any?>
) : ResponseCallback<Any> {
    val continuation: CancellableContinuation<Any?> = continuation

    override fun onResponse(call: ApiCall<Any>, response: ApiResponse<Any>) {
        continuation.resume(response)
    }

    override fun onFailure(call: ApiCall<Any>, t: Throwable) {
        continuation.resume(createFailure(t))
    }
}
