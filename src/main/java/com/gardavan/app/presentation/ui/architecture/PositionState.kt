/*
 * A Parcelable wrapper for one integer position that is written and read back as a single Int.
 */
package com.gardavan.app.presentation.ui.architecture

import android.os.Parcel
import android.os.Parcelable

data class PositionState(val position: Int) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(position)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PositionState> {
            override fun createFromParcel(parcel: Parcel): PositionState =
                PositionState(parcel.readInt()) // ✅ reads position back

            override fun newArray(size: Int): Array<PositionState?> =
                arrayOfNulls(size)
        }
    }
}
