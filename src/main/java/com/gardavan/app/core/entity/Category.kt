/*
 * A category is parcelled as its id, its name and an optional image URL, and is read back in that
 * order.
 */
package com.gardavan.app.core.entity

import android.os.Parcel
import android.os.Parcelable
import app.network.DomainModel

data class Category(
    val id: String,
    val name: String,
    val imageUrl: String?,
) : DomainModel, Parcelable {
    /**
     * This field sits outside the constructor, so the data-class equals, copy and the parcel all
     * skip it. A Category rebuilt from a parcel always starts unselected.
     */
    @Transient
    @JvmField
    var selected = false

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(imageUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Category> {
        override fun createFromParcel(parcel: Parcel): Category {
            return Category(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Category?> {
            return arrayOfNulls(size)
        }
    }
}
