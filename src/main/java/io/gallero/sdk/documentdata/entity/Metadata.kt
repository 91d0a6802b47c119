package io.gallero.sdk.documentdata.entity

import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.genericdocument.GenericDocumentWrapper
import io.gallero.sdk.genericdocument.TextFieldWrapper
import io.gallero.sdk.genericdocument.fieldByTypeName
import io.gallero.sdk.genericdocument.fieldsByTypeName

/**
 * Metadata on the document and its scanning process.
 *
 * @property Metadata.country country of the document's origin
 * @property Metadata.documentSide state which side of the document was analyzed
 * @property Metadata.printingFormat Printing format of the document
 * @property Metadata.tagss document tags
 *
 * 📝 **Fields' details:**
 *
 *   :**country** Country of the document's origin
 *   :**documentSide** States which side of the document was being recognized
 *   :**printingFormat** Printing format of a document
 *   :**tagss** Document tags
 */
@Suppress("PropertyName")
class Metadata(document: GenericDocument) : GenericDocumentWrapper(document) {

    /**
     * Must equal DOCUMENT_TYPE below. Parent wrappers locate this child by that string.
     */
    override fun getRequiredDocumentType(): String = "Metadata"

    object FieldNames {
        const val COUNTRY = "Country"
        const val DOCUMENT_SIDE = "DocumentSide"
        const val PRINTING_FORMAT = "PrintingFormat"
        const val TAGS = "Tags"
    }

    /**
     * Each value is "Metadata." followed by the matching FieldNames value.
     */
    object NormalizedFieldNames {
        const val COUNTRY = "Metadata.Country"
        const val DOCUMENT_SIDE = "Metadata.DocumentSide"
        const val PRINTING_FORMAT = "Metadata.PrintingFormat"
        const val TAGS = "Metadata.Tags"
    }

    /**
     * Null when the document has no field named "Country". The same rule applies to documentSide.
     */
    val country: TextFieldWrapper? = document.fieldByTypeName(FieldNames.COUNTRY)?.let { TextFieldWrapper(it) }

    val documentSide: TextFieldWrapper? = document.fieldByTypeName(FieldNames.DOCUMENT_SIDE)?.let { TextFieldWrapper(it) }

    /**
     * This property has no null check, unlike country and documentSide. The lookup result goes
     * straight to createTextFieldWrapper, which keeps the property type non-null.
     */
    val printingFormat: TextFieldWrapper = document.fieldByTypeName(FieldNames.PRINTING_FORMAT)
            .let { TextFieldWrapperFactory.createTextFieldWrapper(it, it) }

    /**
     * Uses the plural lookup, so every field named "Tags" becomes one wrapper. If there are none,
     * the list is empty rather than null.
     */
    val tagss: List<TextFieldWrapper> = document.fieldsByTypeName(FieldNames.TAGS)
            .map { TextFieldWrapper(it) }

    companion object {
        /**
         * Document type constant for Metadata is <b>Metadata</b>
         */
        const val DOCUMENT_TYPE = "Metadata"
        /**
         * Normalized document type constant for Metadata is <b>Metadata</b>
         */
        const val DOCUMENT_NORMALIZED_TYPE = "Metadata"
    }
}
