package network

/**
 * Gives the base url a service factory builds its Retrofit on.
 */
interface NetworkEnvironment {
    fun getBaseUrl(): String
}
