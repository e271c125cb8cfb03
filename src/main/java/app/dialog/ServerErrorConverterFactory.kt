/*
 * Plugs into Retrofit so every response body is first checked against the server error shape
 * before being parsed as the expected type. Request bodies and string conversions are delegated to
 * a plain Gson converter factory, while response converters use the injected Gson for both the
 * error and the target type. A body holding a non-empty errors list becomes a thrown
 * ServerErrorException instead of a value.
 */
package app.dialog

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.reflect.TypeToken
import com.gardavan.app.data.network.model.dao.ServerErrorDAO
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.StringReader
import java.lang.reflect.Type

class ServerErrorConverterFactory(private val gson: Gson) : Converter.Factory() {

    /**
     * Built once per factory and shared by every response converter through the inner class.
     */
    private val errorAdapter: TypeAdapter<ServerErrorDAO> = gson.getAdapter(ServerErrorDAO::class.java) as TypeAdapter<ServerErrorDAO>
    /**
     * Created with its own default Gson, so request bodies do not use the settings of the injected
     * instance.
     */
    private val bodyConverter = GsonConverterFactory.create()

    override fun requestBodyConverter(type: Type, parameterAnnotations: Array<out Annotation>?, methodAnnotations: Array<out Annotation>, retrofit: Retrofit): Converter<*, RequestBody>? {
        return bodyConverter.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit)
    }

    override fun responseBodyConverter(type: Type?, annotations: Array<out Annotation>?, retrofit: Retrofit?): Converter<ResponseBody, *>? {
        // Called for each response type; a fresh converter wraps that type's adapter.
        return ServerErrorResponseConverter<Any>(gson.getAdapter(TypeToken.get(type)) as TypeAdapter<Any>
        )
    }


    override fun stringConverter(type: Type, annotations: Array<out Annotation>?, retrofit: Retrofit): Converter<*, String>? {
        return bodyConverter.stringConverter(type, annotations, retrofit)
    }

    inner class ServerErrorResponseConverter<T>(private val adapter: TypeAdapter<T>) : Converter<ResponseBody, T> {
        override fun convert(value: ResponseBody): T {
            return value.use {
                // The body is read once into a string so it can be parsed twice, first as an error
                // and then as the target type.
                val s = value.string()
                // Any parse failure, such as malformed text, counts as no error and falls through
                // to normal parsing.
                val error: ServerErrorDAO? = try {
                    errorAdapter.read(gson.newJsonReader(StringReader(s)))
                } catch (e: Exception) {
                    null
                }
                // An errors field that is null or empty, for example a success object with no
                // errors key, is treated as success.
                if (error?.errors?.isNotEmpty() == true) {
                    throw ServerErrorDAO.ServerErrorException(error)
                } else {
                    adapter.read(gson.newJsonReader(StringReader(s)))
                }
            }

        }
    }
}
