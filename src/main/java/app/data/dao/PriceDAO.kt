/*
 * Holds one price amount, parsed from the amount field and used by PricesDao.
 */
package app.data.dao

import json.JsonName

data class PriceDAO(
    @JsonName("amount")
    val amount: Double
)
