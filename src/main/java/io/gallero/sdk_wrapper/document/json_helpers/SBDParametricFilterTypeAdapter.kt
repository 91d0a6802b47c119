/*
 * Reads and writes ParametricFilter as a nested JSON object. On read, the Gson tree is routed
 * through org.json so the filter is built from a plain map.
 */
package io.gallero.sdk_wrapper.document.json_helpers

import com.google.gson.JsonParser
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

import io.gallero.common.toMap
import io.gallero.sdk.imageprocessing.ParametricFilter

import org.json.JSONObject

class SBDParametricFilterTypeAdapter(): TypeAdapter<ParametricFilter>() {
	override fun read(jsonReader: JsonReader?): ParametricFilter? {
		return jsonReader?.let {
			// A JSON null is consumed and gives a null filter.
			if (jsonReader.peek() === JsonToken.NULL) {
				jsonReader.nextNull()
				null
			} else {
				val jsonObj = JsonParser.parseReader(jsonReader).asJsonObject
				// The Gson object is reparsed from its text as a JSONObject, then turned by toMap
				// into the map that ParametricFilter takes.
				val jsonMap = JSONObject(jsonObj.toString()).toMap()
				return (ParametricFilter(jsonMap))
			}
		}
	}

	override fun write(jsonWriter: JsonWriter?, contour: ParametricFilter?) {
		// Emits the filter's JSON as a nested object, the form read() takes; a null filter or writer
		// writes null.
		if (contour != null && jsonWriter?.jsonValue(contour.toJson().toString()) != null) return
		jsonWriter?.nullValue()
	}
}
