/*
 * Holds the value for one toast: two commands with the same message and type are equal and hash
 * alike.
 */
package app.ui

/**
 * A toast message and its type.
 */
class ToastCommand(@JvmField val message: String, @JvmField val type: ToastType) {
    sealed class ToastType {
        object Info : ToastType()
        object Error : ToastType()
        object Warning : ToastType()
        object Success : ToastType()
    }

    /**
     * The type values are singleton objects without their own equals, so the type comparison below
     * checks identity.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ToastCommand) return false

        if (message != other.message) return false
        if (type != other.type) return false

        return true
    }

    override fun hashCode(): Int {
        var result = message.hashCode()
        result = 31 * result + type.hashCode()
        return result
    }

    override fun toString(): String =
        "ToastCommand(msg=$message, type=$type)"

}
