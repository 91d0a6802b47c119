/*
 * Converts ImageFilterType to and from the legacy strings. COLOR_ENHANCED is written as "COLOR"
 * and PURE_GRAYSCALE as "PURE_GRAY", and reading maps them back. Every other constant uses its own
 * name in both directions.
 */
package io.gallero.sdk_wrapper.document.json_helpers

import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken

import io.gallero.sdk.process.ImageFilterType
import io.gallero.sdk_wrapper.json_helpers.SBGenericEnumTypeAdapter

/**
 * Adapter for serialization/deserialization of the ImageFilterType enum
 */
internal class SBDLegacyImageFilterTypeAdapter<T>(enumClass: Class<in T>) : SBGenericEnumTypeAdapter<T>(enumClass) {
    override fun modifyEnumValueToWrite(enumValue: T): String? {
        return when (enumValue) {
            ImageFilterType.COLOR_ENHANCED -> "COLOR"
            ImageFilterType.PURE_GRAYSCALE -> "PURE_GRAY"
            else -> enumValue?.toString()
        }
    }

    override fun read(input: JsonReader?): T? {
        // A JSON null is consumed and treated as an empty string, so null, "" or whitespace all
        // read as NONE.
        val inputString = if (input?.peek() == JsonToken.NULL) {
            input.nextNull()
            ""
        } else {
            input?.nextString()
        }
        if (inputString.isNullOrBlank()) {
            return ImageFilterType.NONE as T
        }

        // Any other string goes to valueOf, which throws IllegalArgumentException for an unknown
        // name; "COLOR_ENHANCED" itself still parses.
        return when (inputString) {
            "COLOR" -> ImageFilterType.COLOR_ENHANCED as T
            "PURE_GRAY" -> ImageFilterType.PURE_GRAYSCALE as T
            else -> ImageFilterType.valueOf(inputString) as T  // parsing for default values case
        }
    }
}
