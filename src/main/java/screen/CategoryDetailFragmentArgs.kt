package screen

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The arguments of the productListFragment destination (CategoryDetailFragment): the category to
 * show and its title, under the keys ProductListFragmentAction writes.
 */
data class CategoryDetailFragmentArgs(val categoryId: String, val categoryTitle: String) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CategoryDetailFragmentArgs {
            bundle.classLoader = CategoryDetailFragmentArgs::class.java.classLoader
            val categoryId = bundle.getString("categoryId")
                ?: throw IllegalArgumentException("Required argument \"categoryId\" is missing and does not have an android:defaultValue")
            val title = bundle.getString("title")
                ?: throw IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue")
            return CategoryDetailFragmentArgs(categoryId, title)
        }
    }
}
