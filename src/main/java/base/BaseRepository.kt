package base

import app.data.dao.ParameterizedMessageDao
import app.serialization.GsonSerializer
import retrofit2.HttpException

/**
 * Reads the error body of a non-2xx response, {"message":"...","parameters":{...}}.
 */
abstract class BaseRepository(protected val modelUtils: GsonSerializer) {

    /**
     * null when the body is missing or is not such a message, which the repositories report as a
     * network error.
     */
    internal fun parseError(e: HttpException): ParameterizedMessageDao? = try {
        e.response()?.errorBody()?.string()
            ?.let { modelUtils.getGson().fromJson(it, ParameterizedMessageDao::class.java) }
            ?.takeIf { it.message != null }
    } catch (ex: Exception) {
        null
    }

    internal fun parseHttpError(e: HttpException): ParameterizedMessageDao? = parseError(e)

    @JvmName("parseHttpException")
    internal fun HttpException.parseError(): ParameterizedMessageDao? = parseError(this)
}
