package app.utils

import android.widget.EditText
import app.input.setOnDoneAction
import java.io.File

object FileUtils {

    /** The whole file as UTF-8 text. */
    @JvmStatic
    fun readText(file: File): String = file.readText()

    /** Runs action when the keyboard's done key is pressed in editText. */
    @JvmStatic
    fun setOnDoneListener(editText: EditText, action: () -> Unit) = editText.setOnDoneAction(action)
}
