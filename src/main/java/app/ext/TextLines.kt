package app.ext

import android.text.TextUtils
import android.widget.TextView

/** Two lines tall, with longer text cut by a trailing ellipsis. */
fun TextView.setTwoLineEllipsis() {
    setLines(2)
    maxLines = 2
    ellipsize = TextUtils.TruncateAt.END
}
