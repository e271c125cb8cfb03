/*
 * Checks the converter the factory builds for a plain data class. A body whose errors list has
 * entries throws ServerErrorException carrying those errors, while a body with an empty or absent
 * errors list parses into the requested type.
 */
package app.dialog

import com.gardavan.app.data.network.model.dao.ServerErrorDAO
import com.google.gson.Gson
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import retrofit2.Retrofit

class ServerErrorConverterFactoryTest {

    data class Body(val name: String?)

    private val converter = ServerErrorConverterFactory(Gson())
        .responseBodyConverter(Body::class.java, emptyArray(), Retrofit.Builder().baseUrl("http://127.0.0.1/").build())!!

    @Test
    fun errorsListBecomesServerErrorAndOtherBodiesParse() {
        val e = assertThrows(ServerErrorDAO.ServerErrorException::class.java) {
            converter.convert("""{"errors":[{"code":4,"message":"Invalid login"}]}""".toResponseBody())
        }
        assertEquals("Invalid login", e.error.errors[0].message)
        // An empty errors list does not count as a server error.
        assertEquals(Body("tomato"), converter.convert("""{"errors":[],"name":"tomato"}""".toResponseBody()))
        assertEquals(Body("leek"), converter.convert("""{"name":"leek"}""".toResponseBody()))
    }
}
