/*
 * A cart with its line items, an optional total, a server message and a checkout flag, made
 * Parcelable by hand so it can be passed in a Bundle or Intent. Cart.writeToParcel writes its own
 * fields and calls each Item's writeToParcel in turn, and CREATOR reads the same fields back in
 * the same order, so the two must change together. Item nests Sku through writeTypedObject, so a
 * missing Sku comes back as null.
 */
package com.gardavan.app.core.entity

import android.os.Parcel
import android.os.Parcelable
import app.network.DomainModel

data class Cart(
    val id: String?,
    val items: List<Item>,
    val total: Total?,
    val serverMessage: String?,
    val canCheckout: Boolean
): DomainModel,Parcelable{

    /**
     * quantity is the only var, so an Item can be edited in place, and equals and hashCode follow
     * the change.
     */
    data class Item(
        val id: String,
        val productId: String,
        val name: String,
        var quantity: Long,
        val price: String,
        val regularPrice: String?,
        val image: String,
        val sku: Sku?,
        val isSalable:Boolean
    ):DomainModel,Parcelable{
        data class Sku(
            val title: String,
            val value: String
        ):Parcelable{
            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(title)
                dest.writeString(value)
            }

            companion object CREATOR : Parcelable.Creator<Sku> {
                override fun createFromParcel(parcel: Parcel): Sku {
                    return Sku(
                        parcel.readString()!!,
                        parcel.readString()!!
                    )
                }

                override fun newArray(size: Int): Array<Sku?> {
                    return arrayOfNulls(size)
                }
            }
        }

        fun hasDiscount():Boolean = regularPrice != null && price.toDouble() != regularPrice.toDouble()
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(id)
            dest.writeString(productId)
            dest.writeString(name)
            dest.writeLong(quantity)
            dest.writeString(price)
            dest.writeString(regularPrice)
            dest.writeString(image)
            // writeTypedObject writes a presence flag before the Sku, which lets readTypedObject
            // return null when there is no Sku.
            dest.writeTypedObject(sku,flags)
            dest.writeInt(if (isSalable) 1 else 0)
        }

        companion object CREATOR : Parcelable.Creator<Item> {
            /**
             * Reads fields in exactly the write order. Each non-null field uses !!, so a parcel
             * not written by writeToParcel can throw NullPointerException here.
             */
            override fun createFromParcel(parcel: Parcel): Item {
                return Item(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readLong(),
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString()!!,
                    parcel.readTypedObject(Sku),
                    parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<Item?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        // item count, then each item without a null marker
        dest.writeInt(items.size)
        for (item in items) {
            item.writeToParcel(dest, flags)
        }
        dest.writeTypedObject(total,flags)
        dest.writeString(serverMessage)
        dest.writeInt(if (canCheckout) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<Cart> {
        override fun createFromParcel(parcel: Parcel): Cart {
            val id = parcel.readString()
            // The count written first sizes the list. A cart with 2 items reads 2, then two Item
            // blocks, and only then the total.
            val size = parcel.readInt()
            val items = ArrayList<Item>(size)
            for (i in 0 until size) {
                items.add(Item.createFromParcel(parcel))
            }
            return Cart(
                id,
                items,
                parcel.readTypedObject(Total.CREATOR),
                parcel.readString(),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<Cart?> {
            return arrayOfNulls(size)
        }
    }
}
