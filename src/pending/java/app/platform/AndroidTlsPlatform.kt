package app.platform

import android.annotation.SuppressLint
import android.net.http.X509TrustManagerExtensions
import android.os.Build
import android.security.NetworkSecurityPolicy
import android.support.v4.media.a_2
import app.platform.cleaner.RootIndexChainCleaner
import app.platform.socket.Android10SocketAdapter
import app.platform.socket.AndroidTrustChainCleaner
import app.platform.socket.ConscryptSocketAdapter
import app.platform.socket.FactorySocketAdapter
import app.platform.socket.PlainSocketAdapter
import app.platform.socket.ProviderSocketAdapter
import app.platform.socket.SocketAdapter
import javax.net.ssl.SSLSocket
import javax.net.ssl.X509TrustManager
import okhttp3.Protocol

/**
 * Android platform that delegates TLS configuration to the first supported socket adapter.
 */
class AndroidTlsPlatform() : Platform() {
    /**
     * Order matters because the first adapter matching a socket wins. On Android 10 and later the
     * platform adapter comes first, then Conscrypt, the provider, and plain. Unsupported adapters
     * are dropped once, at construction.
     */
    private val adapters =
        listOfNotNull(
            if (isAndroid && Build.VERSION.SDK_INT >= 29) Android10SocketAdapter() else null,
            FactorySocketAdapter(ConscryptSocketAdapter.factory),
            FactorySocketAdapter(ProviderSocketAdapter.instance),
            FactorySocketAdapter(PlainSocketAdapter.instance)
        ).filter(SocketAdapter::isSupported)

    override fun buildCertificateChainCleaner(trustManager: X509TrustManager): a_2 {
        // Try for the extensions and fall back to the root index cleaner
        val extensions = try {
            // This constructor throws IllegalArgumentException for trust manager types it does not
            // support. In that case the code falls back to the root-index cleaner.
            X509TrustManagerExtensions(trustManager)
        } catch (e: IllegalArgumentException) {
            null
        }

        return if (extensions != null) {
            AndroidTrustChainCleaner(trustManager, extensions)
        } else {
            RootIndexChainCleaner(buildTrustRootIndex(trustManager))
        }
    }

    override fun configureTls(sslSocket: SSLSocket, hostname: String?, protocols: List<@JvmSuppressWildcards Protocol>) {
        // If no adapter matches the socket, it is left unconfigured and nothing is reported.
        adapters.find { it.matchesSocket(sslSocket) }?.configureTls(sslSocket, hostname, protocols)
    }

    override fun getSelectedProtocol(sslSocket: SSLSocket): String? {
        // Returns null when no adapter matches the socket.
        return adapters.find { it.matchesSocket(sslSocket) }?.getSelectedProtocol(sslSocket)
    }

    @SuppressLint("NewApi")
    override fun isCleartextTrafficPermitted(hostname: String): Boolean {
        return PolicyChecks.isCleartextPermitted(
            NetworkSecurityPolicy.getInstance(),
            hostname
        )
    }

    companion object {
        /**
         * Same condition that decides whether the Android 10 adapter is included.
         */
        val IS_SUPPORTED: Boolean = isAndroid && Build.VERSION.SDK_INT >= 29

    }
}
