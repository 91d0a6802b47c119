/*
 * Converts Page.Size to and from a JSON object holding width and height. A size with Int.MAX_VALUE
 * in both dimensions is written as null and reads back as null, not as that size. Size(800,
 * Int.MAX_VALUE) is still written as an object, because only one dimension is the maximum.
 */
package io.gallero.sdk_wrapper.document.json_helpers

import com.google.gson.JsonParser
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

import io.gallero.sdk.persistence.page.legacy.Page

import org.json.JSONObject

internal class SBDLegacyPageSizeTypeAdapter : TypeAdapter<Page.Size>() {
    override fun write(out: JsonWriter?, value: Page.Size?) {
        val jsonString = if (value != null && (value.width != Int.MAX_VALUE || value.height != Int.MAX_VALUE)) {
            JSONObject().apply {
                put("width", value.width)
                put("height", value.height)
            }.toString()
        } else {
            null
        }
        jsonString?.let { out?.jsonValue(it) } ?: out?.nullValue()
    }

    override fun read(input: JsonReader?): Page.Size? {
        if (input == null) {
            return null
        }
        if (input.peek() == JsonToken.NULL) {
            input.nextNull()
            return null
        }

        val json = JsonParser.parseReader(input).asJsonObject
        // When a key is missing, get returns null and reading asInt on it throws
        // NullPointerException.
        val width = json.get("width").asInt
        val height = json.get("height").asInt
        return Page.Size(width, height)
    }

}
