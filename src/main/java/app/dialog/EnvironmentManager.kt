/*
 * Contract for supplying the API base url and showing an environment dialog from a fragment.
 */
package app.dialog

import androidx.fragment.app.Fragment

interface EnvironmentManager {
    fun getBaseUrl(): String
    fun showEnvironmentDialog(fragment: Fragment)
}
