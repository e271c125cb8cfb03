/*
 * The JSON body for a signup request, with Gson field names set explicitly. Only the four-argument
 * constructor is public, so callers supply only the email, the password, the first name and the
 * phone. Gson omits null fields unless serializeNulls is enabled, so the optional fields left null
 * are absent from the serialized body.
 */
package checkout

import com.google.gson.annotations.SerializedName

data class SignupDto private constructor(
    @SerializedName("email") val email: String,
    @SerializedName("password") val password: String,
    @SerializedName("firstname") val firstName: String,
    @SerializedName("lastname") val lastName: String,
    @SerializedName("day") val day: String?,
    @SerializedName("month") val month: String?,
    @SerializedName("year") val year: String?,
    @SerializedName("taxvat") val taxVat: String?,
    @SerializedName("gender") val gender: String?,
    @SerializedName("prefix") val prefix: String?,
    @SerializedName("suffix") val suffix: String?,
    @SerializedName("news_letter") val newsLetter: String?,
    @SerializedName("simi_phone") val simiPhone: String
) {
    // Only these four values are supplied; the last name is sent as "." and the rest stay empty.
    constructor(email: String, password: String, firstName: String, simiPhone: String) : this(
        email, password, firstName, ".", null, null, null, null, null, null, null, null, simiPhone
    )
}
