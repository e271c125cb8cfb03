/*
 * Turns the customer response into the app's Customer model. The wrapper pairs one customer record
 * with an optional message list, of which only the first entry is kept. The nested record becomes
 * CustomerDetails, and its optional reward block becomes RewardPoints. passwordHash and
 * confirmation are parsed but not carried into the model.
 */
package app.data.dao

import app.checkout2.Customer
import app.network.DomainModel
import com.google.gson.annotations.SerializedName

data class CustomerDao(
    @SerializedName("customer")
    val customer : CustomerItemDao,
    @SerializedName("message")
    val message : List<String>?
) {
    /**
     * A null message list and an empty one both give a null message.
     */
    fun toCustomerProfile() : Customer{
        return Customer(
            customer.toModel(),
            message?.firstOrNull()
        )
    }

    data class CustomerItemDao(
        @SerializedName("entity_id") val entityID: String,
        @SerializedName("email") val email: String,
        @SerializedName("firstname") val firstname: String,
        @SerializedName("middlename") val middleName: String?,
        @SerializedName("lastname") val lastname: String,
        @SerializedName("password_hash") val passwordHash: String,
        @SerializedName("confirmation") val confirmation: String?,
        @SerializedName("simi_phone") val simiPhone: String,
        @SerializedName("wishlist_count") val wishlistCount: Int?,
        @SerializedName("simi_hash") val simiHash: String,
        @SerializedName("reward_point") val rewardPoint: RewardPointDAO?
    ) {
        /**
         * Arguments are positional, so their order must match the CustomerDetails constructor. A
         * missing wishlist count becomes 0, and a missing reward block leaves reward points null.
         */
        fun toModel(): Customer.CustomerDetails {
            return Customer.CustomerDetails(
                firstname,
                lastname,
                middleName,
                entityID,
                simiHash,
                email,
                wishlistCount ?: 0,
                simiPhone,
                rewardPoint?.toModel()
            )
        }

        data class RewardPointDAO(
            @SerializedName("reward_id") val rewardID: String,
            @SerializedName("customer_id") val customerID: String,
            @SerializedName("point_balance") val pointBalance: String,
            @SerializedName("point_spent") val pointSpent: Int,
            @SerializedName("notification_update") val notificationUpdate: String,
            @SerializedName("notification_expire") val notificationExpire: String,
            @SerializedName("is_active") val isActive: String,
            @SerializedName("is_comeback") val isComeback: String,
            @SerializedName("point_earned") val pointEarned: Int
        ) {
            /**
             * Copies every field unchanged and in declaration order. pointBalance stays a String,
             * while pointSpent and pointEarned stay Ints, so the RewardPoints parameters must keep
             * those types.
             */
            fun toModel(): Customer.CustomerDetails.RewardPoints {
                return Customer.CustomerDetails.RewardPoints(
                    rewardID
                    , customerID
                    , pointBalance
                    , pointSpent
                    , notificationUpdate
                    , notificationExpire
                    , isActive
                    , isComeback
                    , pointEarned
                )
            }
        }
    }
}
