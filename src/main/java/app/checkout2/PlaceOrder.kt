/*
 * Holds an order tracking id and an optional url.
 */
package app.checkout2

import app.network.DomainModel

data class PlaceOrder(
	val orderTrackId: String,
	val url: String?,
) : DomainModel
