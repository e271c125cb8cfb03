/*
 * Resumes a suspended coroutine with the whole Retrofit Response, whatever its status, leaving
 * status checks to the caller; only a transport failure resumes it with an exception.
 */
package app.net.callback

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RawResponseCallback(
        continuation: CancellableContinuation<Any?>
) : Callback<Any> {
    val continuation: CancellableContinuation<Any?> = continuation

    override fun onResponse(call: Call<Any>, response: Response<Any>) {
        continuation.resume(response)
    }

    override fun onFailure(call: Call<Any>, t: Throwable) {
        continuation.resumeWith(Result.failure(t))
    }
}
