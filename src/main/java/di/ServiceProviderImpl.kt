/*
 * Builds the DeliveryTimeApi through ServiceFactory.createService on each read of service, storing
 * nothing.
 */
package di

import api.DeliveryTimeApi
import app.dialog.ServiceFactory

class ServiceProviderImpl(private val serviceFactory: ServiceFactory) : ServiceProvider {

	override val service: DeliveryTimeApi get() = serviceFactory.createService(DeliveryTimeApi::class.java)
}
