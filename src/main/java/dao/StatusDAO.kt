package dao

import com.google.gson.annotations.SerializedName

/**
 * Body of a call that answers with a status only, e.g. {"status":"success"}.
 */
class StatusDAO(
    @SerializedName("status")
    val status: String?
)
