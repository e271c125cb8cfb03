/*
 * Connects to a Custom Tabs service, warms it up, and keeps the client and a single session in
 * companion fields shared by every instance, with session creation guarded by a shared lock.
 */
package app.login

import android.content.ComponentName
import android.os.RemoteException
import androidx.browser.customtabs.CustomTabsCallback
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsServiceConnection
import androidx.browser.customtabs.CustomTabsSession
import java.util.concurrent.locks.ReentrantLock

class CustomTabsConnection : CustomTabsServiceConnection() {

    override fun onCustomTabsServiceConnected(name: ComponentName, serviceClient: CustomTabsClient) {
        try {
            // A warmup failure is ignored so the client and session are still set up.
            serviceClient.warmup(0L)
        } catch (ignored: RemoteException) {
        }

        client = serviceClient
        lock.lock()
        // Checking and creating under the lock means only the first connection that finds no
        // session creates one; later connections keep it.
        if (session == null) {
            val currentClient = client
            if (currentClient != null) {
                val callback = CustomTabsCallback()
                session = run connect@{
                    return@connect try {
                        // A session only exists once the service has accepted the callback
                        currentClient.newSession(callback)
                    } catch (ignored: RemoteException) {
                        // A failed newSession leaves session null, so the next connection tries
                        // again.
                        null
                    }
                }
            }
        }
        lock.unlock()
    }

    override fun onServiceDisconnected(componentName: ComponentName) {

    }

    companion object {
        var client: CustomTabsClient? = null
        var session: CustomTabsSession? = null
        val lock = ReentrantLock()
    }
}
