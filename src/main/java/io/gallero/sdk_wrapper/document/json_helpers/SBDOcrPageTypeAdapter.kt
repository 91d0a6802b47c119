/*
 * Reads an OCR Page from a nested JSON object by handing its text to the Page constructor as an
 * org.json JSONObject. Writes the page's toJson() output.
 */
package io.gallero.sdk_wrapper.document.json_helpers

import com.google.gson.JsonParser
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

import io.gallero.sdk.ocr.Page

import org.json.JSONObject

internal class SBDOcrPageTypeAdapter() : TypeAdapter<Page>() {
	override fun read(jsonReader: JsonReader?): Page? {
		return jsonReader?.let {
			if (jsonReader.peek() === JsonToken.NULL) {
				jsonReader.nextNull()
				null
			} else {
				val jsonObj = JsonParser.parseReader(jsonReader).asJsonObject
				return (Page(JSONObject(jsonObj.toString())))
			}
		}
	}

	override fun write(jsonWriter: JsonWriter?, contour: Page?) {
		// value() emits the JSON text as one quoted string, not as a nested object; a null page or
		// writer writes null.
		if (contour != null && jsonWriter?.value(contour.toJson().toString()) != null) return
		jsonWriter?.nullValue()
	}
}
