/*
 * Price model holding a discount flag, a final price and a nullable regular price.
 */
package app.checkout2

import app.network.DomainModel

data class AppPrices(
        val hasDiscount: Boolean,
        val finalPrice: Double,
        val regularPrice: Double?
) : DomainModel
