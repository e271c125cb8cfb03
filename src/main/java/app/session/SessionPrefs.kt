/*
 * Declares the session storage contract that PrefsSessionStore implements: get, set and clear
 * calls for the session hash, e-mail, remembered credentials, guest cart, customer and search
 * history, plus set-only flags for language and onboarding. Default methods give other screens
 * alternate names that only forward to the main calls, so implementers write just the main ones.
 */
package app.session

import app.checkout2.Customer
import app.data.dao.CustomerDao

interface SessionPrefs {
    fun getSimiHash(): String?
    fun setSimiHash(token: String)
    fun clearSimiHash()

    fun getBearerToken(): String?

    fun getEmail(): String?
    fun getRememberMeEmail(): String?
    fun setEmail(email: String)
    fun clearEmail()
    fun setRememberMeEmail(email: String)
    fun clearRememberMeEmail()
    fun getRememberMePassword(): String?
    fun setRememberMePassword(password: String)
    fun clearRememberMePassword()

    /** The login sheet's names for the remembered e-mail and password. */
    fun getSavedEmail(): String? = getRememberMeEmail()
    fun getSavedPassword(): String? = getRememberMePassword()
    fun logout()

    fun getGuestCartId(): String?
    fun setGuestCartId(cartId: String?)

    fun getCustomer(): Customer.CustomerDetails?
    fun isLoggedIn(): Boolean

    /**
     * Takes the storage DTO, while getCustomer returns the domain model built from it.
     */
    fun setCustomer(customerDAO: CustomerDao.CustomerItemDao)
    fun clearCustomer()

    fun getSearchHistory(): List<String>?
    fun addSearchHistory(searchText: String)
    fun clearSearchHistory()

    /** The search screen's names for the three calls above. */
    fun getHistory(): List<String>? = getSearchHistory()
    fun addToHistory(searchText: String) = addSearchHistory(searchText)
    fun clearHistory() = clearSearchHistory()

    fun isLanguageSelected(): Boolean
    fun markLanguageSelected()

    fun saveAppVersion()
    fun getAppVersion(): Int
    fun setLastEnvironment(preferenceValue: Int)

    fun isOnboardingShown(): Boolean
    fun markOnboardingShown()

}
