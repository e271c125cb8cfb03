package style

import app.configuration.ConfigurationManager
import app.lifecycle.TextUtils2
import app.provider.ConfigProvider
import app.provider.ProviderRegistry
import app.support.Configuration2
import com.google.android.gms.internal.measurement.m_2

object EndpointConfig : ConfigProvider {

    @JvmStatic
    fun getConfString(key: String, defaultValue: String): String {
        // The default is returned and written back through putValue when there is no conf or the
        // stored value fails isValid.
        var value = defaultValue
        val configurationManager = ConfigurationManager.getInstance()

        if (configurationManager.conf != null) {
            Configuration2.getConfig()
            val confValue = configurationManager.conf!!.getString(key)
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

    override fun fetchConfig(): Any? {
        val providers = ProviderRegistry.providers
        return m_2.b.a().o()
    }

}
