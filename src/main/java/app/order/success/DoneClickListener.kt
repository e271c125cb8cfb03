/*
 * Forwards any click to the OrderSuccessView's onDoneClick callback, ignoring the clicked view.
 */
package app.order.success

import android.view.View

internal class DoneClickListener(
    private val view: OrderSuccessView
) : View.OnClickListener {

    override fun onClick(v: View) {
        view.onDoneClick()
    }
}
