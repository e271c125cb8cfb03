/*
 * Keeps process-wide JalriNia state in a companion object: the current credentials, a list of
 * transformed events, an event counter and sets of HTTP status codes. transformedEvents is
 * lateinit and is only assigned by initialize, so reading it before that call throws. Each
 * initialize call replaces both the credentials and the list.
 */
package app.jalrinia

import app.helpers.AppUtils2

import com.facebook.LoggingBehavior

import hashing.HashHelper

import java.net.HttpURLConnection

import com.facebook.internal.Logger

import com.facebook.FacebookSdk

class JalriNiaManager {
    companion object{
        lateinit var transformedEvents:MutableList<Map<String,Any>>
        var eventCount = 0
        var credentials:JalriNiaCredentials? = null
        /**
         * Status 200 and 202 make up the success set, while 503, 504 and 429 make up the retry
         * set.
         */
        val SUCCESS_CODES: HashSet<Int> = AppUtils2.newHashSetOf(HttpURLConnection.HTTP_OK, HttpURLConnection.HTTP_ACCEPTED)
        val RETRY_CODES: HashSet<Int> = AppUtils2.newHashSetOf(HttpURLConnection.HTTP_UNAVAILABLE, HttpURLConnection.HTTP_GATEWAY_TIMEOUT, 429)

        fun initialize(datasetID:String? , jalriNiaURL: String, accessKey:String?) {
            val logWriter: Logger.Companion = Logger.Companion
            FacebookSdk.isLoggingBehaviorEnabled(LoggingBehavior.APP_EVENTS)
            this.credentials = JalriNiaCredentials(datasetID, jalriNiaURL, accessKey);
            this.transformedEvents = ArrayList()
        }

        /**
         * Compared by value over all three fields; the dataset ID and access key may be null, but
         * the URL may not.
         */
        public class JalriNiaCredentials(val datasetID:String?, val jalriNiaURL:String, val accessKey:String?){
            override fun toString(): String {
                return "JalriNiaCredentials(datasetID=$datasetID, jalriNiaURL=$jalriNiaURL, accessKey=$accessKey)"
            }

            override fun hashCode(): Int {
                // The hash starts from the dataset ID's hash times 31 (0 when null), folds in the
                // URL through HashHelper.combine, then adds the access key's hash (0 when null).
                val i = (datasetID?.hashCode() ?: 0) * 31
                return HashHelper.combine(jalriNiaURL, i, 31) + (accessKey?.hashCode() ?: 0)
            }

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is JalriNiaCredentials) return false

                if (this.datasetID != other.datasetID) {
                    return false
                }
                if (this.jalriNiaURL != other.jalriNiaURL) return false
                return this.accessKey == other.accessKey

            }
        }
    }

}
