/*
 * Domain model for a list of areas, each holding an optional name and key, and all parcelable. An
 * `Area` is written as its item count followed by each item's two strings. `AreaCreator` reads the
 * count and then rebuilds exactly that many items in order.
 */
package com.gardavan.app.core.entity

import android.os.Parcel
import android.os.Parcelable
import app.network.DomainModel

/**
 * Domain data model representing a list of [Area] items
 */
data class Area(
    val list: List<Item>
) : DomainModel, Parcelable {

    data class Item(
        val name: String?,
        val key: String?
    ) : DomainModel, Parcelable {

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            with(out) {
                writeString(name)
                writeString(key)
            }
        }

        companion object {
            @JvmField
            val CREATOR = AreaItemCreator()
        }

        class AreaItemCreator : Parcelable.Creator<Item> {
            override fun createFromParcel(parcel: Parcel): Item {
                // Reads `name` and then `key`, matching the write order; both are nullable, so no
                // null check is needed.
                return Item(parcel.readString(), parcel.readString())
            }

            override fun newArray(size: Int): Array<out Item?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeInt(list.size)
            list.forEach {
                it.writeToParcel(out, flags)
            }
        }
    }

    companion object {

        @JvmField
        val CREATOR = AreaCreator()
    }

    class AreaCreator : Parcelable.Creator<Area> {
        override fun createFromParcel(parcel: Parcel): Area {
            val itemCount = parcel.readInt()
            // `MutableList(itemCount)` calls the lambda once per index, in order, so each call
            // consumes the next item from the parcel; a count of 0 reads nothing and gives an
            // empty list.
            return Area(MutableList(itemCount) { Item.CREATOR.createFromParcel(parcel) })
        }

        override fun newArray(size: Int): Array<Area?> {
            return arrayOfNulls(size)
        }
    }
}
