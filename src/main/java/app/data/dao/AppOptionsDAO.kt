/*
 * Carries a product's option data, either configurable options or a list of custom options. Both
 * fields are nullable, so absent keys leave null. ProductDetailDAO.toModel decides which one
 * becomes the cart item parameters, preferring configurable options when they have attributes.
 */
package app.data.dao

import app.serialization.SerializedName

class AppOptionsDAO {
  @SerializedName("configurable_options")
  var configurableOptions: ConfigurableOptionsDAO? = null

  @SerializedName("custom_options")
  var customOptions: List<CustomOptionDAO>? = null

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is AppOptionsDAO) return false

    if (configurableOptions != other.configurableOptions) return false
    if (customOptions != other.customOptions) return false

    return true
  }

  override fun hashCode(): Int {
    var result = configurableOptions?.hashCode() ?: 0
    result = 31 * result + (customOptions?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String {
    return "AppOptionsDAO(configurableOptions=$configurableOptions, customOptions=$customOptions)"
  }
}
