/*
 * Turns a product detail response into a ProductDetail. ProductsDAO unwraps the object under the
 * "product" key and hands it to ProductDetailDAO.toModel. That method converts prices, images,
 * options and tier prices through their own DAO converters. The nested TierPriceDAO holds values
 * that default to zero when their keys are absent. Nothing is cached, so each model read or
 * toModel call rebuilds the entity.
 */
package app.data.dao

import app.checkout2.ProductDetail
import app.network.DomainModel
import app.serialization.SerializedName

class ProductsDAO {
  @SerializedName("product")
  private lateinit var product: ProductDetailDAO

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is ProductsDAO) return false

    if (product != other.product) return false

    return true
  }

  override fun hashCode(): Int {
    return product.hashCode()
  }

  override fun toString(): String {
    return "ProductsDAO(product=$product)"
  }

  /**
   * Throws UninitializedPropertyAccessException if the response had no "product" key, since
   * product is lateinit.
   */
  val model: ProductDetail
    get() = product.toModel()

  fun toModel(): ProductDetail = model


  class ProductDetailDAO  {
    @SerializedName("entity_id")
    private lateinit var entityId: String

    @SerializedName("description")
    private var description: String? = null

    @SerializedName("name")
    private lateinit var name: String

    @SerializedName("image")
    private var image: String? = null

    @SerializedName("price")
    private var price: String? = null

    @SerializedName("special_price")
    private var specialPrice: String? = null

    @SerializedName("special_from_date")
    private var specialFromDate: String? = null

    /**
     * Numeric flag from the response. toModel treats only 1 as salable.
     */
    @SerializedName("is_salable")
    private var isSalable = 0

    @SerializedName("sharing_url")
    private lateinit var sharingUrl: String

    @SerializedName("images")
    private lateinit var images:  List<ImageElementDAO>

    @SerializedName("app_prices")
    private lateinit var appPrices: PricesDao

    @SerializedName("app_options")
    private var appOptions: AppOptionsDAO? = null

    @SerializedName("unit")
    private var unit: String? = null

    @SerializedName("wishlist_item_id")
    private var wishlistItemId: String? = null

    /**
     * Stays null when the key is absent, and toModel then passes null rather than an empty list.
     */
    @SerializedName("tier_price")
    private  var tierPrice:List<TierPriceDAO>?=null

    class TierPriceDAO {
        @SerializedName("price_qty")
        private  var priceQty:Int=0

        @SerializedName("percentage_value")
        private var percentageValue:Float=0F

        @SerializedName("website_price")
        private var price:Double=0.0

        /**
         * Arguments go in quantity, percentage, price order. Absent keys give 0, 0 and 0.0.
         */
        fun toModel(): ProductDetail.TierPrice {
            return ProductDetail.TierPrice(priceQty,percentageValue, price)
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is TierPriceDAO) return false

            if (priceQty != other.priceQty) return false
            if (percentageValue != other.percentageValue) return false
            if (price != other.price) return false

            return true
        }

        override fun hashCode(): Int {
            var result = priceQty.hashCode()
            result = 31 * result + percentageValue.hashCode()
            result = 31 * result + price.hashCode()
            return result
        }

        override fun toString(): String {
            return "TierPriceDAO(priceQty=$priceQty, percentageValue=$percentageValue, price=$price)"
        }
    }

    fun toModel(): ProductDetail {
      // The right side still reads the Int field, because the local name only comes into scope
      // after this declaration. A value of 1 gives true, while 0, 2 or any other value gives
      // false.
      val isSalable = isSalable == 1
      val prices = appPrices.toPrices()
      val details = images.map { it.toImageElement() }
      // configurable options win over custom options; only the first custom option is used
      val options: ProductDetail.CartItemParams? = if (!appOptions?.configurableOptions?.attributes.isNullOrEmpty())
          appOptions?.configurableOptions?.toConfigurableOptions()
        else
          appOptions?.customOptions?.takeIf { it.isNotEmpty()  }?.firstOrNull()?.toCustomOption()
      val tierPrice =tierPrice?.map { it.toModel() }

      // Prices come only from appPrices.toPrices(), and the image details come only from the
      // images list.
      return ProductDetail(
        entityId,
        name,
        unit,
        isSalable,
        prices,
        details,
        description,
        sharingUrl,
        options,
        wishlistItemId,
        tierPrice
      )
    }

    /**
     * Each of the fifteen fields is folded in with the multiply-by-31 step, and nullable ones
     * contribute 0 when null. equals compares the same fifteen fields, so equal instances hash
     * equal.
     */
    override fun hashCode(): Int {
      var result = entityId.hashCode()
      result = 31 * result + (description?.hashCode() ?: 0)
      result = 31 * result + name.hashCode()
      result = 31 * result + (image?.hashCode() ?: 0)
      result = 31 * result + (price?.hashCode() ?: 0)
      result = 31 * result + (specialPrice?.hashCode() ?: 0)
      result = 31 * result + (specialFromDate?.hashCode() ?: 0)
      result = 31 * result + isSalable
      result = 31 * result + sharingUrl.hashCode()
      result = 31 * result + images.hashCode()
      result = 31 * result + appPrices.hashCode()
      result = 31 * result + (appOptions?.hashCode() ?: 0)
      result = 31 * result + (unit?.hashCode() ?: 0)
      result = 31 * result + (wishlistItemId?.hashCode() ?: 0)
        result = 31 * result + (tierPrice?.hashCode() ?: 0)
      return result
    }

    override fun toString(): String {
      return "ProductDetailDAO(entityID=$entityId, productDetailsDescription=$description, name=$name, image=$image, price=$price, specialPrice=$specialPrice, specialFromDate=$specialFromDate, isSalable=$isSalable, sharingURL=$sharingUrl, images=$images, appPrices=$appPrices, appOptions=$appOptions, unit=$unit, wishlistItemId=$wishlistItemId, tierPriceHashmap=$tierPrice)"
    }


    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ProductDetailDAO) return false

      if (entityId != other.entityId) return false
      if (description != other.description) return false
      if (name != other.name) return false
      if (image != other.image) return false
      if (price != other.price) return false
      if (specialPrice != other.specialPrice) return false
      if (specialFromDate != other.specialFromDate) return false
      if (isSalable != other.isSalable) return false
      if (sharingUrl != other.sharingUrl) return false
      if (images != other.images) return false
      if (appPrices != other.appPrices) return false
      if (appOptions != other.appOptions) return false
      if (unit != other.unit) return false
      if (wishlistItemId != other.wishlistItemId) return false
        if (tierPrice!= other.tierPrice) return false

      return true
    }


  }
}
