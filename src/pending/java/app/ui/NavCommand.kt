package app.ui

import com.gardavan.app.R

/**
 * Info for one navigation command.
 */
sealed class NavCommand {
    object NavigateUp : NavCommand()

    data class To(val directions: f1.n_2) : NavCommand()

    /**
     * Without an argument, goes back to navigatorFragment.
     */
    data class BackTo(val destinationId: Int = R.id.navigatorFragment) : NavCommand()
}
