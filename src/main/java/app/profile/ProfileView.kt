/*
 * Builds a profile edit form inside a StateLayout: a centered avatar image, editable name and
 * phone fields, a read-only e-mail field, a divider and a change-password row, with a save button
 * laid over the bottom of the form. The three fields are lateinit properties assigned while
 * contentLayout is initialized, so they exist before init runs and before any setCustomer call.
 * setCustomer fills the fields from a customer record, and the save button reads them back and
 * hands them to onFieldsChanged. showLoading tracks whether it has run before.
 */
package app.profile

import app.ext.applyBackgroundColor

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.localized
import app.helpers.AppUtils
import app.icon.ResourceProvider
import forms.isValidLayout
import app.ui.click.RowClickListener
import app.ui.navigator.AnimatedButton
import com.squareup.picasso.Picasso
import com.lanrevan.LanrevanUtils.Resources.model.Resource
import layout.LinearParams
import validation.ValidationType
import java.io.File

@SuppressLint("ViewConstructor")
class ProfileView(
    context: Context, private val localizationManager: app.language.LanguageManager,
    val onSaveAction: (() -> Unit)?,
    val onFieldsChanged: ((String, String, String) -> Unit)?,
    override val retryAction: () -> Unit
) : app.ui.navigator.ScreenLayout.StateLayout(context, localizationManager, true) {

    lateinit var nameField: app.ui.navigator.ValidatedTextField
    lateinit var emailField: app.ui.navigator.ValidatedTextField
    lateinit var phoneField: app.ui.navigator.ValidatedTextField
    /**
     * Must stay above contentLayout: Kotlin runs property initializers top to bottom, so moving
     * spacing below contentLayout would make the margins built there read 0.
     */
    private val spacing = app.support.AndroidHelpers.dpToPx(20)
    private val halfSpacing = spacing / 2

    val contentLayout = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL

        addView(ImageView(context).apply {
            // Any failure while fetching or copying the "profile" image resource yields null and
            // leaves the avatar blank.
            val file = try {
                val resource = ResourceProvider.getInstance().getResource("profile", Resource.Type.Image)
                val cacheFile = File(context.cacheDir, "profile")
                resource.copyTo(cacheFile)
                cacheFile
            } catch (e: Throwable) {
                null
            }
            if (file != null) Picasso.get().load(file).into(this)
        }, LinearParams(app.support.AndroidHelpers.dpToPx(80), app.support.AndroidHelpers.dpToPx(80))
            .apply {
                gravity = Gravity.CENTER_HORIZONTAL
                // The top margin is four times the pixel value of 20dp; where dpToPx(20) gives 60,
                // that is 240 px above the avatar.
                AppUtils.setMarginsEdges(
                    this,
                    0,
                    app.support.AndroidHelpers.dpToPx(20) * 2 * 2,
                    0,
                    0
                )
            })

        // Assigning the lateinit property inside this block makes it ready as soon as
        // contentLayout exists, before the init block reads it.
        nameField = app.ui.navigator.ValidatedTextField(context).apply {
            validationType = ValidationType.Complex(ValidationType.Kind.Numeric())
            imeOptions = EditorInfo.IME_ACTION_NEXT
            configureInput()
            setTitle(localized("Name"))
            setHint(localized("Please enter your name"))
        }
        addView(nameField, layout.LinearParams.Factory.createMatchWidthWrapHeight().apply {
            AppUtils.setMarginsEdges(this, spacing,
                app.support.AndroidHelpers.dpToPx(20), spacing, 0)
        })

        emailField = app.ui.navigator.ValidatedTextField(context).apply {
            // The e-mail is shown but cannot be edited; its text is still read back and passed on
            // when saving.
            isEnabled = false
            setTitle(localized("Email"))
            setIsActiveView(false)
        }
        addView(emailField, layout.LinearParams.Factory.createMatchWidthWrapHeight().apply {
            AppUtils.setMarginsEdges(this, spacing, 0, spacing, 0)
        })

        phoneField = app.ui.navigator.ValidatedTextField(context).apply {
            validationType = ValidationType.Complex(ValidationType.Kind.Phone)
            imeOptions = EditorInfo.IME_ACTION_DONE
            configureInput()
            setTitle(localized("Telephone"))
            setHint(localized("Please enter your phone number"))
        }
        addView(phoneField, layout.LinearParams.Factory.createMatchWidthWrapHeight().apply {
            AppUtils.setMarginsEdges(this, spacing, 0, spacing, 0)
        })

        addView(View(context).apply { this.applyBackgroundColor(style.ColorPalette.gray5) }, LinearParams.divider().apply {
            AppUtils.setMarginsEdges(this, spacing, 0, 0, 0)
        })

        addView(app.ui.row.SettingItemView(context, localizationManager).apply {
            setPaddingRelative(spacing, 0, spacing, 0)
            setText(localized("Change Password"))
            // Taps on the whole row go to a RowClickListener built from this view and the value 3.
            setOnClickListener(RowClickListener(this@ProfileView, 3))
        }, layout.LinearParams.Factory.createMatchWidthWrapHeight())
    }

    /**
     * The title is set only when the inherited action bar is a BackActionBar; for any other bar
     * the as? cast yields null and the call is skipped.
     */
    init {
        (actionBar as? app.ui.navigator.ActionBarView.BackActionBar)?.setTitle(localized("Profile"))

        val container = FrameLayout(context)
        container.addView(
            contentLayout,
            layout.FrameParams.Factory.createMatchParent()
        )

        // Added after contentLayout, so the button is drawn over the bottom of the form rather
        // than below it, lifted from the edge by a spacing bottom margin.
        container.addView(
            AnimatedButton.PrimaryButton(context).apply {
                text = localized("Save Changes")
                // The profile branch of NavigationClickListener, written here as a lambda: the
                // fields are sent only when the form is valid, as name, e-mail and phone.
                setOnClickListener {
                    if (contentLayout.isValidLayout()) {
                        onFieldsChanged?.invoke(nameField.getText(), emailField.getText(), phoneField.getText())
                    }
                }
            },
            layout.FrameParams.Factory.createMatchWidthWrapHeight().apply {
                gravity = Gravity.BOTTOM
                AppUtils.setMarginsEdges(this, halfSpacing, 0, halfSpacing, spacing)
            })

        setContentView(container, true)
    }

    /** Fills the form with the customer's name, e-mail and phone. */
    fun setCustomer(customer: app.checkout2.Customer.CustomerDetails) {
        // Only the first name fills the name field, and a null first name becomes an empty string;
        // e-mail and phone are passed as they come.
        nameField.setText(customer.firstName ?: "")
        emailField.setText(customer.email)
        phoneField.setText(customer.phone)
    }

    private var firstLaunch = true
    /**
     * The first call passes false to showProgress and every later call passes true, because the
     * flag is cleared after the first call.
     */
    override fun showLoading() {
        showProgress(!firstLaunch)
        firstLaunch = false
    }


    companion object {
        const val DEFAULT_MODE = 0
    }
}
