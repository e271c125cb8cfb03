/*
 * Copies an Address.Item into the field names Gson writes for an address body. The values are read
 * once, when the object is built. The same object is nested under b_address or s_address in the
 * guest bodies CustomizeDeliveryGuest, SuperDeliveryGuest and OrderAction.GuestAddress. Equality,
 * hashing and toString cover every serialized field but leave out the transient entityId, which is
 * read from the same source as id.
 */
package app.checkout

import com.google.gson.annotations.SerializedName
import com.gardavan.app.core.entity.Address

/**
 * Each property initializer runs once in the constructor. Reassigning the Address.Item's
 * properties later does not change the strings already copied here.
 */
class AddressDTO(address: Address.Item) {
    @SerializedName("entity_id")
    val id: String? = address.id

    /** The name the order calls read the id under; transient, so Gson leaves it out. */
    @Transient
    val entityId: String? = address.id

    @SerializedName("firstname")
    val firstname = address.name

    /**
     * Always ".", so address.name goes only into firstname and the last name never varies between
     * instances.
     */
    @SerializedName("lastname")
    val lastname = "."

    @SerializedName("email")
    val email: String? = address.email

    @SerializedName("telephone")
    val telephone = address.phone

    @SerializedName("area")
    val area: String? = address.area.name

    @SerializedName("block")
    val block: String? = address.block

    @SerializedName("street")
    val street = address.street

    @SerializedName("avenue")
    val avenue: String? = address.avenue

    @SerializedName("building_no")
    val buildingNo: String? = address.buildingNumber

    @SerializedName("floor")
    val floor: String? = address.floor

    @SerializedName("apartment")
    val apartment: String? = address.apartment

    @SerializedName("delivery_instruction")
    val deliveryInstruction: String? = address.deliveryInstruction

    /**
     * Gson's default settings leave null fields out of the JSON. Unless the Gson instance
     * serializes nulls, both password keys are omitted when the address has no password.
     */
    @SerializedName("customer_password")
    val customerPassword: String? = address.password

    /**
     * Initialized from customerPassword after it is set, so both password keys always carry the
     * same value, null included.
     */
    @SerializedName("confirm_password")
    val confirmPassword: String? = customerPassword

    override fun toString(): String {
        return "AddressDTO(id=$id, firstname=$firstname, lastname=$lastname, email=$email, telephone=$telephone, area=$area, block=$block, street=$street, avenue=$avenue, buildingNo=$buildingNo, floor=$floor, apartment=$apartment, deliveryInstruction=$deliveryInstruction, customerPassword=$customerPassword, confirmPassword=$confirmPassword)"
    }

    /**
     * Compares the serialized fields in declaration order and returns at the first difference.
     * entityId is not checked, but it always matches id, so the result is the same either way.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AddressDTO) return false

        if (id != other.id) return false
        if (firstname != other.firstname) return false
        if (lastname != other.lastname) return false
        if (email != other.email) return false
        if (telephone != other.telephone) return false
        if (area != other.area) return false
        if (block != other.block) return false
        if (street != other.street) return false
        if (avenue != other.avenue) return false
        if (buildingNo != other.buildingNo) return false
        if (floor != other.floor) return false
        if (apartment != other.apartment) return false
        if (deliveryInstruction != other.deliveryInstruction) return false
        if (customerPassword != other.customerPassword) return false
        if (confirmPassword != other.confirmPassword) return false

        return true
    }

    /**
     * Uses the usual 31-multiplier fold over the same fields equals checks, so equal objects hash
     * alike. Nullable fields add 0 when null, which keeps the hash stable for sparse addresses.
     */
    override fun hashCode(): Int {
        var result = id?.hashCode() ?: 0
        result = 31 * result + firstname.hashCode()
        result = 31 * result + lastname.hashCode()
        result = 31 * result + (email?.hashCode() ?: 0)
        result = 31 * result + telephone.hashCode()
        result = 31 * result + (area?.hashCode() ?: 0)
        result = 31 * result + (block?.hashCode() ?: 0)
        result = 31 * result + street.hashCode()
        result = 31 * result + (avenue?.hashCode() ?: 0)
        result = 31 * result + (buildingNo?.hashCode() ?: 0)
        result = 31 * result + (floor?.hashCode() ?: 0)
        result = 31 * result + (apartment?.hashCode() ?: 0)
        result = 31 * result + (deliveryInstruction?.hashCode() ?: 0)
        result = 31 * result + (customerPassword?.hashCode() ?: 0)
        result = 31 * result + (confirmPassword?.hashCode() ?: 0)
        return result
    }
}
