/*
 * Wraps one nullable text message as a domain model that Android can pass between components
 * through a Parcel. Equality and hashCode depend only on the message. The parcel carries just that
 * one string, and ServerMessageCreator reads it back the same way.
 */
package com.gardavan.app.core.entity

import android.os.Parcel
import android.os.Parcelable
import app.network.DomainModel

class ServerMessage(
    val message: String?,
) : DomainModel, Parcelable {
    override fun toString(): String {
        return "ServerMessage(message=$message)"
    }

    override fun describeContents(): Int {

        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ServerMessage) return false

        if (message != other.message) return false

        return true
    }

    override fun hashCode(): Int {

        // A null message hashes to 0, so two instances with null messages are equal and share a
        // hash.
        return message?.hashCode() ?: 0
    }

    override fun writeToParcel(
        out: Parcel,
        flags: Int,
    ) {

        // Only one string is written, so createFromParcel must read exactly one string to stay
        // aligned.
        out.writeString(message)
    }

    class ServerMessageCreator :
        Parcelable.Creator<ServerMessage> {
        override fun createFromParcel(`in`: Parcel): ServerMessage {

            return ServerMessage(
                `in`.readString(),
            )
        }

        /**
         * @see Parcelable.Creator.newArray
         */
        override fun newArray(size: Int): Array<ServerMessage?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ServerMessage> = ServerMessageCreator()

    }

}
