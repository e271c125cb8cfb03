/*
 * Domain model for one page of addresses plus a flag saying whether another page follows. Each
 * `Item` is `Parcelable`, so it can be written to and rebuilt from a `Parcel`. `writeToParcel` and
 * `ItemCreator` must handle the fields in exactly the same order. The nested area is written
 * inline in that sequence by `Area.Item`'s own parcel code.
 */
package com.gardavan.app.core.entity

import android.os.Parcel
import android.os.Parcelable
import app.network.DomainModel

/**
 * Domain data model representing a paged list of [Address]
 */
data class Address(
    val list: List<Item>,
    val hasNextPage: Boolean
) : DomainModel {

    /**
     * `id` and `email` are `var`, so they can be set after construction; every other field is
     * fixed.
     */
    data class Item(
        var id: String?,
        val name: String,
        var email: String?,
        val street: String,
        val phone: String,
        val area: Area.Item,
        val block: String?,
        val avenue: String?,
        val buildingNumber: String?,
        val floor: String?,
        val apartment: String?,
        val deliveryInstruction: String?,
        val password: String?
    ) : DomainModel, Parcelable {

        override fun describeContents(): Int = 0

        /**
         * The field order here is the wire format; adding, removing or reordering a field means
         * changing `createFromParcel` in the same way.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            with(out) {
                writeString(id)
                writeString(name)
                writeString(email)
                writeString(street)
                writeString(phone)
                // The area's two strings go between `phone` and `block`, which is why the creator
                // reads the area at that same position.
                area.writeToParcel(out, flags)
                writeString(block)
                writeString(avenue)
                writeString(buildingNumber)
                writeString(floor)
                writeString(apartment)
                writeString(deliveryInstruction)
                writeString(password)
            }
        }

        companion object {
            @JvmField
            val CREATOR = ItemCreator()
        }

        class ItemCreator : Parcelable.Creator<Item?> {
            /**
             * `name`, `street` and `phone` are forced non-null with `!!`, because they were
             * written from non-null fields. A parcel from any other source that holds null there
             * throws here.
             */
            override fun createFromParcel(`in`: Parcel): Item {
                return Item(
                    id = `in`.readString(),
                    name = `in`.readString()!!,
                    email = `in`.readString(),
                    street = `in`.readString()!!,
                    phone = `in`.readString()!!,
                    area = Area.Item.CREATOR.createFromParcel(`in`),
                    block = `in`.readString(),
                    avenue = `in`.readString(),
                    buildingNumber = `in`.readString(),
                    floor = `in`.readString(),
                    apartment = `in`.readString(),
                    deliveryInstruction = `in`.readString(),
                    password = `in`.readString(),
                )
            }

            /**
             * Slots start as null, which the `Item?` element type allows.
             */
            override fun newArray(size: Int): Array<Item?> {
                return arrayOfNulls(size)
            }
        }
    }
}
