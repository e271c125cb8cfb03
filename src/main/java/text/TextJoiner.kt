package text

import android.widget.TextView

/**
 * Joins a label, a separator and a value into one text view.
 */
object TextJoiner {
    fun join(first: String?, separator: String, second: String?, target: TextView) {
        target.text = listOfNotNull(first, second).joinToString(separator)
    }
}
