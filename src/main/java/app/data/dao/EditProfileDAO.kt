/*
 * Maps the edit-profile response to Customer by reusing CustomerItemDao.toModel. It keeps only the
 * first message, or null when the list is missing or empty.
 */
package app.data.dao

import app.checkout2.Customer
import app.network.DomainModel
import com.google.gson.annotations.SerializedName

data class EditProfileDao(
    @SerializedName("customer")
    val customer : CustomerDao.CustomerItemDao,
    @SerializedName("message")
    val message : List<String>?
) {
    fun toEditProfile() : Customer{
        return Customer(
            customer.toModel(),
            message?.firstOrNull()
        )
    }
}
