/*
 * Filter groups and sort options are written to a Parcel as one nested stream. FilterAndSort
 * writes its Filters, then a sort count and each Sort. Filters writes a count and each Filter, and
 * Filter writes its title, its attribute, a count and each Item. Every list is written as its size
 * followed by the elements inline, with no null markers, and each CREATOR reads back in the same
 * order, so any change to one writeToParcel needs the matching createFromParcel change.
 */
package com.gardavan.app.core.entity

import android.os.Parcel
import android.os.Parcelable
import app.network.DomainModel

data class FilterAndSort(
    val filter: Filters,
    val sorts: List<Sort>
) : DomainModel, Parcelable {

    companion object CREATOR : Parcelable.Creator<FilterAndSort> {
        override fun createFromParcel(parcel: Parcel): FilterAndSort {
            // Filters come first in the stream, so they must be read before the sort count.
            val filters = Filters.createFromParcel(parcel)
            val size = parcel.readInt()
            val sorts = ArrayList<Sort>(size)
            for (i in 0 until size) {
                sorts.add(Sort.createFromParcel(parcel))
            }
            return FilterAndSort(
                filters,
                sorts
            )
        }

        /**
         * Parcelable.Creator requires this method. It returns an array of nulls for the framework
         * to fill.
         */
        override fun newArray(size: Int): Array<FilterAndSort?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        filter.writeToParcel(dest, flags)
        dest.writeInt(sorts.size)
        for (sort in sorts) {
            sort.writeToParcel(dest, flags)
        }
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    data class Filters(
        val list: List<Filter>
    ) : DomainModel, Parcelable {

        companion object CREATOR : Parcelable.Creator<Filters> {
            /**
             * FilterAndSort's CREATOR calls this directly rather than through readTypedObject, so
             * there is no presence flag to skip.
             */
            override fun createFromParcel(parcel: Parcel): Filters {
                val size = parcel.readInt()
                val list = ArrayList<Filter>(size)
                for (i in 0 until size) {
                    list.add(Filter.createFromParcel(parcel))
                }
                return Filters(list)
            }

            override fun newArray(size: Int): Array<Filters?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // An empty list writes only the int 0, and reading that back gives an empty Filters.
            dest.writeInt(list.size)
            for (filter in list) {
                filter.writeToParcel(dest, flags)
            }
        }
    }

    data class Filter(
        val title: String,
        val attribute: String,
        val items: List<Item>
    ) : DomainModel, Parcelable {

        companion object CREATOR : Parcelable.Creator<Filter> {
            override fun createFromParcel(parcel: Parcel): Filter {
                // title and attribute are read before the item count, to match writeToParcel. A
                // filter with 3 items reads two strings, then the int 3, then three label/value
                // pairs.
                val title = parcel.readString()
                val attribute = parcel.readString()
                val size = parcel.readInt()
                val items = ArrayList<Item>(size)
                for (i in 0 until size) {
                    items.add(Item.createFromParcel(parcel))
                }
                return Filter(
                    title!!,
                    attribute!!,
                    items
                )
            }

            override fun newArray(size: Int): Array<Filter?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(title)
            parcel.writeString(attribute)
            parcel.writeInt(items.size)
            for (item in items) {
                item.writeToParcel(parcel, flags)
            }
        }

        data class Item(
            val label: String,
            val value: String
        ) : DomainModel, Parcelable {

            companion object CREATOR : Parcelable.Creator<Item> {
                override fun createFromParcel(parcel: Parcel): Item {
                    return Item(
                        parcel.readString()!!,
                        parcel.readString()!!
                    )
                }

                override fun newArray(size: Int): Array<Item?> {
                    return arrayOfNulls(size)
                }
            }

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(label)
                parcel.writeString(value)
            }
        }
    }

    data class Sort(
        val key: String,
        val value: String,
        val direction: Direction
    ) : DomainModel, Parcelable {

        companion object CREATOR : Parcelable.Creator<Sort> {
            override fun createFromParcel(parcel: Parcel): Sort {
                return Sort(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    Direction.valueOf(parcel.readString()!!)
                )
            }

            override fun newArray(size: Int): Array<Sort?> {
                return arrayOfNulls(size)
            }
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(key)
            dest.writeString(value)
            // Writes the enum name, such as DESCENDING, rather than "desc", because that name is
            // what valueOf in CREATOR expects.
            dest.writeString(direction.name)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Each constant carries a short string, "asc" or "desc", that is separate from its name.
         */
        enum class Direction(val value: String) : DomainModel {
            ASCENDING("asc"),
            DESCENDING("desc")
        }
    }


}
