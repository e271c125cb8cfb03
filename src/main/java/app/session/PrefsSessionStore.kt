/*
 * Stores the signed-in session and a few app flags as separate SharedPreferences entries, writing
 * strings through SharedPrefsWrapper and booleans and ints through the preferences' edit block.
 * The customer record is kept as a Gson JSON string and turned back into a domain model on read.
 * Login state is derived from two keys, and logout removes only the session keys, leaving
 * remembered credentials, search history and the app flags in place.
 */
package app.session

import androidx.core.content.edit
import app.checkout2.Customer
import app.data.dao.CustomerDao
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken

class PrefsSessionStore(
    val sharedPref: app.session.SharedPrefsWrapper,
    val modelUtils: app.serialization.GsonSerializer
) : app.session.SessionPrefs {

    override fun getSimiHash(): String? = sharedPref.preferences.getString(
        "simi_hash",
        null
    )

    override fun setSimiHash(token: String) {
        sharedPref.putString("simi_hash", token)
    }

    override fun clearSimiHash() {
        sharedPref.removeKey("simi_hash")
    }

    override fun getBearerToken(): String? = sharedPref.preferences
        .getString("Bearer_token", null)

    override fun getEmail(): String? = sharedPref.preferences
        .getString("email", null)

    override fun setEmail(email: String) {
        sharedPref.putString("email", email)
    }

    override fun getRememberMeEmail(): String? = sharedPref.preferences
        .getString("remember_me_email", null)

    override fun clearEmail() {
        sharedPref.removeKey("email")
    }

    override fun setRememberMeEmail(email: String) {
        sharedPref.putString("remember_me_email", email)
    }

    override fun getRememberMePassword(): String? = sharedPref.preferences
        .getString("remember_me_password", null)

    override fun clearRememberMeEmail() {
        sharedPref.removeKey("remember_me_email")
    }

    override fun setRememberMePassword(password: String) {
        sharedPref.putString("remember_me_password", password)
    }

    override fun clearRememberMePassword() {
        sharedPref.removeKey("remember_me_password")
    }

    override fun logout() {
        clearCustomer()
        clearEmail()
        clearSimiHash()
        sharedPref.removeKey("Bearer_token")
        sharedPref.removeKey("guest_cart_id")
    }

    override fun getGuestCartId(): String? = sharedPref.preferences
        .getString("guest_cart_id", null)

    override fun setGuestCartId(cartId: String?) {
        // Passing null stores no value: SharedPreferences treats putString with null as a removal,
        // so getGuestCartId then returns null.
        sharedPref.putString("guest_cart_id", cartId)
    }

    /**
     * Returns null in three ways: the early return when no "customer" entry exists, a
     * JsonSyntaxException mapped to null, and any other exception caught by runCatching and turned
     * into null by getOrNull.
     */
    override fun getCustomer(): Customer.CustomerDetails? = runCatching {
        val customerJson: String = sharedPref.preferences
            .getString("customer", null) ?: return null
        val customerDto: CustomerDao.CustomerItemDao? = try {
            modelUtils.getGson().fromJson<CustomerDao.CustomerItemDao?>(
                customerJson,
                object : TypeToken<CustomerDao.CustomerItemDao>() {}.type
            )
        } catch (e: JsonSyntaxException) {
            null
        }
        customerDto?.toModel()
    }.getOrNull()

    /**
     * Both the hash and the e-mail must be present; logout clears both, so this reports false
     * afterwards until both are set again.
     */
    override fun isLoggedIn(): Boolean = getSimiHash() != null && getEmail() != null

    override fun setCustomer(customerDAO: CustomerDao.CustomerItemDao) {
        sharedPref.putString(
            "customer",
            modelUtils.toJson(customerDAO)
        )
    }

    override fun clearCustomer() {
        sharedPref.removeKey("customer")
    }

    override fun getSearchHistory(): List<String>? {
        val history = sharedPref.preferences
            .getString("search_history", null)
        return history?.split(',')
    }

    /**
     * Keeps at most 10 entries, newest first, without duplicates. Example: with ten entries a..j,
     * adding "c" removes the old "c" leaving nine, nothing is trimmed, and the list becomes
     * c,a,b,d..j; adding a new "k" to ten entries trims "j" first, then puts "k" at the front.
     */
    override fun addSearchHistory(searchText: String) {
        val historyList = ArrayList<String>()
        getSearchHistory()?.let {
            historyList.addAll(it)
        }
        // Dropping an existing copy before inserting moves a repeated search to the front instead
        // of listing it twice.
        historyList.remove(searchText)

        // Trimming to nine before the insert keeps the saved list at ten after it.
        while (historyList.size >= 10) {
            historyList.removeLast()
        }
        historyList.add(0, searchText)
        sharedPref.putString(
            "search_history", historyList.joinToString(",")
        )
    }

    override fun clearSearchHistory() {
        sharedPref.removeKey("search_history")
    }

    override fun isLanguageSelected(): Boolean = sharedPref.preferences
        .getBoolean("language", false)

    override fun markLanguageSelected() {
        // The core-ktx edit block applies asynchronously by default, like the wrapper's writes.
        sharedPref.preferences.edit {
            putBoolean("language", true)
        }
    }

    override fun saveAppVersion() {
        sharedPref.preferences.edit {
            putInt(
                "app_version", 50
            )
        }
    }

    /**
     * -1 means saveAppVersion has never run on this install's preferences.
     */
    override fun getAppVersion(): Int = sharedPref.preferences.getInt(
        "app_version", -1
    )

    override fun setLastEnvironment(preferenceValue: Int) {
        sharedPref.preferences.edit {
            putInt("last_environment_selected", preferenceValue)
        }
    }

    override fun isOnboardingShown(): Boolean = sharedPref.preferences
        .getBoolean("onboarding_shown", false)

    override fun markOnboardingShown() {
        sharedPref.preferences.edit {
            putBoolean("onboarding_shown", true)
        }
    }
}
