/*
 * A closed set of four stateless view states with no behaviour attached.
 */
package app.ui.navigator

sealed class ViewState {
    object Hidden: ViewState()
    object Visible: ViewState()
    object Pending: ViewState()
    object Empty: ViewState()
}
