/*
 * End-to-end Robolectric tests that drive the whole app through AppHarness against its stub
 * server, on a 360x640dp xhdpi screen with native graphics so screenshots render. Each test
 * launches past the first-run screens, finds fields by hint and buttons by text, and waits on the
 * navigation destination or on the session kept in Koin. tearDown closes the harness, which stops
 * the activity, the server and Koin, so the next test starts a new app on a new server.
 */
package com.gardavan.app

import android.database.sqlite.SQLiteDatabase
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.session.SessionPrefs
import app.ui.forgot.ForgotPasswordView
import com.gardavan.app.data.cart.CartManager
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import zoom.TopAlertView

/**
 * The account jobs from the program's start on the replacement server: login, sign-up, sign-out,
 * profile and password, and the address book.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AccountJobsTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own harness and server.
     */
    private val app = AppHarness()

    @After
    fun tearDown() = app.close()

    /**
     * Looked up on each use, since Koin only exists between the app's launch and close.
     */
    private val session: SessionPrefs get() = GlobalContext.get().get()

    /** Starts past the first-run screens (language chosen, onboarding seen) on the home tab. */
    private fun start() {
        app.launchPastFirstRun()
        app.waitForDestination("navigatorFragment")
    }

    private fun openLogin() {
        app.tapTab("tab_home") // tapTab skips a tab already shown, as Account is after a sign-out
        app.tapTab("tab_account")
        app.waitForDestination("loginBottomSheetDialogFragment")
    }

    private fun login(email: String, password: String, rememberMe: Boolean) {
        openLogin()
        app.type("Please Enter your email", email)
        app.type("Please enter your password", password)
        // Remember Me is left as it is unless asked for.
        if (rememberMe) app.tapIn("Remember Me")
        app.tapIn("Sign In")
        // Waits for both the session and the return to the navigator, so callers can tap its tabs
        // next.
        app.waitUntil("the login") { session.isLoggedIn() && app.destination == "navigatorFragment" }
    }

    private fun signOut() {
        app.tap("Sign Out")
        app.tapIn("Yes")
        app.waitUntil("the sign-out") { !session.isLoggedIn() }
    }

    @Test
    fun loginWithRememberMeKeepsTheGuestCart() {
        start()
        val cart: CartManager = GlobalContext.get().get()
        // A product added before login sits in the guest cart; its ids are kept to find them in
        // the customer's cart after login.
        runBlocking { cart.requestAddToCart("1", 1, null, null) }
        val guestItems = cart.cart!!.items.map { it.productId }

        openLogin()
        app.tapIn("Sign In")
        // Sign In with empty fields keeps the sheet open and shows the required-field error.
        assertEquals("the form refuses an empty e-mail", "loginBottomSheetDialogFragment", app.destination)
        assertTrue(app.texts(app.top()).contains("This field is required"))
        app.type("Please Enter your email", "demo@store.example")
        app.type("Please enter your password", "wrong-password")
        app.tapIn("Remember Me")
        app.tapIn("Sign In")
        app.waitUntil("the refused login") { (ShadowToast.getLatestToast()?.view as? TopAlertView)?.message == "Invalid login or password." }
        // Back closes the login sheet, so the next openLogin starts from the navigator.
        ShadowDialog.getLatestDialog().onBackPressed()
        app.waitForDestination("navigatorFragment")
        openLogin()
        // Remember Me was ticked on the refused login, yet the reopened form starts empty.
        assertEquals("a refused login is not remembered", "", emailField().text.toString())
        app.back()

        login("demo@store.example", "demo1234", rememberMe = true)
        app.show("account-menu")
        assertTrue(app.texts().containsAll(listOf("Profile", "Address Book", "Sign Out")))
        // The cart is fetched again after login before its items are compared with the guest ones.
        runBlocking { cart.requestCart(false) }
        assertTrue("the guest cart joins the customer's", cart.cart!!.items.map { it.productId }.containsAll(guestItems))

        signOut()
        openLogin()
        assertEquals("remember-me fills the form", "demo@store.example", emailField().text.toString())
    }

    private fun emailField() = app.find<EditText>(app.top()) { it is EditText && it.hint?.toString() == "Please Enter your email" }!!

    @Test
    fun theFormerAppsSavedLoginSignsIn() {
        val context = RuntimeEnvironment.getApplication()
        // Seeds a database named RKStorage with a catalystLocalStorage row under autologin_info
        // holding an e-mail and password. The app must read it at start and sign in with it.
        // mkdirs makes the databases folder, which may not exist yet.
        SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("RKStorage").apply { parentFile!!.mkdirs() }, null).use {
            it.execSQL("CREATE TABLE catalystLocalStorage (key TEXT, value TEXT)")
            it.execSQL("INSERT INTO catalystLocalStorage VALUES ('autologin_info', ?)", arrayOf("""{"email":"demo@store.example","password":"demo1234"}"""))
        }
        start()
        app.waitUntil("the migrated login") { session.isLoggedIn() }
        assertEquals("demo@store.example", session.getEmail())
    }

    @Test
    fun forgotPasswordSendsOnlyAValidEmail() {
        start()
        openLogin()
        app.tapIn("Forget Password?")
        val page = app.find<ForgotPasswordView>(app.top()) { it is ForgotPasswordView }!!
        // Send with an empty field must show the error and send nothing; the count of 1 below
        // proves no request left before the e-mail was typed.
        app.tapIn("Send", page)
        app.waitUntil("the empty field's error") { "This field is required" in app.texts(page) }
        app.type("Please Enter your email", "demo@store.example", page)
        app.tapIn("Send", page)
        app.waitUntil("the reset request") { app.server.requests.any { "forgetpassword" in it && "store.example" in it } }
        assertEquals(1, app.server.requests.count { "forgetpassword" in it })
    }

    @Test
    fun signUpThenSignOut() {
        start()
        openLogin()
        app.tapIn("Need an account? Sign Up")
        app.type("Please enter your name", "Nour Test")
        app.type("Please Enter your email", "nour@store.example")
        app.type("Please enter your phone number", "55501234")
        app.type("Please enter your password", "nour1234")
        app.tapIn("Register")
        // Registering signs the new customer in and returns to the navigator.
        app.waitUntil("the new customer's session") { session.isLoggedIn() && app.destination == "navigatorFragment" }
        assertEquals("nour@store.example", session.getEmail())
        signOut()
        assertFalse(session.isLoggedIn())
    }

    @Test
    fun editProfileAndChangePassword() {
        start()
        login("sara@store.example", "sara1234", rememberMe = false)
        app.tap("Profile")
        app.waitForDestination("profileFragment")
        // The form is filled only once the profile loads, shown by a field holding the customer's
        // e-mail.
        app.waitUntil("the profile") { app.find<EditText>(app.top()) { it is EditText && it.text.toString() == "sara@store.example" } != null }
        app.type("Please enter your name", "Sara Edited")
        app.type("Please enter your phone number", "55507777")
        app.tapIn("Save Changes")
        app.waitUntil("the saved profile") { session.getCustomer()?.firstName == "Sara Edited" }
        assertEquals("55507777", session.getCustomer()?.phone)

        app.tapIn("Change Password")
        app.type("Please enter your password", "sara1234")
        app.type("Please enter a new password", "sara5678")
        // The confirmation differs from the new password, so the form refuses it before any
        // request; the check runs right after the tap.
        app.type("Please confirm your password", "sara9999")
        app.tapIn("Save Changes")
        assertTrue("the form refuses a mismatched confirmation", app.texts(app.top()).contains("Passwords do not match"))

        // Now the confirmation matches, so the wrong old password reaches the server.
        app.type("Please enter your password", "wrong-old")
        app.type("Please confirm your password", "sara5678")
        app.tapIn("Save Changes")
        app.waitUntil("the server's answer") { app.texts().any { it.contains("password", ignoreCase = true) } }
        app.show("profile-wrong-old-password")
        assertEquals("the server refused the wrong old password", "sara@store.example", session.getEmail())
        assertEquals("the refusal keeps the signed-in customer", "Sara Edited", session.getCustomer()?.firstName)
        // Signing in again with the old password proves the refused change left it in place.
        signOutFromProfile()
        login("sara@store.example", "sara1234", rememberMe = false)
    }

    private fun signOutFromProfile() {
        app.back()
        app.waitForDestination("navigatorFragment")
        signOut()
    }

    /**
     * Address cards are told apart from other texts by their "Address: " prefix.
     */
    private fun addressCards(): List<String> = app.texts().filter { it.startsWith("Address: ") }

    @Test
    fun addEditAndDeleteAddresses() {
        start()
        login("sara@store.example", "sara1234", rememberMe = false)
        app.tap("Address Book")
        app.waitForDestination("addressFragment")
        app.waitUntil("the empty address book") { app.texts().contains("Address book is empty") }

        app.tap("Add New Address")
        app.waitForDestination("editAddressFragment")
        app.type("Enter a name", "Home")
        app.type("Enter your phone number", "55501111")
        app.type("Enter your street", "First St")
        // Save stays disabled while area and block are empty.
        assertFalse("the form refuses a missing area and block", app.find<View>(app.top()) { it is TextView && it.text.toString() == "Save" }!!.isEnabled)
        // fillAddress picks the area by searching for part of its name, then fills block, street
        // and building.
        app.fillAddress("Hawally", "Haw", "First St")
        app.tapIn("Save")
        app.waitForDestination("addressFragment")
        app.waitUntil("the first address") { addressCards().size == 1 }

        app.tap("Add New Address")
        app.waitForDestination("editAddressFragment")
        app.type("Enter a name", "Work")
        app.type("Enter your phone number", "55502222")
        app.fillAddress("Salmiya", "Salm", "Second St")
        app.tapIn("Save")
        app.waitForDestination("addressFragment")
        app.waitUntil("both addresses") { addressCards().size == 2 }
        app.show("address-book-two")

        // Tapping a card's name opens it for editing.
        app.tap("Home")
        app.waitForDestination("editAddressFragment")
        app.type("Enter your street", "Edited St")
        app.tapIn("Save")
        app.waitForDestination("addressFragment")
        app.waitUntil("the edited address") { addressCards().any { it.contains("Edited St") } }

        // The Work card is the parent of its name's text view; Delete is searched only inside it,
        // so the other card is kept.
        val work = app.find<View> { it is TextView && it.text.toString() == "Work" }!!.parent as android.view.ViewGroup
        app.find<View>(work) { it is TextView && it.text.toString() == "Delete" }!!.performClick()
        // A wait that holds at once still runs the looper one round, letting the prompt appear.
        app.waitUntil("the delete prompt") { true }
        app.tapIn("Yes")
        // The count is read from the list shown after the server's answer.
        app.waitUntil("the server's list after the delete") { addressCards().size == 1 }
        assertTrue(app.texts().contains("Home"))
        assertFalse(app.texts().contains("Work"))
    }
}
