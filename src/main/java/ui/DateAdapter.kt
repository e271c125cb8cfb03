/*
 * Spinner adapter for dates that puts a null entry at position 0 as a blank first choice that
 * cannot be picked. Real dates therefore start at position 1, so three dates give a count of four.
 */
package ui

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import java.util.Date

class DateAdapter(context: Context, list: List<Date>) :
    ArrayAdapter<Date>(context, 0, mutableListOf<Date?>(null).apply { addAll(list) }) {

    // Position 0 holds an empty placeholder entry
    override fun isEnabled(position: Int): Boolean {
        return position != 0
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        return if (position != 0) {
            DateView(context).apply {
                getItem(position)?.let { bind(it) }
            }
        } else {
            View(context)
        }
    }

    // A new DateView is built on every call and convertView is ignored. At position 0 the view
    // stays unbound, since getItem returns null there.
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return DateView(context).apply {
            getItem(position)?.let { bind(it) }
        }
    }

}
