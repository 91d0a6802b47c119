/*
 * Reads UserFieldValue from a nested JSON object, built from the map that org.json's toMap yields.
 * Writes it back as the text of its toJson().
 */
package io.gallero.sdk_wrapper.document.json_helpers

import com.google.gson.JsonParser
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

import io.gallero.common.toMap
import io.gallero.sdk.tiffgeneration.UserFieldValue

import org.json.JSONObject

internal class SBDUserFieldValueTypeAdapter() : TypeAdapter<UserFieldValue>() {
	override fun read(jsonReader: JsonReader?): UserFieldValue? {
		return jsonReader?.let {
			if (jsonReader.peek() === JsonToken.NULL) {
				jsonReader.nextNull()
				null
			} else {
				// Any token other than an object, such as a string, makes asJsonObject throw
				// before the map conversion.
				val jsonObj = JsonParser.parseReader(jsonReader).asJsonObject
				val jsonMap = JSONObject(jsonObj.toString()).toMap()
				return (UserFieldValue(jsonMap))
			}
		}
	}

	override fun write(jsonWriter: JsonWriter?, contour: UserFieldValue?) {
		// value() writes the JSON as a single quoted string rather than a nested object; a null
		// value or writer writes null.
		if (contour != null && jsonWriter?.value(contour.toJson().toString()) != null) return
		jsonWriter?.nullValue()
	}
}
