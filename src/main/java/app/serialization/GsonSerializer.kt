/*
 * Creates a new Gson from the builder on every call and serializes objects by their runtime class.
 */
package app.serialization

import com.google.gson.Gson
import com.google.gson.GsonBuilder

class GsonSerializer(val gsonBuilder: GsonBuilder) {
	fun getGson(): Gson {
		return gsonBuilder.create()
	}

	fun toJson(`object`: Any): String {
		val gson = getGson()
		return gson.toJson(`object`, `object`::class.java)
	}
}
