/*
 * The methods a view implements so that the state fragments accept it as their view.
 */
package app.ui

interface ViewStateCallbacks {
    fun showNetworkError()
    fun showLoading()
    fun showEmpty()
    fun showData()
    fun showError(msg: String)
}
