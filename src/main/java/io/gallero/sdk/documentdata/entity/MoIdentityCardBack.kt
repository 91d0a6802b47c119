/*
 * Wraps the back side of this identity card as a generic document, exposing two of its own fields
 * plus two child documents read through the MRZ and Metadata wrappers. Every property is resolved
 * once, in declaration order, while the constructor runs.
 */
package io.gallero.sdk.documentdata.entity

import io.gallero.sdk.genericdocument.FieldWrapper
import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.genericdocument.GenericDocumentWrapper
import io.gallero.sdk.genericdocument.childByDocumentType
import io.gallero.sdk.genericdocument.fieldByTypeName

class MoIdentityCardBack(document: GenericDocument) : GenericDocumentWrapper(document) {

    override fun getRequiredDocumentType(): String = "MoIdentityCardBack"

    object FieldNames {

        const val RAW_MRZ = "RawMRZ"
        const val VALIDATION_PHOTO = "ValidationPhoto"

    }

    object NormalizedFieldNames {

        const val RAW_MRZ = "MoIdentityCardBack.RawMRZ"
        const val VALIDATION_PHOTO = "MoIdentityCardBack.ValidationPhoto"

    }

    /**
     * The lookup result, which may be null, goes to the factory as both arguments, so the factory
     * alone decides how a missing field is handled.
     */
    val rawMRZ: FieldWrapper = document.fieldByTypeName(FieldNames.RAW_MRZ).let { FieldWrapperFactory.createFieldWrapper(it, it) }
    val validationPhoto: FieldWrapper = document.fieldByTypeName(FieldNames.VALIDATION_PHOTO).let { FieldWrapperFactory.createFieldWrapper(it, it) }
    /**
     * The `!!` makes construction throw NullPointerException when the document has no MRZ or
     * Metadata child.
     */
    val mrz = MRZ(document.childByDocumentType(MRZ.DOCUMENT_TYPE)!!)
    val metadata = Metadata(document.childByDocumentType(Metadata.DOCUMENT_TYPE)!!)

    companion object {

        /**
         * Document type constant for MoIdentityCardBack is <b>MoIdentityCardBack</b>
         */
        const val DOCUMENT_TYPE = "MoIdentityCardBack"

        /**
         * Normalized document type constant for MoIdentityCardBack is <b>MoIdentityCardBack</b>
         */
        const val DOCUMENT_NORMALIZED_TYPE = "MoIdentityCardBack"
    }

}
