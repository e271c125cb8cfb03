/*
 * Adapts an EnvironmentManager to NetworkEnvironment by delegating each base-url lookup to it.
 */
package app.dialog

import network.NetworkEnvironment

class EnvironmentBaseUrlProvider(private val environmentManager: EnvironmentManager) : NetworkEnvironment {

    override fun getBaseUrl(): String = environmentManager.getBaseUrl()

}
