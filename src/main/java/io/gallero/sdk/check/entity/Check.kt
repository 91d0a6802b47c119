/*
 * Base class that every country-specific check class extends. Its init resolves FontType and
 * RawString before any subclass init runs. FontType becomes null when absent. RawString is
 * required, so a document without it throws NullPointerException before subclass fields are looked
 * up.
 */
package io.gallero.sdk.check.entity

import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.genericdocument.GenericDocumentWrapper
import io.gallero.sdk.genericdocument.TextFieldWrapper
import io.gallero.sdk.genericdocument.fieldByTypeName

/**
 * Represents the result of an analyzed check.
 */
open class Check(document: GenericDocument) : GenericDocumentWrapper(document) {
    val fontType: TextFieldWrapper?
    val rawString: TextFieldWrapper

    init {
        fontType = document.fieldByTypeName(FieldNames.FONT_TYPE)?.let { TextFieldWrapper(it) }

        val rawStringField = document.fieldByTypeName(FieldNames.RAW_STRING)
        rawString = TextFieldWrapper(rawStringField!!)
    }

    /**
     * Unlike in the subclasses, the "Check." prefix here is written out literally instead of being
     * built from a type constant.
     */
    object NormalizedFieldNames {
        const val FONT_TYPE = "Check.FontType"
        const val RAW_STRING = "Check.RawString"
    }

    object FieldNames {
        const val FONT_TYPE = "FontType"
        const val RAW_STRING = "RawString"
    }
}
