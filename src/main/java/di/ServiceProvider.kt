/*
 * Exposes one DeliveryTimeApi to callers that need only that interface.
 */
package di

import api.DeliveryTimeApi

interface ServiceProvider {
    val service: DeliveryTimeApi
}
