/*
 * Navigation commands a view model posts; NavigateBackTo pops back to destinationId, by default
 * the navigator fragment, and keeps it.
 */
package app.ui

import com.gardavan.app.R

/**
 * Info for one navigation command.
 */
sealed class NavCommand {
    object NavigateUp : NavCommand()

    data class NavigateTo(@JvmField val directions: androidx.navigation.NavDirections) : NavCommand()

    data class NavigateBackTo(@JvmField val destinationId: Int = R.id.navigatorFragment) : NavCommand()
}
