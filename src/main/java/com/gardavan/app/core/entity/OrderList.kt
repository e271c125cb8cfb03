/*
 * Models a page of orders and lets each order, with its delivery slot, line items, optional
 * variant and status, be written to and read back from an Android Parcel. Order.writeToParcel
 * hands each nested part, plus Address.Item and Total, its turn on the same parcel, and
 * Order.CREATOR reads them back through each type's CREATOR in exactly that order. Optional parts
 * are preceded by an int presence flag and the item list by its count, so writer and reader must
 * change together, field for field. Status is a sealed family whose subclasses carry only a text
 * and their own CREATOR.
 */
package com.gardavan.app.core.entity

import android.os.Parcel
import android.os.Parcelable
import app.network.DomainModel

/**
 * Only DomainModel, not Parcelable, so a whole page cannot be put in a parcel; each Order in list
 * can be parcelled on its own.
 */
data class OrderList(
    val list: List<Order>,
    val hasNextPage: Boolean,
) : DomainModel {
    /**
     * Only deliveryDateAndTime and couponCode may be null; every other field is non-null, which is
     * why the reader can apply !! to their strings.
     */
    data class Order(
        val id: String,
        val billingAddress: Address.Item,
        val shippingAddress: Address.Item,
        val shippingMethods: String,
        val shippingDescription: String,
        val selectedPaymentMethod: String,
        val total: Total,
        val date: String,
        val status: Status,
        val deliveryDateAndTime: DeliveryDateAndTime?,
        val items: List<OrderItem>,
        val trackId: String,
        val couponCode: String?
    ) : DomainModel, Parcelable {

        /**
         * Both strings are non-null, so no presence flag is needed inside; whether the whole
         * object exists is flagged by Order.
         */
        data class DeliveryDateAndTime(
            val deliveryDate: String,
            val deliveryTime: String,
        ) : DomainModel, Parcelable {
            /**
             * Writes date before time, which createFromParcel below relies on when it reads two
             * strings positionally.
             */
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(deliveryDate)
                parcel.writeString(deliveryTime)
            }

            override fun describeContents(): Int {
                return 0
            }

            /**
             * Called directly by Order.CREATOR rather than through readParcelable, so no class
             * name is stored for this type.
             */
            companion object CREATOR : Parcelable.Creator<DeliveryDateAndTime> {
                override fun createFromParcel(parcel: Parcel): DeliveryDateAndTime {
                    return DeliveryDateAndTime(
                        parcel.readString()!!,
                        parcel.readString()!!,
                    )
                }

                override fun newArray(size: Int): Array<DeliveryDateAndTime?> {
                    return arrayOfNulls(size)
                }
            }
        }

        /**
         * quantity is a Double, written and read with writeDouble/readDouble, so fractional
         * amounts survive the round trip.
         */
        data class OrderItem(
            val id: String,
            val name: String,
            val price: Double,
            val image: String,
            val quantity: Double,
            val sku: Sku?
        ) : DomainModel, Parcelable {

            /**
             * Both fields are nullable; Parcel.writeString accepts null and readString returns it,
             * so a null label or value round-trips without a flag.
             */
            data class Sku(var label: String?, var value: String?) : DomainModel, Parcelable {
                override fun writeToParcel(parcel: Parcel, flags: Int) {
                    parcel.writeString(label)
                    parcel.writeString(value)
                }

                override fun describeContents(): Int {
                    return 0
                }

                companion object CREATOR : Parcelable.Creator<Sku> {
                    override fun createFromParcel(parcel: Parcel): Sku {
                        return Sku(
                            parcel.readString(),
                            parcel.readString()
                        )
                    }

                    override fun newArray(size: Int): Array<Sku?> {
                        return arrayOfNulls(size)
                    }
                }
            }

            /**
             * Fixed order: id, name, price, image, quantity, then the sku flag and body;
             * createFromParcel reads in this same sequence.
             */
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(id)
                parcel.writeString(name)
                parcel.writeDouble(price)
                parcel.writeString(image)
                parcel.writeDouble(quantity)

                // Presence flag precedes the optional sku
                if (sku == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    // Written inline rather than with writeParcelable, so no class name precedes
                    // it and the reader must call Sku.CREATOR itself.
                    sku.writeToParcel(parcel, flags)
                }

            }

            override fun describeContents(): Int {
                return 0
            }

            companion object CREATOR : Parcelable.Creator<OrderItem> {
                override fun createFromParcel(parcel: Parcel): OrderItem {
                    // Kotlin evaluates these arguments left to right, which is what makes the
                    // positional reads line up with the write order; for example, an item without
                    // sku reads five values, then int 0, and stops.
                    return OrderItem(
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readDouble(),
                        parcel.readString()!!,
                        parcel.readDouble(),
                        if (parcel.readInt() == 0) null else Sku.CREATOR.createFromParcel(parcel)
                    )
                }

                override fun newArray(size: Int): Array<OrderItem?> {
                    return arrayOfNulls(size)
                }
            }
        }

        /**
         * Layout: id, billing then shipping address, three strings, total, date, status, delivery
         * flag and body, item count and items, trackId, couponCode.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(id)
            billingAddress.writeToParcel(parcel, flags)
            shippingAddress.writeToParcel(parcel, flags)
            parcel.writeString(shippingMethods)
            parcel.writeString(shippingDescription)
            parcel.writeString(selectedPaymentMethod)
            total.writeToParcel(parcel, flags)
            parcel.writeString(date)
            // Unlike the other nested parts, status goes through writeParcelable, which records
            // the concrete subclass name so the matching Status subclass can be rebuilt.
            parcel.writeParcelable(status, flags)

            if (deliveryDateAndTime == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                deliveryDateAndTime.writeToParcel(parcel, flags)
            }

            // Count comes first so the reader knows how many item blocks follow; two items give
            // int 2 followed by two OrderItem blocks, none gives just int 0.
            parcel.writeInt(items.size)
            items.forEach { it.writeToParcel(parcel, flags) }
            parcel.writeString(trackId)
            // couponCode may be null; writeString stores that, and the reader uses readString
            // without !! for this last field.
            parcel.writeString(couponCode)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Order> {
            override fun createFromParcel(parcel: Parcel): Order {
                // Reads mirror writeToParcel: the first Address.Item read becomes billingAddress
                // and the second shippingAddress; readParcelable uses Order's class loader to
                // resolve the stored Status subclass name.
                return Order(
                    parcel.readString()!!,
                    Address.Item.CREATOR.createFromParcel(parcel),
                    Address.Item.CREATOR.createFromParcel(parcel),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    Total.CREATOR.createFromParcel(parcel),
                    parcel.readString()!!,
                    parcel.readParcelable<Status>(Order::class.java.classLoader)!!,
                    if (parcel.readInt() == 0) null else DeliveryDateAndTime.CREATOR.createFromParcel(parcel),
                    MutableList(parcel.readInt()) {
                        // MutableList(n) runs this block for indices 0 to n-1 in order, each
                        // consuming one item block; a count of 0 yields an empty list and reads
                        // nothing.
                        OrderItem.CREATOR.createFromParcel(parcel)
                    },
                    parcel.readString()!!,
                    parcel.readString(),
                )
            }

            override fun newArray(size: Int): Array<Order?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Each subclass writes only its text; which subclass it is comes from the class name
         * stored by writeParcelable, and readParcelable finds that subclass's CREATOR through the
         * static field a companion named CREATOR produces. The subclasses are plain classes
         * without equals, so two Status objects with the same text compare equal only if they are
         * the same instance, and so do Orders holding them.
         */
        sealed class Status(open val text: String) : Parcelable {
            override fun describeContents(): Int {
                return 0
            }

            /**
             * Every Status subclass below follows this same shape: one string written, the same
             * string read back with !!, and nothing else.
             */
            class PendingPayment(override val text: String) : Status(text) {
                override fun writeToParcel(parcel: Parcel, flags: Int) {
                    parcel.writeString(text)
                }

                companion object CREATOR : Parcelable.Creator<PendingPayment> {
                    override fun createFromParcel(parcel: Parcel): PendingPayment {
                        return PendingPayment(parcel.readString()!!)
                    }

                    override fun newArray(size: Int): Array<PendingPayment?> {
                        return arrayOfNulls(size)
                    }
                }
            }

            /**
             * Same single-string layout as PendingPayment; only the class name recorded by Order
             * distinguishes it.
             */
            class Pending(override val text: String) : Status(text) {
                override fun writeToParcel(parcel: Parcel, flags: Int) {
                    parcel.writeString(text)
                }

                companion object CREATOR : Parcelable.Creator<Pending> {
                    override fun createFromParcel(parcel: Parcel): Pending {
                        return Pending(parcel.readString()!!)
                    }

                    override fun newArray(size: Int): Array<Pending?> {
                        return arrayOfNulls(size)
                    }
                }
            }

            /**
             * Same single-string layout; its text is independent of the class chosen, so text and
             * subclass need not agree.
             */
            class OrderReceived(override val text: String) : Status(text) {
                override fun writeToParcel(parcel: Parcel, flags: Int) {
                    parcel.writeString(text)
                }

                companion object CREATOR : Parcelable.Creator<OrderReceived> {
                    override fun createFromParcel(parcel: Parcel): OrderReceived {
                        return OrderReceived(parcel.readString()!!)
                    }

                    override fun newArray(size: Int): Array<OrderReceived?> {
                        return arrayOfNulls(size)
                    }
                }
            }

            class ReadyForShip(override val text: String) : Status(text) {
                override fun writeToParcel(parcel: Parcel, flags: Int) {
                    parcel.writeString(text)
                }

                companion object CREATOR : Parcelable.Creator<ReadyForShip> {
                    override fun createFromParcel(parcel: Parcel): ReadyForShip {
                        return ReadyForShip(parcel.readString()!!)
                    }

                    override fun newArray(size: Int): Array<ReadyForShip?> {
                        return arrayOfNulls(size)
                    }
                }
            }

            /**
             * Same single-string layout as the others in this family.
             */
            class Shipping(override val text: String) : Status(text) {
                override fun writeToParcel(parcel: Parcel, flags: Int) {
                    parcel.writeString(text)
                }

                companion object CREATOR : Parcelable.Creator<Shipping> {
                    override fun createFromParcel(parcel: Parcel): Shipping {
                        return Shipping(parcel.readString()!!)
                    }

                    override fun newArray(size: Int): Array<Shipping?> {
                        return arrayOfNulls(size)
                    }
                }
            }

            /**
             * Same single-string layout; like every subclass, it is not a data class.
             */
            class Complete(override val text: String) : Status(text) {
                override fun writeToParcel(parcel: Parcel, flags: Int) {
                    parcel.writeString(text)
                }

                companion object CREATOR : Parcelable.Creator<Complete> {
                    override fun createFromParcel(parcel: Parcel): Complete {
                        return Complete(parcel.readString()!!)
                    }

                    override fun newArray(size: Int): Array<Complete?> {
                        return arrayOfNulls(size)
                    }
                }

            }

            class Preparing(override val text: String) : Status(text) {
                override fun writeToParcel(parcel: Parcel, flags: Int) {
                    parcel.writeString(text)
                }

                companion object CREATOR : Parcelable.Creator<Preparing> {
                    override fun createFromParcel(parcel: Parcel): Preparing {
                        return Preparing(parcel.readString()!!)
                    }

                    override fun newArray(size: Int): Array<Preparing?> {
                        return arrayOfNulls(size)
                    }
                }
            }

            /**
             * Same single-string layout as the others in this family.
             */
            class Canceled(override val text: String) : Status(text) {
                override fun writeToParcel(parcel: Parcel, flags: Int) {
                    parcel.writeString(text)
                }

                companion object CREATOR : Parcelable.Creator<Canceled> {
                    override fun createFromParcel(parcel: Parcel): Canceled {
                        return Canceled(parcel.readString()!!)
                    }

                    override fun newArray(size: Int): Array<Canceled?> {
                        return arrayOfNulls(size)
                    }
                }
            }

            class Closed(override val text: String) : Status(text) {
                override fun writeToParcel(parcel: Parcel, flags: Int) {
                    parcel.writeString(text)
                }

                companion object CREATOR : Parcelable.Creator<Closed> {
                    override fun createFromParcel(parcel: Parcel): Closed {
                        return Closed(parcel.readString()!!)
                    }

                    override fun newArray(size: Int): Array<Closed?> {
                        return arrayOfNulls(size)
                    }
                }
            }

            /**
             * Same single-string layout as the other subclasses.
             */
            class Processing(override val text: String) : Status(text) {
                override fun writeToParcel(parcel: Parcel, flags: Int) {
                    parcel.writeString(text)
                }

                companion object CREATOR : Parcelable.Creator<Processing> {
                    override fun createFromParcel(parcel: Parcel): Processing {
                        return Processing(parcel.readString()!!)
                    }

                    override fun newArray(size: Int): Array<Processing?> {
                        return arrayOfNulls(size)
                    }
                }
            }

            /**
             * Same single-string layout as the other subclasses; the shown code gives it no
             * special handling when written or read.
             */
            class Unknown(override val text: String) : Status(text) {
                override fun writeToParcel(parcel: Parcel, flags: Int) {
                    parcel.writeString(text)
                }

                companion object CREATOR : Parcelable.Creator<Unknown> {
                    /**
                     * readString()!! throws NullPointerException if the parcel holds a null string
                     * here; a Status written by writeToParcel never does, because text is
                     * non-null.
                     */
                    override fun createFromParcel(parcel: Parcel): Unknown {
                        return Unknown(parcel.readString()!!)
                    }

                    override fun newArray(size: Int): Array<Unknown?> {
                        return arrayOfNulls(size)
                    }
                }
            }

        }
    }

    /**
     * Holds only a message string; like OrderList it is a DomainModel but not Parcelable.
     */
    data class Reorder(
        val message: String
    ) : DomainModel
}
