/*
 * Runs a one-time import of a saved login from the old RKStorage database. When no app version has
 * been recorded and that database file exists, it reads the stored entries, parses the saved email
 * and password with Gson, and logs in through the customers repository. It then records the app
 * version.
 */
package com.gardavan.app.data.migration

import android.content.Context
import app.serialization.GsonSerializer
import app.session.SessionPrefs
import app.storage.RkStorageReader
import com.google.gson.JsonSyntaxException
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.gardavan.app.data.network.repository.CustomersRepository

class Migration(
    private val settingRepository: SessionPrefs,
    private val customersRepository: CustomersRepository,
    private val modelUtils: GsonSerializer,
    private val context: Context,
) {

    suspend fun migrate() {
        if (settingRepository.getAppVersion() == -1 && context.getDatabasePath("RKStorage").exists()) {
            try {
                val rkStorage = RkStorageReader(context).read()

                val rememberInfo = rkStorage["rememberme_info"]
                // autologin_info is preferred, and rememberme_info is the fallback. Whether
                // rememberme_info exists alone decides the remember flag passed to login.
                val autoLoginInfo = rkStorage["autologin_info"] ?: rememberInfo

                autoLoginInfo?.let { autoLogin ->
                    val info = try {
                        modelUtils.getGson().fromJson<UserInfo>(autoLogin, UserInfoTypeToken().type)
                    } catch (e: JsonSyntaxException) {
                        null
                    }
                    info?.let {
                        customersRepository.login(it.email, it.password, rememberInfo != null)
                    }
                }
            } catch (e: Exception) {
                // simply ignore
            }
        }

        // Runs whether the import succeeded, failed or was skipped.
        settingRepository.saveAppVersion()
    }

    class UserInfoTypeToken : TypeToken<UserInfo>()

    data class UserInfo(
        @SerializedName("email") val email: String,
        @SerializedName("password") val password: String,
    )
}
