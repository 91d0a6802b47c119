/*
 * Lets Gson convert BarcodeScannerConfiguration by way of the SDK's JSONObject form.
 */
package io.gallero.sdk_wrapper.barcode.json_helpers

import com.google.gson.JsonParser
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import io.gallero.sdk.barcode.BarcodeScannerConfiguration
import java.io.IOException
import org.json.JSONObject

class SBBarcodeScannerConfigurationTypeAdapter : TypeAdapter<BarcodeScannerConfiguration>() {
    /**
     * A non-null value is written as one JSON string holding its toJson text, not as a nested
     * object; null is written as JSON null.
     */
    override fun write(out: JsonWriter?, value: BarcodeScannerConfiguration?) {
        value?.let {
            out?.value(value.toJson().toString())
        } ?: out?.nullValue()
    }

    @Throws(IOException::class)
    override fun read(`in`: JsonReader?): BarcodeScannerConfiguration? {
        if (`in` == null) {
            return null
        }

        if (`in`.peek() == JsonToken.NULL) {
            // Consumes the null token so the reader moves past it.
            `in`.nextNull()
            return null
        }

        // The next value must be a JSON object, or asJsonObject throws; its text is parsed again
        // with org.json because the configuration is built from a JSONObject.
        val bcs = JsonParser.parseReader(`in`).asJsonObject.toString()

        var bcsJson = JSONObject(bcs)

        return BarcodeScannerConfiguration(bcsJson)
    }
}
