/*
 * A gallery is parcelled as its title, the selected image and the image list, written as two
 * strings followed by a string list.
 */
package com.gardavan.app.core.entity

import android.os.Parcel
import android.os.Parcelable

data class GalleryInfo(
    val title: String,
    val selectedImage: String,
    val list: List<String>
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<GalleryInfo> {
        /**
         * createStringArrayList reads the list written by writeStringList. The !! expects that
         * list to be non-null, which holds because list has a non-null type when written.
         */
        override fun createFromParcel(parcel: Parcel): GalleryInfo {
            return GalleryInfo(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.createStringArrayList()!!
            )
        }

        override fun newArray(size: Int): Array<GalleryInfo?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(selectedImage)
        dest.writeStringList(list)
    }
}
