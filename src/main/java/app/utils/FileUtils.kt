package app.utils

import android.view.inputmethod.EditorInfo
import android.widget.EditText
import java.io.File

object FileUtils {

    /** The whole file as UTF-8 text. */
    @JvmStatic
    fun readText(file: File): String = file.readText()

    /** Runs action when the keyboard's Done key is pressed in editText. */
    @JvmStatic
    fun setOnDoneListener(editText: EditText, action: () -> Unit) {
        editText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                action()
                true
            } else {
                false
            }
        }
    }
}
