package io.gallero.sdk.barcode.entity

import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.genericdocument.GenericDocumentWrapper
import io.gallero.sdk.genericdocument.TextFieldWrapper
import io.gallero.sdk.genericdocument.childrenByDocumentType
import io.gallero.sdk.genericdocument.fieldByTypeName

/**
 * Generic document barcode wrapper for document type GS1:
 *  * elements – Elements
 *
 */
class GS1(document: GenericDocument) : GenericDocumentWrapper(document) {
    /**
     * The top-level type and the normalized type are the same string here because GS1 is a root
     * document with no parent prefix.
     */
    companion object {
        /**
         * Document type code of generic document.
         */
        const val DOCUMENT_TYPE = "GS1"

        /**
         * Normalized document type code.
         */
        const val DOCUMENT_NORMALIZED_TYPE = "GS1"
    }

    /**
     * Multiple document "Element".
     */
    val elements = document.childrenByDocumentType(Element.DOCUMENT_TYPE).map {
        // One Element is made per child document of type "Element", in the order
        // childrenByDocumentType returns them; with no such children the list is empty, never
        // null.
        Element(it)
    }

    /**
     * The elements list is built at construction, so later changes to the document's children are
     * not reflected in it.
     */
    override fun getRequiredDocumentType() = DOCUMENT_TYPE

    /**
     * Generic document barcode wrapper for document type Element:
     *  * applicationIdentifier – Application Identifier
     *  * dataTitle – Data Title
     *  * elementDescription – Element Description
     *  * rawValue – Raw Value
     *
     */
    class Element(document: GenericDocument) : GenericDocumentWrapper(document) {
        /**
         * The short type "Element" is what child lookups match on, while the normalized type
         * carries the parent path "GS1.Element" used to qualify field names.
         */
        companion object {
            /**
             * Document type code of generic document.
             */
            const val DOCUMENT_TYPE = "Element"

            /**
             * Normalized document type code.
             */
            const val DOCUMENT_NORMALIZED_TYPE = "GS1.Element"
        }

        /**
         * Field names of document type Element.
         */
        object FieldNames {
            // Document fields
            const val APPLICATION_IDENTIFIER = "ApplicationIdentifier"
            /**
             * These plain names are looked up on the Element child document itself, not on the GS1
             * root.
             */
            const val DATA_TITLE = "DataTitle"
            const val ELEMENT_DESCRIPTION = "ElementDescription"
            const val RAW_VALUE = "RawValue"
        }

        /**
         * Fully qualified field names of document type Element.
         */
        object NormalizedFieldNames {
            // Document fields
            const val APPLICATION_IDENTIFIER = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.APPLICATION_IDENTIFIER}"
            /**
             * Qualified names include the parent path, so DATA_TITLE becomes
             * "GS1.Element.DataTitle".
             */
            const val DATA_TITLE = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.DATA_TITLE}"
            const val ELEMENT_DESCRIPTION = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.ELEMENT_DESCRIPTION}"
            const val RAW_VALUE = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.RAW_VALUE}"
        }

        /**
         * Simple Field Application Identifier
         */
        val applicationIdentifier = document.fieldByTypeName(FieldNames.APPLICATION_IDENTIFIER)?.let { TextFieldWrapper(it) }

        /**
         * Simple Field Data Title
         */
        val dataTitle = document.fieldByTypeName(FieldNames.DATA_TITLE)?.let { TextFieldWrapper(it) }

        /**
         * Simple Field Element Description
         */
        val elementDescription = document.fieldByTypeName(FieldNames.ELEMENT_DESCRIPTION)?.let { TextFieldWrapper(it) }

        /**
         * Simple Field Raw Value
         */
        val rawValue = document.fieldByTypeName(FieldNames.RAW_VALUE)?.let { TextFieldWrapper(it) }

        /**
         * Each text property is null when the element lacks that field, so callers must handle a
         * missing application identifier or raw value.
         */
        override fun getRequiredDocumentType() = DOCUMENT_TYPE

        /**
         * Generic document barcode wrapper for document type ValidationError:
         *  * code – Code
         *  * reason – Reason
         *
         */
        class ValidationError(document: GenericDocument) : GenericDocumentWrapper(document) {
            /**
             * The normalized type nests two levels, giving qualified names such as
             * "GS1.Element.ValidationError.Code".
             */
            companion object {
                /**
                 * Document type code of generic document.
                 */
                const val DOCUMENT_TYPE = "ValidationError"

                /**
                 * Normalized document type code.
                 */
                const val DOCUMENT_NORMALIZED_TYPE = "GS1.Element.ValidationError"
            }

            /**
             * Field names of document type ValidationError.
             */
            object FieldNames {
                // Document fields
                const val CODE = "Code"
                const val REASON = "Reason"
            }

            /**
             * Fully qualified field names of document type ValidationError.
             */
            object NormalizedFieldNames {
                // Document fields
                const val CODE = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.CODE}"
                const val REASON = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.REASON}"
            }

            /**
             * Simple Field Code
             */
            val code = document.fieldByTypeName(FieldNames.CODE)?.let { TextFieldWrapper(it) }

            /**
             * Simple Field Reason
             */
            val reason = document.fieldByTypeName(FieldNames.REASON)?.let { TextFieldWrapper(it) }

            override fun getRequiredDocumentType() = DOCUMENT_TYPE
        }

        /**
         * Multiple document "ValidationError".
         */
        val validationErrors = document.childrenByDocumentType(ValidationError.DOCUMENT_TYPE).map {
            // Validation errors are gathered from this element's own children only, so an element
            // with no errors yields an empty list.
            ValidationError(it)
        }
    }
}
