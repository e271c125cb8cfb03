/*
 * Customer model pairing profile details with an optional server message; the details hold
 * identity, contact and token fields and an optional reward-points record.
 */
package app.checkout2

import app.network.DomainModel

data class Customer(val customer: CustomerDetails, val serverMessage: String?) : DomainModel {
    /**
     * Only the three name fields and rewardPoint are nullable; id, token, email and phone are
     * non-null strings.
     */
    data class CustomerDetails(
                               val firstName: String?,
                               val lastName: String?,
                               val middleName: String?,
                               val id: String,
                               val token: String,
                               val email: String,
                               val wishListCount: Int,
                               val phone: String,
                               val rewardPoint: RewardPoints?) : DomainModel {
        /**
         * pointBalance is a String while pointSpent and pointEarned are Ints, so arithmetic across
         * them needs a conversion.
         */
        data class RewardPoints(
                val rewardID: String,
                val customerID: String,
                val pointBalance: String,
                val pointSpent: Int,
                val notificationUpdate: String,
                val notificationExpire: String,
                val isActive: String,
                val isComeback: String,
                val pointEarned: Int
        ) : DomainModel
    }
}
