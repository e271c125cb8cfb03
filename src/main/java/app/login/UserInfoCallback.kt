// GetTokenLoginMethodHandler and the LoginClient.Result constructor are internal to facebook-login 13.2.0, the version served.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.login

import android.os.Bundle
import android.text.TextUtils
import com.facebook.FacebookException
import com.facebook.login.GetTokenLoginMethodHandler
import com.facebook.login.LoginClient
import org.json.JSONException
import org.json.JSONObject
import com.facebook.internal.Utility

/**
 * Receives the result of a user-info request for a token login: success adds the user id to extras
 * and hands them to the handler, and any failure ends the login with an ERROR result.
 */
internal class UserInfoCallback(
    val extras: Bundle, val handler: GetTokenLoginMethodHandler, val request: LoginClient.Request
) : Utility.GraphMeRequestWithCacheCallback {
    override fun onFailure(e: FacebookException?) {
        // The message is joined with ": ", so an exception message "timeout" gives "Caught
        // exception: timeout", while a null exception or message leaves just "Caught exception".
        handler.loginClient.complete(
            LoginClient.Result(
                handler.loginClient.pendingRequest,
                LoginClient.Result.Code.ERROR,
                null,
                TextUtils.join(
                    ": ", listOfNotNull("Caught exception", e?.message)
                ),
                null
            )
        )
    }

    override fun onSuccess(json: JSONObject?) {
        try {
            // A missing "id" throws JSONException and takes the error branch; a null json stores a
            // null id and still completes the request.
            extras.putString("com.facebook.platform.extra.USER_ID", json?.getString("id"))
            handler.complete(request, extras)
        } catch (e: JSONException) {
            handler.loginClient.complete(
                LoginClient.Result(
                    handler.loginClient.pendingRequest,
                    LoginClient.Result.Code.ERROR,
                    null,
                    TextUtils.join(
                        ": ", listOfNotNull("Caught exception", e.message)
                    ),
                    null
                )
            )
        }

    }
}
