package platform

import android.content.Context
import android.os.Bundle
import com.facebook.internal.NativeProtocol
import com.facebook.internal.PlatformServiceClient

/**
 * Asks the installed Facebook app for an access token over its platform service.
 */
open class LoginMethodBase(context: Context, applicationId: String, nonce: String?) :
    PlatformServiceClient(
        context,
        NativeProtocol.MESSAGE_GET_ACCESS_TOKEN_REQUEST,
        NativeProtocol.MESSAGE_GET_ACCESS_TOKEN_REPLY,
        NativeProtocol.PROTOCOL_VERSION_20121101,
        applicationId,
        nonce) {
    override fun populateRequestBundle(data: Bundle) = Unit
}
