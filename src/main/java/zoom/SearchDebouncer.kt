package zoom

import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import java.lang.ref.WeakReference

/**
 * Watches a text field and reports its text to the listener once the text has stayed unchanged
 * for delayMillis; every change restarts the wait.
 */
class SearchDebouncer(editText: EditText) {

    interface Listener {
        fun onDebounced(result: String)
    }

    var listener: Listener? = null
    var delayMillis: Long = 500L

    var editTextRef: WeakReference<EditText>? = WeakReference(editText)
    val handler = Handler(Looper.getMainLooper())

    val debounceRunnable = Runnable {
        editTextRef?.get()?.let { listener?.onDebounced(it.text.toString()) }
    }

    val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        override fun afterTextChanged(s: Editable?) {
            handler.removeCallbacks(debounceRunnable)
            handler.postDelayed(debounceRunnable, delayMillis)
        }
    }

    init {
        editText.addTextChangedListener(textWatcher)
    }
}
