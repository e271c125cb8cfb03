/*
 * Keeps only the first message of a server reply, so an empty list yields a null message.
 */
package app.data.dao

import app.network.DomainModel
import com.google.gson.annotations.SerializedName
import com.gardavan.app.core.entity.ServerMessage

data class ServerMessageDao(
    @SerializedName("message") val message: List<String>
) {
    fun toServerMessage(): ServerMessage = ServerMessage(
        message.firstOrNull()
    )
}
