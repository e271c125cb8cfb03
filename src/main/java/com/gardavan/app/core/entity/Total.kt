/*
 * Holds a bill's totals as a Parcelable domain model: subtotals, tax, discount, coupon code, grand
 * totals and shipping-and-handling amounts, with and without tax. equals compares all nine fields,
 * and hashCode mixes the same nine, so equal objects hash alike. writeToParcel and
 * TotalCreator.createFromParcel must agree on field order. The three required doubles come first,
 * and each nullable double is written as an int flag followed by its value. The coupon code sits
 * as a plain string between the discount and the grand totals.
 */
package com.gardavan.app.core.entity

import android.os.Parcel
import android.os.Parcelable
import app.network.DomainModel

/**
 *
 * Hesab toplam bilgilerini barındıran veri sınıfıdır
 */
class Total(
    /**
     * Ara toplam [Double]
     */
    val subtotalExclTax: Double,
    /**
     * Tax dahil ara toplam [Double]
     */
    val subtotalInclTax: Double,
    /**
     * Tax tutarı [Double]
     */
    val tax: Double,
    /**
     * İskonto tutarı [Double]
     */
    val discount: Double?,
    /**
     * İndirim kodu [String]
     */
    val couponCode: String?,
    /**
     * Tax hariç genel toplam [Double]
     */
    val grandTotalExclTax: Double?,
    /**
     * Tax dahil genel toplam [Double]
     */
    val grandTotalInclTax: Double?,

    /**
     * Tax dahil kargo ve hizmet tutarı [Double]
     */
    val shippingHandInclTax: Double?,
    /**
     * Tax hariç kargo ve hizmet tutarı [Double]
     */
    val shippingHandExclTax: Double?,

) : DomainModel, Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Total) return false

        if (subtotalExclTax != other.subtotalExclTax) return false
        if (subtotalInclTax != other.subtotalInclTax) return false
        if (tax != other.tax) return false
        if (discount != other.discount) return false
        if (couponCode != other.couponCode) return false
        if (grandTotalExclTax != other.grandTotalExclTax) return false
        if (grandTotalInclTax != other.grandTotalInclTax) return false
        if (shippingHandInclTax != other.shippingHandInclTax) return false
        if (shippingHandExclTax != other.shippingHandExclTax) return false

        return true
    }

    override fun hashCode(): Int {
        // The hash starts from subtotalExclTax's hash. Each later field multiplies the running
        // result by 31 and adds its own hash, and a null field adds 0.
        var result = subtotalExclTax.hashCode()
        result = 31 * result + subtotalInclTax.hashCode()
        result = 31 * result + tax.hashCode()
        result = 31 * result + (discount?.hashCode() ?: 0)
        result = 31 * result + (couponCode?.hashCode() ?: 0)
        result = 31 * result + (grandTotalExclTax?.hashCode() ?: 0)
        result = 31 * result + (grandTotalInclTax?.hashCode() ?: 0)
        result = 31 * result + (shippingHandInclTax?.hashCode() ?: 0)
        result = 31 * result + (shippingHandExclTax?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Total(" +
            "subtotalExclTax=$subtotalExclTax, " +
            "subtotalInclTax=$subtotalInclTax, " +
            "tax=$tax, " +
            "discount=$discount, " +
            "couponCode=$couponCode, " +
            "grandTotalExclTax=$grandTotalExclTax, " +
            "grandTotalInclTax=$grandTotalInclTax, " +
            "shippingHandInclTax=$shippingHandInclTax, " +
            "shippingHandExclTax=$shippingHandExclTax)"
    }

    override fun writeToParcel(
        out: Parcel,
        flags: Int,
    ) {

        out.writeDouble(subtotalExclTax)
        out.writeDouble(subtotalInclTax)
        out.writeDouble(tax)
        // A flag of 0 marks null and 1 means a double follows. For example, discount 5.0 writes 1
        // then 5.0, while null writes only 0, so the reader must check the flag before reading a
        // double.
        if (discount == null)
            out.writeInt(0)
        else {
            out.writeInt(1)
            out.writeDouble(discount)
        }
        // writeString accepts null directly, so the coupon code needs no presence flag.
        out.writeString(couponCode)
        if (grandTotalExclTax == null)
            out.writeInt(0)
        else {
            out.writeInt(1)
            out.writeDouble(grandTotalExclTax)
        }
        if (grandTotalInclTax == null)
            out.writeInt(0)
        else {
            out.writeInt(1)
            out.writeDouble(grandTotalInclTax)
        }
        if (shippingHandInclTax == null)
            out.writeInt(0)
        else {
            out.writeInt(1)
            out.writeDouble(shippingHandInclTax)
        }
        if (shippingHandExclTax == null)
            out.writeInt(0)
        else {
            out.writeInt(1)
            out.writeDouble(shippingHandExclTax)
        }
    }

    class TotalCreator : Parcelable.Creator<Total> {
        override fun createFromParcel(`in`: Parcel): Total {
            // Kotlin evaluates arguments left to right, so the reads happen in
            // constructor-parameter order and match the write sequence. Each conditional reads a
            // flag and reads a double only when that flag is non-zero. Reordering constructor
            // parameters or writes without mirroring the change here would shift every later
            // value.
            return Total(
                `in`.readDouble(),
                `in`.readDouble(),
                `in`.readDouble(),
                if (`in`.readInt() == 0) null else `in`.readDouble(),
                `in`.readString(),
                if (`in`.readInt() == 0) null else `in`.readDouble(),
                if (`in`.readInt() == 0) null else `in`.readDouble(),
                if (`in`.readInt() == 0) null else `in`.readDouble(),
                if (`in`.readInt() == 0) null else `in`.readDouble(),
            )
        }

        /**
         * @see Parcelable.Creator.newArray
         */
        override fun newArray(size: Int): Array<Total?> {
            // Returns an array of the requested size with every slot null.
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Total> = TotalCreator()

    }

}
