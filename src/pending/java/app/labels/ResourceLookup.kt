package app.labels

import androidx.appcompat.widget.o_2

object ResourceLookup {
    /**
     * Looked up again on every call; nothing is cached here.
     */
    fun getLabel(): String = o_2.g("KD")
}
