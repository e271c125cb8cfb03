/*
 * Supplies OkHttp with Android TLS behaviour by building a list of socket adapters once and
 * keeping only those that report support. Each SSLSocket's TLS extension setup and protocol lookup
 * goes to the first adapter that matches that socket. Chain cleaning uses the platform trust
 * manager extensions when they accept the trust manager, and otherwise a root-index cleaner.
 * Cleartext permission comes from the Android network security policy.
 */
package app.platform

import android.annotation.SuppressLint
import android.net.http.X509TrustManagerExtensions
import android.os.Build
import android.security.NetworkSecurityPolicy
import okhttp3.internal.platform.Platform
import okhttp3.internal.platform.android.Android10SocketAdapter
import app.platform.socket.AndroidTrustChainCleaner
import okhttp3.internal.platform.android.AndroidSocketAdapter
import okhttp3.internal.platform.android.BouncyCastleSocketAdapter
import okhttp3.internal.platform.android.ConscryptSocketAdapter
import okhttp3.internal.platform.android.DeferredSocketAdapter
import okhttp3.internal.platform.android.SocketAdapter
import okhttp3.internal.tls.BasicCertificateChainCleaner
import okhttp3.internal.tls.CertificateChainCleaner
import javax.net.ssl.SSLSocket
import javax.net.ssl.X509TrustManager
import okhttp3.Protocol

/**
 * Android platform that delegates TLS configuration to the first supported socket adapter.
 */
class AndroidTlsPlatform() : Platform() {
    /**
     * Order sets priority, because lookups take the first matching adapter: the API 29+ adapter,
     * then Conscrypt, the Play provider, then BouncyCastle. listOfNotNull drops the null first
     * entry below API 29 or off Android.
     */
    private val adapters =
        listOfNotNull(
            if (isAndroid && Build.VERSION.SDK_INT >= 29) Android10SocketAdapter() else null,
            DeferredSocketAdapter(ConscryptSocketAdapter.factory),
            DeferredSocketAdapter(AndroidSocketAdapter.playProviderFactory),
            DeferredSocketAdapter(BouncyCastleSocketAdapter.factory)
        ).filter(SocketAdapter::isSupported)

    override fun buildCertificateChainCleaner(trustManager: X509TrustManager): CertificateChainCleaner {
        // Try for the extensions and fall back to the root index cleaner
        val extensions = try {
            // The constructor throws IllegalArgumentException for trust managers it cannot wrap,
            // and that case falls back to the root-index cleaner.
            X509TrustManagerExtensions(trustManager)
        } catch (e: IllegalArgumentException) {
            null
        }

        return if (extensions != null) {
            AndroidTrustChainCleaner(trustManager, extensions)
        } else {
            BasicCertificateChainCleaner(buildTrustRootIndex(trustManager))
        }
    }

    override fun configureTlsExtensions(sslSocket: SSLSocket, hostname: String?, protocols: List<@JvmSuppressWildcards Protocol>) {
        // If no adapter matches the socket, nothing is configured and no error is raised.
        adapters.find { it.matchesSocket(sslSocket) }?.configureTlsExtensions(sslSocket, hostname, protocols)
    }

    override fun getSelectedProtocol(sslSocket: SSLSocket): String? {
        // Yields null both when no adapter matches and when the matching adapter reports no
        // selected protocol.
        return adapters.find { it.matchesSocket(sslSocket) }?.getSelectedProtocol(sslSocket)
    }

    /**
     * The hostname-taking policy check is API 24+, so the lint check is suppressed here.
     */
    @SuppressLint("NewApi")
    override fun isCleartextTrafficPermitted(hostname: String): Boolean {
        return NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted(hostname)
    }

    companion object {
        /**
         * Uses the same condition that adds the API 29 adapter to the list above.
         */
        val IS_SUPPORTED: Boolean = isAndroid && Build.VERSION.SDK_INT >= 29

    }
}
