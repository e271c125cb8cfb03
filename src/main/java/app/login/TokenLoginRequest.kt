package app.login

import android.content.Context
import com.facebook.login.LoginClient
import platform.LoginMethodBase

/**
 * Passes the request's application id and nonce to LoginMethodBase unchanged.
 */
class TokenLoginRequest(context: Context, request: LoginClient.Request) : LoginMethodBase(context, request.applicationId, request.nonce)
