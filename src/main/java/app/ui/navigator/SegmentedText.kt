package app.ui.navigator

import app.colors.ColorPair
import com.gardavan.app.presentation.view.Typography
import app.theme.ThemeColorResource

/*
 * Provides functionality for constructing text made of separately styled segments.
 * Allows adding multiple text segments, each with optional attributes like typography and text color.
 * Useful for scenarios where different parts of a text need to be styled differently, such as highlighting certain portions of text.
 *
 * Segment(string, attribute): Represents a segment of text with an optional attribute specifying its styling.
 * SegmentAttributes(typography, textStyle): Defines optional styling attributes for a text segment, including typography and text color; isUnderlined is always false.
 * Field segments: The list of added text segments.
 * Method addSegment(string, attribute): Adds a new segment to the text with the given styling attributes.
 */

class SegmentedText {
    data class Segment(val string: String, val attribute: SegmentAttributes?)

    class SegmentAttributes(
        val typography: Typography? = null,
        textStyle: ThemeColorResource? = null
    ) {
        /**
         * The assignment compiles only because ThemeColorResource is assignable to ColorPair.
         */
        val textStyle: ColorPair? = textStyle
        /**
         * Fixed at false. No constructor argument can change it.
         */
        val isUnderlined: Boolean = false

        /** The form most callers use, with the colour named color. */
        constructor(typography: Typography? = null, color: ThemeColorResource?, vararg unused: Unit) : this(typography, color)
    }

    val segments: ArrayList<Segment> = ArrayList()

    fun addSegment(string: String, attribute: SegmentAttributes?) {
        // Segments keep insertion order. Duplicates and null attributes are kept as given.
        segments.add(Segment(string, attribute))
    }
}
