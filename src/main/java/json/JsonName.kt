package json

/**
 * The JSON key of a field: Gson's own @SerializedName.
 */
typealias JsonName = com.google.gson.annotations.SerializedName
