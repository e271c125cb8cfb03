package com.gardavan.app.presentation.view.cellView

import app.checkout2.AppPrices
import com.gardavan.app.core.entity.Cart

// The names the product cells read the entities' fields by.
val Cart.Item.Sku.name: String get() = title
val Cart.Item.originalPrice: String? get() = regularPrice
val AppPrices.price: Double get() = finalPrice
val AppPrices.regular: Double? get() = regularPrice
