/*
 * Gson adapter base for enum-like types: reading turns a JSON string into a constant by
 * reflectively calling the class's static valueOf, and null or blank input yields null. Writing
 * takes its string from the subclass's modifyEnumValueToWrite and emits JSON null when that
 * returns null.
 */
package io.gallero.sdk_wrapper.json_helpers

import com.google.gson.TypeAdapter

import io.gallero.sdk_wrapper.exceptions.SBWrapperError

import java.io.IOException

import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

abstract class SBGenericEnumTypeAdapter<T>(val enumClass: Class<in T>) : TypeAdapter<T?>() {

    @Throws(IOException::class)
    override fun read(reader: JsonReader?): T? {
        return if (reader?.peek() != JsonToken.NULL) {
            reader?.nextString()
        } else {
            reader?.nextNull()
            null
        }
            .let {
                // A blank string such as "" or "  " returns null here and never reaches valueOf.
                if (it.isNullOrBlank()) return null else readNonEmptyEnumValue(enumValue = it)
            }
    }

    open fun readNonEmptyEnumValue(enumValue: String): T? {
        return try {
            enumClass.getMethod("valueOf", String::class.java)
                // Invoking enum object:
                .invoke(null, enumValue) as T
        } catch (e: Throwable) {
            // Any failure, including an unknown constant name, is rethrown as DecodingError
            // prefixed with the class's simple name.
            throw SBWrapperError.DecodingError("${enumClass.simpleName}. ${e.message}")
        }
    }

    @Throws(IOException::class)
    override fun write(out: JsonWriter?, value: T?) {
        out?.run {
            // The value is handed over as is, null included
            modifyEnumValueToWrite(value = value as T)
                ?.let { value(it) } ?: nullValue()
        }
    }

    abstract fun modifyEnumValueToWrite(value: T): String?
}
