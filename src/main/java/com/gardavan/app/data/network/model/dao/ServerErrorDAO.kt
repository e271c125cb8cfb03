/*
 * Models a server error body as a list of code and message items. ServerErrorException carries
 * that parsed body, exposed as both error and serverError.
 */
package com.gardavan.app.data.network.model.dao

import com.google.gson.annotations.SerializedName

data class ServerErrorDAO(
    @SerializedName("errors") val errors: List<ItemDAO>
) {
    data class ItemDAO(
        @SerializedName("code") val code: Int,
        @SerializedName("message") val message: String
    )

    class ServerErrorException(val error: ServerErrorDAO) : RuntimeException() {
        val serverError: ServerErrorDAO get() = error
    }
}
