package app.login

import android.content.ComponentName
import android.os.RemoteException
import customtabs.CustomTabsCallback
import customtabs.CustomTabsClient
import customtabs.CustomTabsServiceConnection
import customtabs.CustomTabsSession
import java.util.concurrent.locks.ReentrantLock

class CustomTabsConnection : CustomTabsServiceConnection() {

    /**
     * A failed warmup is ignored so the connection still stores the client and tries to open a
     * session.
     */
    override fun onServiceConnected(name: ComponentName, serviceClient: CustomTabsServiceConnection.Client) {
        try {
            serviceClient.service.warmup()
        } catch (ignored: RemoteException) {
        }

        client = serviceClient
        // The client, session and lock live in the companion object, so every connection shares
        // one session and the lock keeps two connections from creating it at once.
        lock.lock()
        if (session == null) {
            val currentClient = client
            if (currentClient != null) {
                val callback = CustomTabsCallback()
                // The session stays null when the service refuses the callback or throws, so a
                // later connection tries again.
                session = connect@{
                    return@connect try {
                        // A session only exists once the service has accepted the callback
                        if (currentClient.service.newSession(callback)) {
                            CustomTabsSession(currentClient.service, callback, currentClient.componentName)
                        } else {
                            null
                        }
                    } catch (ignored: RemoteException) {
                        null
                    }
                }()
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
