/*
 * Describes navigation from the product list to the filter dialog, packing the applied filters and
 * the filter-and-sort options into a Bundle under fixed keys. Each value is stored as Parcelable
 * if its class implements that interface, otherwise as Serializable, otherwise reading arguments
 * throws. Equality and hashing use both values, so two instances with equal arguments compare
 * equal.
 */
package app.productlist

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.gardavan.app.R
import com.gardavan.app.core.entity.AppliedFilters
import com.gardavan.app.core.entity.FilterAndSort
import java.io.Serializable

class FilterDialogDirections(val baseFilter: AppliedFilters, val filterAndSorts: FilterAndSort) : NavDirections {
    override val actionId: Int = R.id.action_productListFragment_to_filterDialogFragment

    override val arguments: Bundle
        get() {
            val __result = Bundle()
            // Tests the declared class rather than the runtime object, so every call takes the
            // same branch, and Parcelable is chosen whenever both interfaces apply.
            if (Parcelable::class.java.isAssignableFrom(FilterAndSort::class.java)) {
                __result.putParcelable("filterAndSorts", this.filterAndSorts as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(FilterAndSort::class.java)) {
                __result.putSerializable("filterAndSorts", this.filterAndSorts as Serializable)
            } else {
                throw java.lang.UnsupportedOperationException(FilterAndSort::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }
            if (Parcelable::class.java.isAssignableFrom(AppliedFilters::class.java)) {
                __result.putParcelable("baseFilter", this.baseFilter as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(AppliedFilters::class.java)) {
                __result.putSerializable("baseFilter", this.baseFilter as Serializable)
            } else {
                // Throwing here means the Bundle is never returned half-filled, since
                // filterAndSorts was already put above.
                throw java.lang.UnsupportedOperationException(AppliedFilters::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }
            return __result
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FilterDialogDirections) return false
        if (filterAndSorts != other.filterAndSorts) return false
        if (baseFilter != other.baseFilter) return false
        return true
    }

    /**
     * Mixes the two hashes with multiplier 31, covering the same two fields that equals compares.
     */
    override fun hashCode(): Int = filterAndSorts.hashCode() * 31 + baseFilter.hashCode()

    override fun toString(): String =
        "ActionProductListFragmentToFilterDialogFragment(filterAndSorts=$filterAndSorts, baseFilter=$baseFilter)"
}
