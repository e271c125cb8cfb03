package uihelpers

/**
 * Parameters of the running build.
 */
class AndroidParameterUtils {
    /**
     * The build type this app was built as.
     */
    fun getBuildConfig(): String = "release"
}
