/*
 * Holds the two required arguments of the filter bottom sheet, a base AppliedFilters and a
 * FilterAndSort, and rebuilds them from a Bundle. fromBundle reads "filterAndSorts" first, then
 * "baseFilter". For each key it throws IllegalArgumentException when the key is absent or its
 * value is null, and UnsupportedOperationException when the declared type is neither Parcelable
 * nor Serializable. equals and hashCode both use the two fields, so equal arguments always hash
 * alike.
 */
package filter

import android.os.Bundle
import android.os.Parcelable
import com.gardavan.app.core.entity.AppliedFilters
import com.gardavan.app.core.entity.FilterAndSort
import androidx.navigation.NavArgs
import java.io.Serializable

class FilterBottomSheetArgs(
    val baseFilter: AppliedFilters,
    val filterAndSorts: FilterAndSort
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): FilterBottomSheetArgs {
            // Setting this class's loader on the bundle lets bundle.get find the app's own
            // Parcelable classes when it unparcels the stored values.
            bundle.classLoader = FilterBottomSheetArgs::class.java.classLoader
            val __filterAndSort : FilterAndSort?
            if (bundle.containsKey("filterAndSorts")) {
                // The check is on the declared class, not on the bundle's contents, so for a given
                // FilterAndSort class it either always passes or always throws.
                if (Parcelable::class.java.isAssignableFrom(FilterAndSort::class.java) ||
                    Serializable::class.java.isAssignableFrom(FilterAndSort::class.java)) {
                    // A stored value of some other type fails this cast with ClassCastException
                    // instead of returning null.
                    __filterAndSort = bundle.get("filterAndSorts") as FilterAndSort?
                } else {
                    throw UnsupportedOperationException(FilterAndSort::class.java.name + " must implement Parcelable or Serializable or must" + " be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"filterAndSorts\" is missing and does not have an android:defaultValue")
            }
            // A key that is present but maps to null is rejected here, just like a missing key.
            if (__filterAndSort == null) {
                throw IllegalArgumentException("Argument \"filterAndSorts\" is marked as non-null but was passed a null value.")
            }
            val __baseFilter : AppliedFilters?
            if (bundle.containsKey("baseFilter")) {
                if (Parcelable::class.java.isAssignableFrom(AppliedFilters::class.java) ||
                    Serializable::class.java.isAssignableFrom(AppliedFilters::class.java)) {
                    __baseFilter = bundle.get("baseFilter") as AppliedFilters?
                } else {
                    throw UnsupportedOperationException(AppliedFilters::class.java.name + " must implement Parcelable or Serializable or must" + " be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"baseFilter\" is missing and does not have an android:defaultValue")
            }
            if (__baseFilter == null) {
                throw IllegalArgumentException("Argument \"baseFilter\" is marked as non-null but was passed a null value.")
            }
            return FilterBottomSheetArgs(__baseFilter, __filterAndSort)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is FilterBottomSheetArgs) {
            return false
        }
        if (filterAndSorts != other.filterAndSorts) {
            return false
        }
        if (baseFilter != other.baseFilter) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // Combines the two hashes as filterAndSorts times 31 plus baseFilter, so hashes 2 and 5
        // give 2 * 31 + 5 = 67.
        val result = filterAndSorts.hashCode() * 31
        return baseFilter.hashCode() + result
    }

    override fun toString(): String =
        "FilterBottomSheetDialogFragmentArgs(filterAndSorts=$filterAndSorts, baseFilter=$baseFilter)"
}
