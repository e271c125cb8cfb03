package app.ext

import com.gardavan.app.core.entity.Address

/** The address on one line: area, block, street, avenue, building, floor and apartment. */
fun Address.Item.formatAddress(): String =
    listOf(area.name ?: area.key, block, street, avenue, buildingNumber, floor, apartment)
        .filter { !it.isNullOrBlank() }
        .joinToString(", ")
