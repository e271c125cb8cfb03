package app.data.dao

import app.checkout2.Customer
import app.network.DomainModel
import com.google.gson.annotations.SerializedName

data class EditProfileDAO(
    @SerializedName("customer")
    val customer : CustomerDAO.ItemDAO,
    @SerializedName("message")
    val message : List<String>?
) {
    /**
     * Uses the same mapping as CustomerDAO, keeping only the first message.
     */
    fun toEditProfile() : DomainModel{
        return Customer(
            customer.toModel(),
            message?.firstOrNull()
        )
    }
}
