/*
 * Wraps the customer endpoints of one injected service (profile edit, password reset, login,
 * logout, profile fetch and signup) and returns an ApiResult in place of throwing. Every method
 * follows the same path: call the service, map the response into a Customer, ServerMessage or
 * Logout, and on failure turn HttpException, ServerErrorException or any other Throwable into
 * ApiError or NetworkError, while coroutine cancellation is rethrown. All methods except
 * forgetPassword then write to SessionPrefs. saveSession stores or clears the token and email, and
 * updateToken stores or clears the customer record. These writes run only after the network call
 * has finished.
 */
package com.gardavan.app.data.network.repository

import android.util.Log
import app.checkout.EditProfileDTO
import app.checkout.SignupDto
import app.checkout2.Customer
import model.Logout
import app.data.dao.CustomerDao
import app.data.dao.EditProfileDao
import app.network.ApiResult
import base.BaseRepository
import app.serialization.GsonSerializer
import app.session.SessionPrefs
import logging.logException
import errors.getFirstError
import com.lanrevan.nzcodebase.extenstions.logTag
import com.gardavan.app.core.entity.ServerMessage
import com.gardavan.app.data.network.model.dao.ServerErrorDAO.ServerErrorException
import di.ServiceComponent
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

class CustomersRepository(modelUtils: GsonSerializer, serviceProviderSimi: ServiceComponent, private val settingRepository: SessionPrefs):
    BaseRepository(modelUtils) {

    /**
     * All network calls in this class go through this single service instance, which is taken from
     * the component at construction.
     */
    private val customerService = serviceProviderSimi.searchService

    suspend fun editProfile(
        email: String,
        firstName: String,
        telephone: String,
        oldPassword:String?,
        newPassword:String?,
        confirmPassword:String?
    ): ApiResult<Customer> {
        // Both the try and the catch branch assign result, so it is set before every later read;
        // the one exit that skips the assignment is the rethrown cancellation, after which nothing
        // below runs.
        lateinit var result: ApiResult<Customer>
        // Declared outside try so the raw response can still be read after the catch; it stays
        // null when the service call throws.
        var customerToken: EditProfileDao? = null
        try {


            // changePassword is "1" whenever oldPassword is non-null, whatever newPassword holds.
            // For example, oldPassword = null sends "0" along with null password fields.
            val editProfileDTO =  EditProfileDTO(
                email = email,
                name = firstName,
                changePassword =
                if (oldPassword==null){
                    "0"
                }else{
                    "1"
                }
                ,
                oldPassword =  oldPassword,
                newPassword = newPassword,
                confirmPassword = confirmPassword,
                telephone = telephone
                )

            customerToken = customerService.updateCustomer(editProfileDTO)
            result = ApiResult.Data(customerToken.toEditProfile())
        } catch (ex: Throwable) {
            // Rethrowing lets coroutine cancellation propagate. Without it, a cancelled call would
            // become a NetworkError and would still go on to write session state.
            if (ex is CancellationException) throw ex
            ex.logException(logTag)
            result = when (ex) {
                is HttpException -> {

                    // An HTTP failure whose error body yields nothing (null) is reported as
                    // NetworkError. Otherwise the HTTP status code is paired with the formatted
                    // message, e.g. ApiError(422, message).
                    val error = ex.parseError()
                    if (error == null) ApiResult.NetworkError(ex)
                    else ApiResult.ApiError(ex.code(), error.format())
                }
                is ServerErrorException -> {
                    // Only the first entry of the server's error list is surfaced; its code and
                    // message become the ApiError.
                    val error = ex.error.errors.getFirstError()
                    Log.e(logTag, error.message)
                    ApiResult.ApiError(error.code, error.message)
                }
                else -> ApiResult.NetworkError(ex)
            }
        }

        // A failed result is non-null, so saveSession leaves the stored token and email untouched
        // here.
        saveSession(result)

        // The stored customer is updated only on success. If the response carries no customer, the
        // null receiver makes updateToken clear the stored one.
        if (result is ApiResult.Data) customerToken?.customer.updateToken()
        return result
    }

    //updateToken
    private fun CustomerDao.CustomerItemDao?.updateToken() {
        // Declared on a nullable receiver so that callers can pass null to wipe the stored
        // customer; logout calls it on a literal null.
        if (this != null) {
            settingRepository.setCustomer(this)
        } else{
            settingRepository.clearCustomer()
        }



    }

    private fun saveSession(result: ApiResult<Customer>?) {
        // There are three cases: Data writes the token and email, null clears both, and any error
        // result leaves them as they were.
        if (result is ApiResult.Data) {
            settingRepository.setSimiHash(result.model.customer.token)
            settingRepository.setEmail(result.model.customer.email)
        } else if (result == null) {
            settingRepository.clearSimiHash()
            settingRepository.clearEmail()
        }
    }

    /**
     * This method writes no session state; the result is only the mapped server message.
     */
    suspend fun forgetPassword(email: String): ApiResult<ServerMessage> {
        lateinit var result: ApiResult<ServerMessage>

        try {

            val serverMessage =  customerService.forgetPassword(email = email)

            result = ApiResult.Data(serverMessage.toServerMessage())
        } catch (ex: Throwable) {
            if (ex is CancellationException) throw ex
            ex.logException(logTag)
            result = when (ex) {
                is HttpException -> {

                    val error = ex.parseError()
                    if (error == null) ApiResult.NetworkError(ex)
                    else ApiResult.ApiError(ex.code(), error.format())
                }
                is ServerErrorException -> {
                    val error = ex.error.errors.getFirstError()
                    Log.e(logTag, error.message)
                    ApiResult.ApiError(error.code, error.message)
                }
                else -> ApiResult.NetworkError(ex)
            }
        }
        return result
    }

    suspend fun login(
        email: String,
        password: String,
        remember:Boolean
    ): ApiResult<Customer> {
        lateinit var result: ApiResult<Customer>
        var customerToken: CustomerDao? = null
        try {
            customerToken = customerService.login(email, password)
            result = ApiResult.Data(customerToken.toCustomerProfile())
        } catch (ex: Throwable) {
            if (ex is CancellationException) throw ex
            ex.logException(logTag)
            result = when (ex) {
                is HttpException -> {

                    val error = ex.parseError()
                    if (error == null) ApiResult.NetworkError(ex)
                    else ApiResult.ApiError(ex.code(), error.format())
                }
                is ServerErrorException -> {
                    val error = ex.error.errors.getFirstError()
                    Log.e(logTag, error.message)
                    ApiResult.ApiError(error.code, error.message)
                }
                else -> ApiResult.NetworkError(ex)
            }
        }
      // With remember set, a success stores the email and password, and a failure keeps whatever
      // was remembered before. Without it, both are cleared whatever the outcome.
      if (remember){
          if (result is ApiResult.Data) {
              settingRepository.setRememberMePassword(password)
              settingRepository.setRememberMeEmail(email)
          }
      }else{
          settingRepository.clearRememberMeEmail()
          settingRepository.clearRememberMePassword()
      }

        saveSession(result)
        // Unlike editProfile and profile, this call is unconditional. When the service call
        // throws, customerToken is null and the stored customer is cleared, while the token and
        // email stay.
        customerToken?.customer.updateToken()
        return result
    }


    suspend fun logout(): ApiResult<Logout> {
        lateinit var result: ApiResult<Logout>
        try {
            // The response is not read; success only means the call did not throw.
            customerService.logout()
            result = ApiResult.Data(Logout())
        } catch (ex: Throwable) {
            if (ex is CancellationException) throw ex
            ex.logException(logTag)
            result = when (ex) {
                is HttpException -> {

                    val error = ex.parseError()
                    if (error == null) ApiResult.NetworkError(ex)
                    else {

                        ApiResult.ApiError(ex.code(), error.format())
                    }
                }
                is ServerErrorException -> {
                    val error = ex.error.errors.getFirstError()
                    Log.e(logTag, error.message)
                    ApiResult.ApiError(error.code, error.message)
                }
                else -> ApiResult.NetworkError(ex)
            }
        }
         // The token, email and customer are cleared whatever the outcome, so a failed server
         // logout still ends the local session.
         saveSession(null)
        null.updateToken()


        return result
    }


    suspend fun profile(): ApiResult<Customer> {
        lateinit var result: ApiResult<Customer>
        var customerToken: CustomerDao? = null
        try {
            customerToken = customerService.getProfile()
            result = ApiResult.Data(customerToken.toCustomerProfile())
        } catch (ex: Throwable) {
            if (ex is CancellationException) throw ex
            ex.logException(logTag)
            result = when (ex) {
                is HttpException -> {

                    val error = ex.parseError()
                    if (error == null) ApiResult.NetworkError(ex)
                    else ApiResult.ApiError(ex.code(), error.format())
                }
                is ServerErrorException -> {
                    val error = ex.error.errors.getFirstError()
                    Log.e(logTag, error.message)
                    ApiResult.ApiError(error.code, error.message)
                }
                else -> ApiResult.NetworkError(ex)
            }
        }

        saveSession(result)
        // A failed fetch keeps the stored customer and session, which lets a transient error leave
        // the user signed in.
        if (result is ApiResult.Data) customerToken?.customer.updateToken()

        return result
    }

    suspend fun signUp(
        firstName: String,
        email: String,
        phone: String,
        password: String,
    ): ApiResult<Customer> {
        lateinit var result: ApiResult<Customer>
        var customerToken: CustomerDao? = null
        try {

            val signupDto =  SignupDto(
                email = email,
                password = password,
                firstName = firstName,
                simiPhone = phone)

            // On success, the session and customer are stored as for login.
            customerToken = customerService.createCustomer(signupDto)
            result = ApiResult.Data(customerToken.toCustomerProfile())
        } catch (ex: Throwable) {
            if (ex is CancellationException) throw ex
            ex.logException(logTag)
            result = when (ex) {
                is HttpException -> {

                    val error = ex.parseError()
                    if (error == null) ApiResult.NetworkError(ex)
                    else ApiResult.ApiError(ex.code(), error.format())
                }
                is ServerErrorException -> {
                    val error = ex.error.errors.getFirstError()
                    Log.e(logTag, error.message)
                    ApiResult.ApiError(error.code, error.message)
                }
                else -> ApiResult.NetworkError(ex)
            }
        }

        saveSession(result)

        // When the service call throws, this clears any stored customer, while saveSession above
        // kept the old token and email.
        customerToken?.customer.updateToken()
        return result
    }


}
