package nav

import androidx.lifecycle.q_2

interface NavArgsProvider : q_2 {
    /**
     * Returns the holder that callers read navigation arguments from.
     */
    fun getArgs(): ArgsHolder
}
