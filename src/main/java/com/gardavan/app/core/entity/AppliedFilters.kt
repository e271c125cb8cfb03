/*
 * Domain model that holds applied filters in a mutable `HashMap` keyed by string. It can flatten
 * the map into plain key-to-value strings and can be passed through a `Parcel`. It is written as a
 * count followed by key/filter pairs, and `AppliedFiltersCreator` reads it back in that order.
 */
package com.gardavan.app.core.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * Domain data model maintaining a container [HashMap] of [Filter]s
 */
data class AppliedFilters(val hashMap: HashMap<String, Filter>) : Parcelable {
    /**
     * Starts with an empty, mutable map, ready to be filled.
     */
    constructor() : this(hashMap = HashMap())

    /** The decompiled callers' empty form; the argument is unused. */
    constructor(@Suppress("UNUSED_PARAMETER") unused: Int) : this()

    /** The map under the name some callers fill it by. */
    val filterMap: HashMap<String, Filter> get() = hashMap
    /**
     * `filterMap` and `filters` return the same map as `hashMap`, not copies, so a change made
     * through any one of the three names shows in all of them.
     */
    val filters: HashMap<String, Filter> get() = hashMap

    data class Filter(val title: String, val value: String) : Parcelable {

        override fun describeContents(): Int = 0

        /**
         * Writes `title` then `value`; `FilterCreator` reads them in that order.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            with(out) {
                writeString(title)
                writeString(value)
            }
        }

        companion object {
            @JvmField
            val CREATOR = FilterCreator()
        }

        class FilterCreator : Parcelable.Creator<Filter?> {
            override fun createFromParcel(`in`: Parcel): Filter {
                return Filter(
                    title = `in`.readString()!!,
                    value = `in`.readString()!!
                )
            }

            override fun newArray(size: Int): Array<Filter?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int = 0

    /**
     * Writes the entry count first, so the creator knows how many key/filter pairs to read back.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeInt(hashMap.size)
            hashMap.forEach {
                writeString(it.key)
                it.value.writeToParcel(out, flags)
            }
        }
    }

    /**
     * Builds a new map from each key to its filter's `value`, dropping the titles. For example,
     * `{"color" -> Filter("Color", "red")}` becomes `{"color" -> "red"}`. The order follows the
     * `HashMap` iteration, not the order the filters were added in. An empty map gives an empty
     * result.
     */
    fun valuesByKey(): LinkedHashMap<String, String> {
        val linkedHashMap = LinkedHashMap<String, String>(hashMap.size)
        hashMap.entries.forEach { entrySet ->
            linkedHashMap[entrySet.key] = entrySet.value.value
        }
        return linkedHashMap
    }

    companion object {
        @JvmField
        val CREATOR = AppliedFiltersCreator()
    }

    class AppliedFiltersCreator : Parcelable.Creator<AppliedFilters> {
        override fun createFromParcel(parcel: Parcel): AppliedFilters {
            val itemCount = parcel.readInt()
            // The map is pre-sized with the entry count; a count of 0 gives an empty map.
            val hashMap = HashMap<String, Filter>(itemCount)
            for (i in 0 until itemCount) {
                // Keys were written from a non-null map, so `!!` holds for parcels produced by
                // `writeToParcel`.
                val key = parcel.readString()!!
                val value = Filter.CREATOR.createFromParcel(parcel)
                hashMap[key] = value
            }
            return AppliedFilters(hashMap = hashMap)
        }

        override fun newArray(size: Int): Array<AppliedFilters?> {
            return arrayOfNulls(size)
        }
    }

}
