/*
 * Picks custom Gson adapters for exactly two enum types, ImageFilterType and Language. It returns
 * null for every other type, which lets Gson fall back to its other adapters.
 */
package io.gallero.sdk_wrapper.document.json_helpers

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken

import io.gallero.sdk.ocr.Language

import io.gallero.sdk.process.ImageFilterType

/**
 * Adapter for serialization/deserialization of generic enums
 */
internal class SBDGenericEnumTypeAdapterFactory : TypeAdapterFactory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : Any?> create(gson: Gson?, type: TypeToken<T>): TypeAdapter<T>? {
        // For an enum that is not one of those two, the when gives null, so null is cast and
        // returned.
        return if (type.rawType.isEnum) {
            when (type.rawType) {
                ImageFilterType::class.java -> SBDLegacyImageFilterTypeAdapter(type.rawType)
                Language::class.java -> SBDOcrLanguageTypeAdapter(type.rawType)
                else -> null
            } as TypeAdapter<T>?
        } else null
    }
}
