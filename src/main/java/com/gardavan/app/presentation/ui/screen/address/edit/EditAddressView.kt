/*
 * Builds the screen for adding or editing a delivery address, with extra account-creation fields
 * when the checkout is for a new customer. Every input field is built as a property before the
 * init block runs, and most are registered with the CartController, whose setOnEmptyChange
 * callback then switches the Save button on and off. The init block picks which fields to show
 * from newCustomer and emailEnabled, and stacks them in a scroll view above a fixed button bar.
 * Tapping the area field only calls onAreaSelected, and the chosen area comes back through
 * selectArea. buildAddress reads the fields back into an Address.Item and needs an area to be
 * selected first.
 */
package com.gardavan.app.presentation.ui.screen.address.edit

import app.ext.applyBackgroundColor

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.appcompat.widget.localized
import app.checkout2.Customer
import com.gardavan.app.core.entity.Address
import com.gardavan.app.core.entity.Area
import com.gardavan.app.presentation.view.Typography
import app.ui.controller.CartController
import app.ext.dpToPx
import app.ext.applyTypography
import app.ext.setMarginsEdges
import app.language.LanguageManager
import layout.FrameParams
import layout.LinearParams
import layout.MatchWidthParams
import style.ColorPalette
import app.ext.textColor
import validation.ShowKeyboardTask
import validation.ValidationType
import validation.ValidationType.Basic
import validation.ValidationType.Complex
import validation.ValidationType.Kind.Email
import validation.ValidationType.Kind.Masked
import validation.ValidationType.Kind.Numeric
import validation.ValidationType.Kind.Password
import validation.ValidationType.Kind.Phone
import validation.ValidationType.Kind.Pin
import validation.ValidationType.Simple
import app.ui.navigator.ActionBarView
import app.ui.navigator.AnimatedButton
import app.ui.navigator.CaptionTextView
import app.ui.navigator.ScreenLayout
import app.ui.navigator.ValidatedTextField
import app.ui.listeners.SaveOrCallClickListener

@SuppressLint("ViewConstructor")
class EditAddressView(
    context: Context,
    localizationManager: LanguageManager,
    @JvmField val user: Customer.CustomerDetails?,
    @JvmField val newCustomer: Boolean,
    private val address: Address.Item?,
    private val editTextsValidator: CartController,
    private val emailEnabled: Boolean,
    private val onAreaSelected: () -> Unit,
    @JvmField val onAddressSelected: (Address.Item) -> Unit,
    private val onDone: () -> Unit
) : ScreenLayout.StateLayout(context, localizationManager, true) {

    /**
     * Registered with the validator only for a new customer, as is every field made by
     * createNewUserEditText, and validated with the same type as nameField.
     */
    @JvmField val newUserNameField = createNewUserEditText(
        localized("Name"),
        localized("Enter a name"),
        Complex(
            Numeric()
        )
    )

    @JvmField val newUserEmailField = createNewUserEditText(
        localized("Email"),
        localized("Please Enter your email"),
        Complex(
            Email
        )
    )

    @JvmField val newUserPhoneField = createNewUserEditText(
        localized("Phone"),
        localized("Enter your phone number"),
        Complex(
            Phone
        )
    ).apply {
        // Prefill the phone number of a new customer when the address has none
        if (newCustomer && address?.phone.isNullOrBlank() && user != null) {
            // The customer's phone is trimmed before it is set, which the existing-customer branch
            // of phoneField does not do.
            setText(user.phone.trim())
            // Validates right after the text is set in code, so the prefilled value's error state
            // shows before the user types anything.
            validate()
        }
    }

    @JvmField val passwordField = createNewUserEditText(
        localized("Password"),
        localized("Please enter your password"),
        Complex(
            Password()
        )
    )

    /**
     * Must be declared after passwordField, because Pin is given that field's editText to compare
     * against; initializers run top to bottom, so moving it above would hand Pin an uninitialised
     * field.
     */
    private val confirmPasswordField = createNewUserEditText(
        localized("Confirm Password"),
        localized("Please confirm your password"),
        Complex(
            Pin(
                passwordField.editText
            )
        )
    ).apply {
        // Re-validate the confirmation whenever the password changes
        passwordField.editText.addTextChangedListener(
            ValidationWatcher(
                this
            )
        )
    }

    /**
     * The fifth argument is bind, so this field is registered with the validator only when it is
     * shown, which is when newCustomer is false.
     */
    @JvmField val nameField = createEditText(
        localized("Name"),
        localized("Enter a name"),
        address?.name,
        Complex(Numeric()),
        !newCustomer
    )

    /**
     * Both the bind flag and the email input type follow the same condition that init uses to show
     * the field, so a hidden email field is never checked by the validator.
     */
    @JvmField val emailField = createEditText(
        localized("Email"),
        localized("Please Enter your email"),
        address?.email,
        Simple(Basic.Required),
        !emailEnabled && !newCustomer
    ).apply { setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS) }

    @JvmField val phoneField = createEditText(
        localized("Phone"),
        localized("Enter your phone number"),
        address?.phone,
        Complex(Phone),
        !newCustomer
    ).apply {
        // For an existing customer whose address has no phone, the stored customer phone fills the
        // field untrimmed; when user is null the field stays empty.
        if (!newCustomer && address?.phone.isNullOrBlank()) {
            user?.let { customerDetails ->
                setText(customerDetails.phone)
                validate()
            }
        }
    }

    /**
     * Built by hand instead of with createEditText so that it can act as a dropdown: the end
     * padding of 35dp leaves room for the arrow icon, and a click opens the chooser instead of
     * typing.
     */
    private val areaField = ValidatedTextField(getContext()).apply {
        val registrationText =
            address?.area?.let {
                // The area name is shown if there is one, otherwise its key; when both are null,
                // or there is no area, the field starts empty.
                it.name ?: it.key
            }
        resetStyle()
        setTitle(localized("Area"))
        setImeOptions(EditorInfo.IME_ACTION_DONE)
        setOnDoneListener {
            onDone()
        }
        setValidationType(
            Complex(
                Masked(false)
            )
        )
        setHint(localized("Choose Area"))
        registrationText?.let(::setText)
        val iconColor = ColorPalette.gray3
        inputView.setPaddingRelative(
            dpToPx(12),
            dpToPx(10),
            dpToPx(20) + dpToPx(15),
            dpToPx(10)
        )
        // The error icon is forced visible and used as the dropdown arrow, so its visibility does
        // not follow the validation state.
        errorIcon.visibility = VISIBLE
        errorIcon.setIcon("arrowDown")
        errorIcon.setColor(iconColor)
        editTextsValidator.bind(this)
        setOnClickListener {
            // Opens the area chooser, whether or not an area has been chosen yet.
            onAreaSelected()
        }
    }

    @JvmField val blockField = createEditText(
        localized("Block"),
        localized("Enter your block"),
        address?.block,
        Complex(
            Masked(false)
        )
    )

    @JvmField val streetField = createEditText(
        localized("Street"),
        localized("Enter your street"),
        address?.street,
        Complex(
            Masked(false)
        )
    )

    /**
     * No validation type is passed, so setValidationType is never called on it, but it is still
     * registered with the validator; floor and apartment are built the same way.
     */
    @JvmField val avenueField = createEditText(
        localized("Avenue"),
        localized("Enter your avenue name"),
        address?.avenue
    )

    @JvmField val buildingNumberField = createEditText(
        localized("Building Number"),
        localized("Enter your building number"),
        address?.buildingNumber,
        Complex(
            Masked(false)
        )
    )

    @JvmField val floorField = createEditText(
        localized("Floor"),
        localized("Enter your floor"),
        address?.floor
    )

    @JvmField val apartmentField = createEditText(
        localized("Apartment"),
        localized("Enter your apartment"),
        address?.apartment
    )

    /**
     * The only field that keeps its default style, because resetStyle is false.
     */
    @JvmField val instructionField = createEditText(
        localized("Delivery instruction"),
        localized("Enter delivery instruction"),
        address?.deliveryInstruction,
        bind = true,
        resetStyle = false
    )

    @JvmField val scrollView: ScrollView
    /**
     * Public and mutable; it is seeded from the edited address in init, and buildAddress fails
     * while it is null.
     */
    @JvmField var selectedArea: Area.Item? = null
    private val saveButton: AnimatedButton.PrimaryButton

    init {
        val padding = dpToPx(20)
        // Seeding from the edited address lets a saved address be saved again without picking its
        // area a second time.
        selectedArea = address?.area
        val buttonHeight = dpToPx(100)
        (actionBar as? ActionBarView.BackActionBar)?.setTitle(
            when {
                address?.id != null -> localized("Edit Address")
                newCustomer -> localized("New Customer Checkout")
                else -> localized("Add Address")
            }
        )
        val contentView = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
        }
        val scroll = ScrollView(context)
        val fieldsLayout = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            // Half of the 20dp padding, which is 10dp, goes above and below the field list.
            setPaddingRelative(0, padding / 2, 0, padding / 2)
            if (newCustomer) {
                // New customers see a "Create Account" section with the five account fields,
                // followed by an "Add Address" label in place of the name, email and phone fields.
                addView(createLabel(localized("Create Account")), LinearParams.matchWidthWrapHeight().apply { setMarginsEdges(0, 0, 0, padding / 2) })
                addView(newUserNameField, LinearParams.matchWidthWrapHeight())
                addView(newUserEmailField, LinearParams.matchWidthWrapHeight())
                addView(newUserPhoneField, LinearParams.matchWidthWrapHeight())
                addView(passwordField, LinearParams.matchWidthWrapHeight())
                addView(confirmPasswordField, LinearParams.matchWidthWrapHeight())
                addView(createLabel(localized("Add Address")), LinearParams.matchWidthWrapHeight().apply {
                    setMarginsEdges(0, 0, 0, dpToPx(20) / 2)
                })
            }
            if (!newCustomer) {
                addView(nameField, LinearParams.matchWidthWrapHeight())
            }
            // Uses the same condition as emailField's bind flag.
            if (!emailEnabled && !newCustomer) {
                addView(emailField, LinearParams.matchWidthWrapHeight())
            }
            if (!newCustomer) {
                addView(phoneField, LinearParams.matchWidthWrapHeight())
            }
            addView(areaField, LinearParams.matchWidthWrapHeight())
            addView(blockField, LinearParams.matchWidthWrapHeight())
            addView(streetField, LinearParams.matchWidthWrapHeight())
            addView(avenueField, LinearParams.matchWidthWrapHeight())
            addView(buildingNumberField, LinearParams.matchWidthWrapHeight())
            addView(floorField, LinearParams.matchWidthWrapHeight())
            addView(apartmentField, LinearParams.matchWidthWrapHeight())
            addView(instructionField, LinearParams.matchWidthWrapHeight())
        }
        scroll.addView(fieldsLayout, MatchWidthParams.Factory.create().apply { setMarginsEdges(padding, 0, padding, 0) })
        scrollView = scroll
        // The weight lets the scroll view take all height left over after the 100dp button bar
        // added below it.
        contentView.addView(scrollView, LinearParams.createWeightedMatchWidth())
        val buttonContainer = FrameLayout(context).apply {
            elevation = dpToPx(10).toFloat()
            isClickable = false
            this.applyBackgroundColor(ColorPalette.background)
            setPadding(padding, padding, padding, padding)
        }
        saveButton = AnimatedButton.PrimaryButton(getContext()).apply {
            setText(localized("Save"))
            // Enabled at first only when an existing address is being edited; from then on the
            // validator callback registered below decides.
            isEnabled = address != null
            setOnClickListener(SaveOrCallClickListener(0, this@EditAddressView))
        }
        buttonContainer.addView(saveButton, FrameParams.matchParent())
        contentView.addView(buttonContainer, LinearParams(ViewGroup.LayoutParams.MATCH_PARENT, buttonHeight))
        // Whatever boolean the validator reports is passed straight to the button, replacing the
        // initial state set above.
        editTextsValidator.setOnEmptyChange { saveButton.isEnabled = it }
        setContentView(contentView, false)
    }

    /**
     * Defaults are no text, no validation type, registration with the validator and reset styling.
     */
    private fun createEditText(
        title: String,
        hint: String,
        text: String? = null,
        validationType: ValidationType? = null,
        bind: Boolean = true,
        resetStyle: Boolean = true
    ): ValidatedTextField {
        return ValidatedTextField(context).apply {
            if (resetStyle) {
                resetStyle()
            }
            // A null text leaves the field empty instead of setting an empty string.
            text?.let(::setText)
            setTitle(title)
            if (validationType != null) {
                setValidationType(validationType)
            }
            setImeOptions(EditorInfo.IME_ACTION_DONE)
            setOnDoneListener { onDone() }
            setHint(hint)
            if (bind) {
                editTextsValidator.bind(this)
            }
        }
    }

    /**
     * A null item clears selectedArea but leaves the area field's text as it was.
     */
    private fun setSelectedArea(item: Area.Item?) {
        selectedArea = item
        if (item != null) {
            // The name is shown if present, otherwise the key, otherwise an empty string; for
            // example, an item with no name and key "K" shows "K".
            areaField.setText(item.name ?: item.key ?: "")
        }
    }

    /**
     * Each value is trimmed. The name, email and phone are read from nameField, emailField and
     * phoneField even when those fields are hidden, so in that case they hold whatever the fields
     * were prefilled with.
     */
    private fun buildAddress(): Address.Item {
        // Throws IllegalArgumentException if no area has been selected; the id and password
        // carry over from the edited address, with no password for a new one.
        return Address.Item(
            id = address?.id,
            name = nameField.getText().trim(),
            email = emailField.getText().trim(),
            phone = phoneField.getText().trim(),
            block = blockField.getText().trim(),
            street = streetField.getText().trim(),
            avenue = avenueField.getText().trim(),
            buildingNumber = buildingNumberField.getText().trim(),
            floor = floorField.getText().trim(),
            apartment = apartmentField.getText().trim(),
            deliveryInstruction = instructionField.getText().trim(),
            area = requireNotNull(selectedArea),
            password = address?.password
        )
    }

    /**
     * The message is not shown; error, empty and network-error states all fall back to showing the
     * form.
     */
    override fun showError(msg: String) {
        showContent()
    }

    override fun showLoading() {
        showProgress(true)
    }

    override fun showEmpty() {
        showContent()
    }

    override fun showNetworkError() {
        showContent()
    }

    /**
     * Retrying does nothing on this screen.
     */
    override val retryAction: () -> Unit
        get() = {}

    /**
     * Called with the area picked after onAreaSelected; it fills the area field and moves focus on
     * to the block field.
     */
    fun selectArea(area: Area.Item) {
        setSelectedArea(area)
        blockField.editText.apply {
            requestFocus()
            // The keyboard task runs 100 ms after focus is requested instead of at once.
            postDelayed(
                ShowKeyboardTask(
                    0,
                    context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?,
                    this
                ),
                100
            )
        }
    }

    /**
     * Registration with the validator depends on newCustomer, so in existing-customer mode these
     * fields are built but never checked.
     */
    private fun createNewUserEditText(
        title: String,
        hint: String,
        validationType: ValidationType
    ): ValidatedTextField {
        return ValidatedTextField(getContext()).apply {
            resetStyle()
            setValidationType(validationType)
            setTitle(title)
            setImeOptions(EditorInfo.IME_ACTION_DONE)
            setOnDoneListener { onDone() }
            setHint(hint)
            if (newCustomer) {
                editTextsValidator.bind(this)
            }
        }
    }

    private fun createLabel(text: String): CaptionTextView {
        return CaptionTextView(getContext()).apply {
            setText(text)
            textColor = ColorPalette.gray1
            applyTypography(Typography.B16)
        }
    }

    /**
     * Re-validates the given field after every change to whichever text it is attached to; here it
     * watches the password so the confirmation is checked again.
     */
    private class ValidationWatcher(private val textField: ValidatedTextField) : TextWatcher {
        override fun beforeTextChanged(sequence: CharSequence?, i: Int, i2: Int, i3: Int) {}
        override fun onTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {}
        override fun afterTextChanged(editable: Editable?) {
            textField.validate()
        }
    }
}
