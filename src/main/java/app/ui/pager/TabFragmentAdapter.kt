package app.ui.pager

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

/*
 * Provides functionality for managing and providing access to fragments in a ViewPager2.
 * Useful for organizing and displaying multiple fragments within a tabbed interface.
 *
 * Field fragments: Stores a list of fragments to be displayed in the ViewPager2.
 * Method getItemCount(): Returns the number of fragments managed by the adapter, facilitating the correct number of tabs or pages in the ViewPager2.
 * Method createFragment(position): Returns the stored fragment for the given page the first time, and a fresh copy of it afterwards.
 */

class TabFragmentAdapter(activity: Fragment) : FragmentStateAdapter(activity) {
    val fragments = ArrayList<Fragment>()
    private val handedOut = HashSet<Fragment>()

    /**
     * The page count follows the list. Changing the list after it is attached needs a notify call
     * on the adapter.
     */
    override fun getItemCount(): Int = fragments.size

    /**
     * Returns the stored instance the first time, then a new instance of the same class with a copy
     * of its arguments. The position must be within fragments.
     */
    override fun createFragment(position: Int): Fragment {
        val source = fragments[position]
        if (handedOut.add(source)) return source
        return source.javaClass.getDeclaredConstructor().newInstance().apply {
            arguments = source.arguments?.let { Bundle(it) }
        }
    }
}
