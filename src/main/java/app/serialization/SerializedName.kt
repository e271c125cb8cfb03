package app.serialization

/**
 * The JSON key of a field: Gson's own @SerializedName.
 */
typealias SerializedName = com.google.gson.annotations.SerializedName
