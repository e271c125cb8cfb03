/*
 * Gson body for a profile update. Email, first name and phone must always be given. The
 * change_password flag and the three password fields are nullable, so Gson's default null handling
 * drops any that are null. The object only carries values; it does not check that the new and
 * confirmation passwords agree.
 */
package app.checkout

import com.google.gson.annotations.SerializedName

/**
 * Constructor order differs from the JSON keys: name is written as firstname and telephone as
 * simi_phone.
 */
class EditProfileDTO(
        @SerializedName("email")
        val email: String,
        @SerializedName("firstname")
        val name: String,
        @SerializedName("change_password")
        val changePassword: String?,
        @SerializedName("old_password")
        val oldPassword: String?,
        @SerializedName("new_password")
        val newPassword: String?,
        @SerializedName("com_password")
        val confirmPassword: String?,
        @SerializedName("simi_phone")
        val telephone: String
) {
    // The last name is always sent as a fixed placeholder.
    @SerializedName("lastname")
    val lastName: String = "."

    override fun toString(): String {
        return "EditProfileDTO(email=$email, name=$name, lastName=$lastName, changePassword=$changePassword, oldPassword=$oldPassword, newPassword=$newPassword, confirmPassword=$confirmPassword, telephone=$telephone)"
    }

    /**
     * lastName is the same constant for every instance, so its check never changes the result.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EditProfileDTO) return false

        if (email != other.email) return false
        if (name != other.name) return false
        if (lastName != other.lastName) return false
        if (changePassword != other.changePassword) return false
        if (oldPassword != other.oldPassword) return false
        if (newPassword != other.newPassword) return false
        if (confirmPassword != other.confirmPassword) return false
        if (telephone != other.telephone) return false

        return true
    }

    /**
     * changePassword is nullable, but Kotlin's Any?.hashCode() extension returns 0 for null, so it
     * is hashed the same way as the ?: 0 fields below.
     */
    override fun hashCode(): Int {
        var result = email.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + lastName.hashCode()
        result = 31 * result + changePassword.hashCode()
        result = 31 * result + (oldPassword?.hashCode() ?: 0)
        result = 31 * result + (newPassword?.hashCode() ?: 0)
        result = 31 * result + (confirmPassword?.hashCode() ?: 0)
        result = 31 * result + telephone.hashCode()
        return result
    }
}
