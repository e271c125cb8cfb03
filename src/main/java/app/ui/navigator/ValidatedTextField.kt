/*
 * A vertical form field made of an optional title, a bordered frame holding the EditText and an
 * error icon, and an error caption below. Assigning validationType picks the keyboard input type
 * and re-renders the title, adding a red required star for Complex types. validate() runs the
 * EditText validation extension. On a ValidationException it shows the localized reason through
 * showError; on success it restores the resting look. normalBackground holds the red outline that
 * showError applies, and errorBackground the gray outline used at rest and after passing
 * validation.
 */
package app.ui.navigator

import android.animation.LayoutTransition
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.InputType
import android.text.method.PasswordTransformationMethod
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.localized
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import app.ext.applyStyledText
import app.ext.applyTypography
import app.ext.setMarginsEdges
import app.ext.applyTextColor
import app.ext.setSingleLineEllipsis
import app.input.setOnDoneAction
import app.input.validate
import app.ext.dpToPx
import com.gardavan.app.presentation.extension.ValidationException
import com.gardavan.app.presentation.view.Typography
import drawable.BackgroundBuilder
import layout.FrameParams
import layout.LinearParams
import style.ColorPalette
import style.DimensionResolver
import validation.ValidationType
import zoom.ErrorIndicator

@SuppressLint("ViewConstructor")
class ValidatedTextField(context: Context) : LinearLayout(context) {

    private val normalBackground: Drawable
    val errorBackground: Drawable
    val editText: EditText
    val titleView: CaptionTextView
    val inputContainer: FrameLayout
    val errorIcon: ErrorIndicator
    val errorView: CaptionTextView

    /**
     * A Simple type changes the input type only when its kind is Required; any other Simple kind
     * leaves the current input type in place.
     */
    var validationType: ValidationType = ValidationType.Simple(null)
        set(value) {
            when (value) {
                is ValidationType.Simple -> {
                    if (value.kind == ValidationType.Basic.Required) {
                        setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
                    }
                }
                is ValidationType.Complex -> {
                    when (value.kind) {
                        is ValidationType.Kind.Numeric ->
                            setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PERSON_NAME)
                        ValidationType.Kind.Text -> setInputType(InputType.TYPE_CLASS_TEXT)
                        ValidationType.Kind.Email ->
                            setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
                        is ValidationType.Kind.Password, is ValidationType.Kind.Pin -> {
                            // Password and Pin also set a password transformation so typed
                            // characters are masked.
                            setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
                            editText.transformationMethod = PasswordTransformationMethod()
                        }
                        ValidationType.Kind.Phone -> setInputType(InputType.TYPE_CLASS_PHONE)
                        is ValidationType.Kind.Masked -> {
                            // A Masked kind switches to a decimal number keyboard only when its
                            // flag is true. Otherwise the input type is left unchanged.
                            if ((value.kind as ValidationType.Kind.Masked).flag) {
                                setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_CLASS_NUMBER)
                            }
                        }
                    }
                }
            }
            // This must run before field is assigned, because field still holds the previous type.
            // For example, "Email *" under a Complex type becomes "Email", and the new type then
            // decides whether the star comes back.
            val shownTitle = titleView.text.toString()
                .let { if (field is ValidationType.Complex) it.removeSuffix(" *") else it }
            field = value
            // Re-renders from the title's current displayed text, without any previous star.
            setTitleWithStarIfPossible(shownTitle)
        }

    init {
        normalBackground = BackgroundBuilder(context).apply {
            setFillColor(ColorPalette.background)
            setStrokeColor(ColorPalette.red)
            setCornerRadius(DimensionResolver.getDp("General.cornerRadius", 9))
            state.strokeWidth = dpToPx(1)
        }.build()

        errorBackground = BackgroundBuilder(context).apply {
            setFillColor(ColorPalette.background)
            setStrokeColor(ColorPalette.gray3)
            setCornerRadius(DimensionResolver.getDp("General.cornerRadius", 9))
            state.strokeWidth = dpToPx(1)
        }.build()

        orientation = VERTICAL

        // Animates children as they appear and disappear, such as the title when setTitle first
        // makes it visible.
        layoutTransition = LayoutTransition().apply {
            enableTransitionType(LayoutTransition.APPEARING)
            enableTransitionType(LayoutTransition.DISAPPEARING)
        }

        // Starts GONE; only setTitle or setTitleWithoutStar makes it visible.
        titleView = CaptionTextView(context).apply {
            visibility = View.GONE
            applyTextColor(ColorPalette.gray2)
            applyTypography(Typography.M14)
        }
        addView(titleView, LinearParams.Factory.createMatchWidthWrapHeight())

        inputContainer = FrameLayout(context).apply {
            background = errorBackground
        }
        // A null background leaves the frame's outline as the only border. The generated id lets
        // setNextForward on another field point at this EditText.
        editText = EditText(context).apply {
            background = null
            minimumHeight = DimensionResolver.getDp("General.GardavanEditTextView.minimumHeight", 60)
            minimumWidth = DimensionResolver.getDp("General.GardavanEditTextView.minimumWidth", 80)
            textAlignment = View.TEXT_ALIGNMENT_VIEW_START
            id = View.generateViewId()
            applyTypography(Typography.R14)
            applyTextColor(ColorPalette.gray1)
            setHintTextColor(ColorPalette.gray3.resolve(context))
            setPaddingRelative(dpToPx(12), dpToPx(10), dpToPx(12), dpToPx(10))
        }
        inputContainer.addView(editText, FrameParams.Factory.createMatchWidthWrapHeight())
        errorIcon = ErrorIndicator(context).apply {
            visibility = View.GONE
        }
        // The error icon is a 15 dp square, centred vertically at the end with a 20 dp end margin.
        val size = dpToPx(15)
        inputContainer.addView(
            errorIcon,
            FrameParams(size, size).apply {
                gravity = Gravity.END or Gravity.CENTER_VERTICAL
                setMarginsEdges(0, 0, dpToPx(20), 0)
            }
        )
        addView(
            inputContainer,
            LinearParams.Factory.createMatchWidthWrapHeight().apply { setMarginsEdges(0, dpToPx(4), 0, 0) }
        )

        errorView = CaptionTextView(context).apply {
            applyTypography(Typography.L10)
            applyTextColor(ColorPalette.red)
        }
        addView(
            errorView,
            LinearParams.Factory.createMatchWidthWrapHeight().apply { setMarginsEdges(dpToPx(4), 0, 0, 0) }
        )
    }

    /**
     * Builds the title as an R12 gray2 segment. For Complex types it adds a space and a red star,
     * so "Name" becomes "Name *".
     */
    private fun setTitleWithStarIfPossible(title: String) {
        val text = SegmentedText().apply {
            addSegment(
                title,
                SegmentedText.SegmentAttributes(
                    typography = Typography.R12,
                    textStyle = ColorPalette.gray2
                )
            )
            if (validationType is ValidationType.Complex) {
                addSegment(" ", null)
                addSegment(
                    "*",
                    SegmentedText.SegmentAttributes(
                        typography = Typography.R12,
                        textStyle = ColorPalette.red
                    )
                )
            }
        }
        titleView.applyStyledText(text)
    }

    fun resetStyle() {
        editText.setSingleLineEllipsis()
    }

    /**
     * A blank message makes the caption INVISIBLE, so it keeps its space, while the red title and
     * outline are still applied.
     */
    fun showError(message: String) {
        titleView.applyTextColor(ColorPalette.red)
        inputContainer.background = normalBackground
        errorView.isInvisible = message.isBlank()
        errorView.text = message
    }

    /**
     * Only ValidationException is caught, so any other exception from the extension propagates. A
     * pass resets the title colour, outline and caption.
     */
    fun validate(): Boolean {
        try {
            editText.validate(validationType)
            titleView.applyTextColor(ColorPalette.gray2)
            inputContainer.background = errorBackground
            errorView.isInvisible = true
            return true
        } catch (e: ValidationException) {
            showError(localized(e.reason))
            return false
        }
    }

    fun getText(): String = editText.text.toString()

    /**
     * Runs the same validation, so it also restyles the field.
     */
    fun isValid(): Boolean = validate()

    /**
     * Measures with spec 0, which is UNSPECIFIED, to get the title's natural height, then adds 4
     * dp to match the top margin given to inputContainer.
     */
    val topTitleMargin: Int
        get() = titleView.run {
            measure(0, 0)
            measuredHeight + dpToPx(4)
        }

    /**
     * A disabled field also gets gray3 text.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        editText.isEnabled = enabled
        editText.applyTextColor(
            if (enabled) ColorPalette.gray1
            else ColorPalette.gray3
        )
    }

    fun setHint(hint: String) {
        editText.hint = hint
    }

    fun setImeOptions(imeOptions: Int) {
        editText.imeOptions = imeOptions
    }

    fun setInputType(type: Int) {
        editText.inputType = type
    }

    /**
     * With false, the EditText cannot take focus and shows no cursor, so no keyboard opens from
     * it.
     */
    fun setIsActiveView(isActiveView: Boolean) {
        editText.isFocusable = isActiveView
        editText.isCursorVisible = isActiveView
    }

    /**
     * The parameter is another field. Its inner EditText becomes the forward focus target, for
     * example for the IME next action.
     */
    fun setNextForward(editText: ValidatedTextField) {
        this.editText.nextFocusForwardId = editText.editText.id
    }

    /**
     * This makes the EditText unfocusable and gives it the same listener, so a tap runs the
     * listener instead of opening the keyboard. This happens even when the listener is null.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        super.setOnClickListener(l)
        editText.isFocusable = false
        editText.isCursorVisible = false
        editText.setOnClickListener(l)
    }

    fun setOnDoneListener(action: () -> Unit) {
        editText.setOnDoneAction(action)
    }

    fun setText(text: String) {
        editText.setText(text, TextView.BufferType.EDITABLE)
    }

    /**
     * The JVM names keep these accessors from clashing with the explicit setTitle, setHint,
     * getText and setText functions of the same signatures.
     */
    @set:JvmName("assignTitle")
    var title: String
        get() = titleView.text.toString()
        set(value) = setTitle(value)

    @set:JvmName("assignHint")
    var hint: String
        get() = editText.hint?.toString() ?: ""
        set(value) = setHint(value)

    @get:JvmName("textValue")
    @set:JvmName("assignText")
    var text: String
        get() = getText()
        set(value) = setText(value)

    fun setTitle(title: String) {
        setTitleWithStarIfPossible(title)
        titleView.isVisible = true
    }

    /**
     * Sets plain text with no styling. A later validationType assignment re-renders this title and
     * may add the star.
     */
    fun setTitleWithoutStar(title: String) {
        titleView.text = title
        titleView.isVisible = true
    }
}
