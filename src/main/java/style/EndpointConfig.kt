package style

import app.configuration.ConfigurationManager
import app.lifecycle.TextUtils2
import app.config.ConfigProvider
import app.config.ProviderRegistry
import app.support.Configuration2

object EndpointConfig : ConfigProvider {

    /** The name the contact screen reads its settings by. */
    @JvmStatic
    fun getString(key: String, defaultValue: String): String = getConfString(key, defaultValue)

    @JvmStatic
    fun getConfString(key: String, defaultValue: String): String {
        // The default is returned and written back through putValue when there is no conf or the
        // stored value fails isValid.
        var value = defaultValue
        val configurationManager = ConfigurationManager.getInstance()

        if (configurationManager.conf != null) {
            Configuration2.getConfig()
            val confValue = configurationManager.conf!!.getValue(key)
            // Only a value passing TextUtils2.isValid overrides the default.
            if (TextUtils2.isValid(confValue)) {
                value = confValue!!
            } else {
                configurationManager.putValue(key, value)
            }
        } else {
            configurationManager.putValue(key, value)
        }

        return value
    }

    @JvmStatic
    fun getProductionEndpoint(): String {
        // The backslash keeps a literal dollar sign in the key instead of starting a string
        // template.
        return getConfString("\$endpoint.static.production", "https://endpoint.example")
    }

    /**
     * The host of the static pages (About, Terms, Privacy): the production endpoint.
     */
    @JvmStatic
    fun getHost(): String = getProductionEndpoint()

    override fun get(): Any? {
        val providers = ProviderRegistry.providers
        // A measurement flag holder stood here; as in CollectionUtils, a constant.
        return 0
    }

}
