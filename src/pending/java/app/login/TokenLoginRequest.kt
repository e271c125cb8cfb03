package app.login

import android.content.Context
import com.facebook.login.LoginClient
import platform.LoginMethodBase

/**
 * Passes the request's d and E values to LoginMethodBase unchanged.
 */
class TokenLoginRequest(context: Context, request: LoginClient.Request) : LoginMethodBase(context, request.d, request.E)
