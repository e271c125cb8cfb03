package app.clicks

import com.gardavan.app.core.entity.Total

// The order detail's names for the server's totals.
val Total.subTotal: Double get() = subtotalInclTax
val Total.deliveryCharge: Double? get() = shippingHandInclTax
val Total.additionalCharge: Double get() = tax
val Total.grandTotal: Double? get() = grandTotalInclTax
val Total.totalAmount: Double? get() = grandTotalExclTax
