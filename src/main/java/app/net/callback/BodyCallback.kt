/*
 * Resumes a suspended coroutine from a Retrofit callback. A 2xx response resumes it with the body,
 * which may be null. Any other status resumes it with HttpException, and a transport failure
 * resumes it with that throwable.
 */
package app.net.callback

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.HttpException

class BodyCallback(
        continuation: CancellableContinuation<Any?>
) : Callback<Any> {
    val continuation: CancellableContinuation<Any?> = continuation

    override fun onResponse(call: Call<Any>, response: Response<Any>) {
        if (response.raw().isSuccessful) {
            continuation.resume(response.body())
        } else {
            continuation.resumeWith(Result.failure(HttpException(response)))
        }
    }

    override fun onFailure(call: Call<Any>, t: Throwable) {
        continuation.resumeWith(Result.failure(t))
    }
}
