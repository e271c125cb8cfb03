/*
 * Holds one product option value as deserialized: its id, its label, the strings listed under
 * products, and an optional salable flag that stays null when its key is absent. Equality and
 * hashing cover all four fields, with a null flag hashing as 0. Reading any lateinit field before
 * deserialization sets it throws.
 */
package app.data.dao

import app.serialization.SerializedName

class ProductOptionDAO
{

  @SerializedName("id")
  lateinit var id: String

  @SerializedName("label")
  lateinit var label: String

  @SerializedName("products")
  lateinit var products: List<String>

  @SerializedName("is_salable")
  var isSalable: Boolean? = null

  override fun hashCode(): Int {
    var result = id.hashCode()
    result = 31 * result + label.hashCode()
    result = 31 * result + products.hashCode()
    result = 31 * result + (isSalable?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String {
    return "ProductOptionDAO(id=$id, label=$label, products=$products, isSalable=$isSalable)"
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is ProductOptionDAO) return false

    if (id != other.id) return false
    if (label != other.label) return false
    if (products != other.products) return false
    if (isSalable != other.isSalable) return false

    return true
  }
}
