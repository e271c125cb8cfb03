package validation

import android.widget.EditText

/**
 * How a form field is checked. Simple fields carry no star in their title; Complex fields are
 * required and show one.
 */
sealed class ValidationType {

    /** Checked by its basic kind only; a null kind accepts anything. */
    data class Simple(val kind: Basic?) : ValidationType()

    /** A required field checked by its kind. */
    data class Complex(val kind: Kind) : ValidationType()

    sealed class Basic {
        /** A required e-mail address. */
        object Required : Basic()

        class NotEmpty : Basic()

        /** The same text as the other field, e.g. a repeated password. */
        class Matches(val other: EditText) : Basic()
    }

    sealed class Kind {
        /** A person's name. */
        class Numeric : Kind()
        object Text : Kind()
        object Email : Kind()
        class Password : Kind()

        /** A repeated password: the same text as the other field. */
        class Pin(val other: EditText) : Kind()
        object Phone : Kind()

        /** Required text; flag asks for the number keyboard. */
        class Masked(val flag: Boolean) : Kind()
    }
}
