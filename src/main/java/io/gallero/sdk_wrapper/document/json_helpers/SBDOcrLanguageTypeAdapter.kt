/*
 * Maps OCR Language values to a language tag string and back, on top of the generic enum adapter.
 */
package io.gallero.sdk_wrapper.document.json_helpers

import io.gallero.sdk.ocr.Language

import io.gallero.sdk_wrapper.exceptions.SBWrapperError
import io.gallero.sdk_wrapper.json_helpers.SBGenericEnumTypeAdapter

class SBDOcrLanguageTypeAdapter<T>(enumClass: Class<in T>) : SBGenericEnumTypeAdapter<T>(enumClass) {
	override fun modifyEnumValueToWrite(value: T): String? {
		val language = value as? Language

		// Writes the first of languageTags, or ocrBlobLanguageTag if there is none; a non-Language
		// value writes null.
		return language?.run { languageTags.firstOrNull() ?: ocrBlobLanguageTag }
	}

	override fun readNonEmptyEnumValue(enumValue: String): T {
		// T is erased, so this cast never fails at runtime; only a null from fromTag raises
		// DecodingError.
		return (Language.fromTag(enumValue) as? T) ?: throw SBWrapperError.DecodingError ("Language from $enumValue")
	}
}
