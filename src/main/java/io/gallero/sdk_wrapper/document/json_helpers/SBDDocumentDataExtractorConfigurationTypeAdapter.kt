/*
 * Converts DocumentDataExtractorConfiguration to and from JSON. Writing embeds the configuration's
 * own toJson output as raw JSON. Reading turns the parsed object back into an org.json JSONObject
 * and hands it to the configuration's constructor.
 */
package io.gallero.sdk_wrapper.document.json_helpers

import com.google.gson.JsonParser
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

import io.gallero.sdk.documentdata.DocumentDataExtractorConfiguration

import org.json.JSONObject

internal class SBDDocumentDataExtractorConfigurationTypeAdapter : TypeAdapter<DocumentDataExtractorConfiguration>() {
    override fun write(out: JsonWriter?, value: DocumentDataExtractorConfiguration?) {
        value?.let { out?.jsonValue(it.toJson().toString()) } ?: out?.nullValue()
    }

    override fun read(input: JsonReader?): DocumentDataExtractorConfiguration? {
        if (input == null) {
            return null
        }
        if (input.peek() == JsonToken.NULL) {
            input.nextNull()
            return null
        }

        // Non-null input must be a JSON object: asJsonObject throws IllegalStateException for
        // arrays or primitives.
        val element = JsonParser.parseReader(input)
        val json = JSONObject(element.asJsonObject.toString())
        return DocumentDataExtractorConfiguration(json)
    }

}
