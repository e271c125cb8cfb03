/*
 * Sends shopping events from the app to Adjust, Firebase Analytics and the Facebook app events
 * logger. One Analytics object owns the Firebase and Facebook loggers and starts Adjust when it is
 * built. Its inner event groups reach those loggers through the outer instance, and each tracking
 * method builds a payload per SDK and logs them one after another. The two enums hold event names
 * and parameter keys, and the nested data classes are turned into JSON strings by the injected
 * GsonSerializer to describe items. The log and short-named methods only forward to the matching
 * track methods.
 */
package com.gardavan.app.data.analytics

import android.content.Context
import android.os.Parcelable
import androidx.core.os.bundleOf
import app.checkout2.ListingProduct
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.AdjustEvent
import com.facebook.appevents.AppEventsConstants
import com.facebook.appevents.AppEventsLogger
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.gardavan.app.core.entity.Cart
import com.gardavan.app.core.entity.Total
import app.serialization.SerializedName
import kotlinx.parcelize.Parcelize
import app.serialization.GsonSerializer
import uihelpers.AndroidParameterUtils
import java.math.BigDecimal
import java.util.Currency

/**
 * Event groups are inner classes, so they can only be created from an Analytics instance and share
 * its loggers and serializer.
 */
class Analytics(val context: Context, val androidParameterUtils: AndroidParameterUtils, val modelUtils: GsonSerializer) {
  val firebaseAnalytics: FirebaseAnalytics = Firebase.analytics
  val facebookLogger: AppEventsLogger = AppEventsLogger.newLogger(context)
  /**
   * Second name for facebookLogger; both return the same logger.
   */
  val appEventsLogger get() = facebookLogger
  
  val cartEvents = CartEvents()
  /**
   * Second name for cartEvents, so product and cart calls reach the same object.
   */
  val productEvents get() = cartEvents
  val checkoutEvents = CheckoutEvents()
  val purchaseEvents = PurchaseEvents()
  val searchEvents = SearchEvents()
  val accountEvents = AccountEvents()
  val categoryEvents = CategoryEvents()
  
  /**
   * Runs on every construction, so each new Analytics calls Adjust.onCreate again with a
   * production-environment config.
   */
  init {
    val adjustConfig = AdjustConfig(context, "YOUR_ADJUST_APP_TOKEN", "production")
    Adjust.onCreate(adjustConfig)
  }

  inner class CartEvents {
    /**
     * Logs one add-to-cart to Adjust, then Firebase, then Facebook. The currency is always the
     * fixed code KWD, and price is sent unchanged as a string value to Firebase only. The Facebook
     * payload carries only the name, id and currency.
     */
    fun trackAddToCart(productName: String, productId: String, quantity: Long, price: String, cart: Cart) {
      val adjustEvent = AdjustEvent(EventNames.ADJUST_ADD_TO_CART.value)
      adjustEvent.addCallbackParameter(EventParameters.PRODUCT_NAME.value, productName)
      adjustEvent.addCallbackParameter(EventParameters.PRODUCT_ID.value, productId)
      adjustEvent.addCallbackParameter(EventParameters.CURRENCY.value, "KWD")
      Adjust.trackEvent(adjustEvent)

      // Quantity goes in as a Long. Items are added afterwards because they depend on the cart
      // lookup below.
      val firebaseBundle = bundleOf(
          EventParameters.QUANTITY.value to quantity,
          EventParameters.ITEM_NAME.value to productName,
          EventParameters.ITEM_ID.value to productId,
          EventParameters.CURRENCY.value to "KWD",
          EventParameters.VALUE.value to price
      )
      // Attach the variant details of the matching cart line, if it has any
      val item = cart.items.find { cartItem -> cartItem.productId == productId }
      // Only the first cart line whose productId matches is used. Variant details are attached
      // only if that line has a sku, so for a product missing from the cart the event has no items
      // entry. The line's sku value is sent as the variant.
      item?.sku?.let { sku ->
        val json = modelUtils.toJson(AnalyticsSku(productName, quantity.toString(), productId, sku.value))
        firebaseBundle.putStringArrayList(EventParameters.ITEMS.value, arrayListOf(json))
      }
      firebaseAnalytics.logEvent(EventNames.FIREBASE_ADD_TO_CART.value, firebaseBundle)

      val facebookBundle = bundleOf(
        EventParameters.FB_CONTENT_NAME.value to productName,
        EventParameters.FB_CONTENT_ID.value to productId,
        EventParameters.FB_CURRENCY.value to "KWD"
      )
      facebookLogger.logEvent(EventNames.FACEBOOK_ADD_TO_CART.value, facebookBundle)
    }

    /**
     * Same as trackAddToCart.
     */
    fun logAddToCart(productName: String, productId: String, quantity: Long, price: String, cart: Cart) =
      trackAddToCart(productName, productId, quantity, price, cart)

    /**
     * Forwards with the arguments in the order trackAddToWishlist expects, productId first.
     */
    fun logAddToWishlist(productId: String, productName: String) = trackAddToWishlist(productId, productName)

    fun trackAddToWishlist(productId: String, productName: String) {
      // A wishlist event always reports quantity 1 and goes to Firebase only, with no price value.
      val firebaseBundle = bundleOf(
        EventParameters.QUANTITY.value to 1,
        EventParameters.ITEM_NAME.value to productName,
        EventParameters.ITEM_ID.value to productId,
        EventParameters.CURRENCY.value to "KWD"
      )
      firebaseAnalytics.logEvent(EventNames.ADD_TO_WISHLIST.value, firebaseBundle)
    }

    fun logCartView(cart: Cart) = trackViewCart(cart)

    /**
     * Value is the cart's grand total excluding tax; when cart.total is null, the value is null.
     * Items hold one JSON string per cart line, and an empty cart gives an empty list.
     */
    fun trackViewCart(cart: Cart) {
      val firebaseBundle = bundleOf(
        EventParameters.VALUE.value to cart.total?.grandTotalExclTax,
        EventParameters.ITEMS.value to cart.items.map { cartLine -> modelUtils.toJson(cartLine.toAnalyticsItem()) },
        EventParameters.CURRENCY.value to "KWD"
      )
      firebaseAnalytics.logEvent(EventNames.VIEW_CART.value, firebaseBundle)
    }
  }

  inner class CheckoutEvents {
    fun logBeginCheckout(cart: Cart) = trackBeginCheckout(cart)

    /**
     * Logs the start of checkout to Adjust, Firebase and Facebook with the same coupon and the
     * fixed currency KWD.
     */
    fun trackBeginCheckout(cart: Cart) {
      val adjustEvent = AdjustEvent(EventNames.ADJUST_INIT_CHECKOUT.value)
      // The total falls back from incl-tax to excl-tax to 0.0. For example, incl null and excl
      // 10.5 gives "10.5", and a null cart.total gives "0.0".
      val fl = (cart.total?.grandTotalInclTax ?: cart.total?.grandTotalExclTax ?: 0.0)
      adjustEvent.addCallbackParameter(EventParameters.GRAND_TOTAL.value, fl.toString())
      adjustEvent.addCallbackParameter(EventParameters.CURRENCY.value, "KWD")
      // A missing coupon is sent as an empty string, never omitted.
      adjustEvent.addCallbackParameter(EventParameters.COUPON.value, cart.total?.couponCode ?: "")
      Adjust.trackEvent(adjustEvent)

      val firebaseBundle = bundleOf(
        EventParameters.COUPON.value to (cart.total?.couponCode ?: ""),
        EventParameters.VALUE.value to (cart.total?.grandTotalInclTax ?: cart.total?.grandTotalExclTax ?: 0.0).toString(),
        EventParameters.CURRENCY.value to "KWD"
      )
      firebaseAnalytics.logEvent(EventNames.FIREBASE_INIT_CHECKOUT.value, firebaseBundle)

      val facebookBundle = bundleOf(
        EventParameters.FB_COUPON.value to (cart.total?.couponCode ?: ""),
        EventParameters.FB_CURRENCY.value to "KWD"
      )
      facebookLogger.logEvent(EventNames.FACEBOOK_INIT_CHECKOUT.value, facebookBundle)
    }
  }

  inner class PurchaseEvents {
    /**
     * Logs a completed order. Adjust gets revenue and trackId as its order id, Firebase gets tax,
     * shipping, transaction id and the items, and Facebook gets a purchase amount with similar
     * parameters.
     */
    fun trackPurchase(cartProducts: List<Cart.Item>, trackId: String, total: Total) {
      val adjustEvent = AdjustEvent(EventNames.ADJUST_PLACE_ORDER_SUCCESS.value)
      // Revenue uses the same incl-tax, excl-tax, 0.0 fallback as checkout.
      adjustEvent.setRevenue(total.grandTotalInclTax ?: total.grandTotalExclTax ?: 0.0, "KWD")
      adjustEvent.setOrderId(trackId)
      Adjust.trackEvent(adjustEvent)

      val firebaseBundle = bundleOf(
          EventParameters.COUPON.value to (total.couponCode ?: ""),
          EventParameters.TAX.value to total.tax,
        EventParameters.SHIPPING.value to (total.shippingHandInclTax ?: total.shippingHandExclTax ?: 0),
        EventParameters.TRANSACTION_ID.value to trackId,
        EventParameters.CURRENCY.value to "KWD",
        EventParameters.ITEMS.value to cartProducts.map { cartLine -> modelUtils.toJson(cartLine.toAnalyticsItem()) }
      )
      firebaseAnalytics.logEvent(EventNames.FIREBASE_PLACE_ORDER_SUCCESS.value, firebaseBundle)

      val purchaseAmount = BigDecimal.valueOf((
          total.grandTotalInclTax ?: total.grandTotalExclTax ?: 0f
          ).toInt().toLong())
      // Currency.getInstance throws for a code it does not know; KWD is a valid ISO 4217 code.
      val currency = Currency.getInstance("KWD")
      val facebookBundle = bundleOf(
        EventParameters.FB_COUPON.value to (total.couponCode ?: ""),
        EventParameters.FB_TAX.value to total.tax,
        EventParameters.FB_SHIPPING.value to (total.shippingHandInclTax ?: total.shippingHandExclTax ?: 0),
        EventParameters.FB_TRANSACTION_ID.value to trackId,
        EventParameters.FB_CURRENCY.value to "KWD"
      )
      facebookLogger.logPurchase(
        purchaseAmount,
        currency,
        facebookBundle
      )
    }
  }

  inner class SearchEvents {
  }

  inner class AccountEvents {
  }

  inner class CategoryEvents {
    fun track(categoryName: String, categoryId: String) = trackViewItemList(categoryName, categoryId)

    /**
     * A category view is logged to Firebase alone, with the category's name and id in the item
     * name and item id keys.
     */
    fun trackViewItemList(categoryName: String, categoryId: String) {
      val firebaseBundle = bundleOf(
          EventParameters.ITEM_NAME.value to categoryName,
          EventParameters.ITEM_ID.value to categoryId
      )
      firebaseAnalytics.logEvent(EventNames.VIEW_ITEM_LIST.value, firebaseBundle)
    }
  }

  /**
   * Each logical event has a separate entry per SDK. SDK-defined events take their names from the
   * SDK constants, Adjust entries hold event tokens, and the rest are plain Firebase event
   * strings.
   */
  enum class EventNames(val value: String) {
    ADJUST_REGISTER("8qgohc"),
    FACEBOOK_REGISTER(AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION),

    FIREBASE_REGISTER(FirebaseAnalytics.Event.SIGN_UP),

    ADJUST_LOGIN("nk6hbk"),
    FIREBASE_LOGIN(FirebaseAnalytics.Event.LOGIN),

    REMOVE_FROM_CART("remove_from_cart"),

    ADJUST_INIT_CHECKOUT("n7s42x"),
    FACEBOOK_INIT_CHECKOUT(AppEventsConstants.EVENT_NAME_INITIATED_CHECKOUT),
    FIREBASE_INIT_CHECKOUT(FirebaseAnalytics.Event.BEGIN_CHECKOUT),

    FACEBOOK_ADD_TO_CART(AppEventsConstants.EVENT_NAME_ADDED_TO_CART),
    ADJUST_ADD_TO_CART("trp5me"),
    FIREBASE_ADD_TO_CART(FirebaseAnalytics.Event.ADD_TO_CART),

    ADD_TO_WISHLIST(FirebaseAnalytics.Event.ADD_TO_WISHLIST),

    FACEBOOK_VIEW_ITEM(AppEventsConstants.EVENT_NAME_VIEWED_CONTENT),
    FIREBASE_VIEW_ITEM(FirebaseAnalytics.Event.VIEW_ITEM),

    FACEBOOK_SEARCH(AppEventsConstants.EVENT_NAME_SEARCHED),
    FIREBASE_SEARCH(FirebaseAnalytics.Event.SEARCH),

    ADJUST_PLACE_ORDER_SUCCESS("gbzcyo"),
    FIREBASE_PLACE_ORDER_SUCCESS(FirebaseAnalytics.Event.PURCHASE),

    VIEW_ITEM_LIST("view_item_list"),

    SELECT_ITEM("select_item"),

    VIEW_CART("view_cart"),

    ADD_TO_CART("add_to_cart"),
  }

  /**
   * Keys for event payloads. Entries with the FB prefix go into Facebook bundles; the others go to
   * Adjust callback parameters or Firebase bundles.
   */
  enum class EventParameters(val value: String) {
    CURRENCY("currency"),
    VALUE("value"),
    COUPON("coupon"),
    ITEMS("items"),
    FB_CURRENCY(AppEventsConstants.EVENT_PARAM_CURRENCY),
    FB_COUPON("fb_coupon"),
    EMAIL("email"),
    GRAND_TOTAL("grand_total"),
    METHOD("method"),
    ITEM_NAME("item_name"),
    ITEM_ID("item_id"),
    FB_CONTENT_NAME("fb_content_name"),
    FB_CONTENT_ID(AppEventsConstants.EVENT_PARAM_CONTENT_ID),
    PRODUCT_NAME("product_name"),
    PRODUCT_ID("product_id"),
    QUANTITY("quantity"),
    ITEM_VARIANT("item_variant"),
    ITEM_LIST_NAME("item_list_name"),
    SEARCH_TERM("search_term"),
    FB_SUCCESS(AppEventsConstants.EVENT_PARAM_SUCCESS),
    TAX("tax"),
    SHIPPING("shipping"),
    TRANSACTION_ID("transaction_id"),
    FB_TAX("fb_tax"),
    FB_SHIPPING("fb_shipping"),
    FB_TRANSACTION_ID("fb_transaction_id")
  }

  /**
   * Member extension, so it can only be called inside Analytics or with an Analytics receiver in
   * scope. Only the line's id and name are kept.
   */
  fun Cart.Item.toAnalyticsItem(): AnalyticsItem {
    return AnalyticsItem(
      id,
      name
    )
  }

  /** The call forms the product list uses. */
  val gson: GsonSerializer get() = modelUtils

  /**
   * The member function and the extension below would both compile to
   * toAnalyticsProduct(ListingProduct) on the JVM. The JvmName gives this one a distinct name so
   * the class compiles.
   */
  @JvmName("toAnalyticsProductOf")
  fun toAnalyticsProduct(product: ListingProduct): AnalyticsItem = product.toAnalyticsProduct()

  fun ListingProduct.toAnalyticsProduct(): AnalyticsItem {
    return AnalyticsItem(
      id,
      name
    )
  }

  /**
   * Item description annotated with the item_id and item_name keys. It is Parcelable, so it can
   * also be passed in a Bundle or Intent.
   */
  @Parcelize
  data class AnalyticsItem(
    @SerializedName("item_id") private val id: String,
    @SerializedName("item_name") private val name: String
  ) : Parcelable

  /**
   * Quantity is stored as a string. Variants is the cart line's sku value.
   */
  @Parcelize
  data class AnalyticsSku(
    @SerializedName("item_name") private val itemName: String,
    @SerializedName("quantity") private val quantity: String,
    @SerializedName("item_id") private val productId: String,
    @SerializedName("variants") private val variants: String
  ) : Parcelable
}
