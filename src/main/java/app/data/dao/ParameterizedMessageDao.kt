/*
 * Fills a message template by replacing each %key placeholder with its parameter value.
 */
package app.data.dao

import com.google.gson.annotations.SerializedName

class ParameterizedMessageDao(
    @SerializedName("message")
    val message: String,
    @SerializedName("parameters")
    val parameters: HashMap<String, String>
){
    fun format(): String{
        var result = message
        for (key in parameters.keys){
            // Replaces every occurrence; for example, "Hi %name" with name=Ann gives "Hi Ann".
            result = result.replace("%$key", parameters[key] ?: "")
        }
        return result
    }
}
