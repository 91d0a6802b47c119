/*
 * Builds the Gson instance used to read configuration JSON, adding a deserializer so JsonColor
 * fields can be given as plain strings.
 */
package io.gallero.sdk.ui.configuration.json

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

object GsonHelper {

    /**
     * Prepare Gson object for the configuration deserialization.
     */
    fun prepareGson(): Gson = GsonBuilder().apply {
        registerTypeAdapter(JsonColor::class.java, object: JsonDeserializer<JsonColor?> {
            override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): JsonColor? {
                // The string is kept as written, with no format check, and a null element yields
                // null.
                return json?.asString?.let(::JsonColor)
            }
        })
    }.create()
}
