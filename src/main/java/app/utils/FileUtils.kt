package app.utils

import java.io.File

object FileUtils {

    /** The whole file as UTF-8 text. */
    @JvmStatic
    fun readText(file: File): String = file.readText()
}
