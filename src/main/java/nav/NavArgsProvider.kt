/*
 * Navigation arguments that can also hand back an ArgsHolder through getArgs.
 */
package nav

import androidx.navigation.NavArgs

interface NavArgsProvider : NavArgs {
    fun getArgs(): ArgsHolder
}
