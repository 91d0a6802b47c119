/*
 * Wraps a generic document of type "BrIdCardFrontPhotoOnly", exposing only fingerprint and photo
 * plus a required metadata child. Both fields are looked up once in init and built by
 * FieldWrapperFactory. Construction throws a NullPointerException when no "Metadata" child exists.
 */
package io.gallero.sdk.documentdata.entity

import io.gallero.sdk.genericdocument.FieldWrapper
import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.genericdocument.GenericDocumentWrapper
import io.gallero.sdk.genericdocument.childByDocumentType
import io.gallero.sdk.genericdocument.fieldByTypeName

class BrIdCardFrontPhotoOnly(document: GenericDocument) : GenericDocumentWrapper(document) {

    override fun getRequiredDocumentType(): String = DOCUMENT_TYPE

    public val fingerprint: FieldWrapper?
    public val photo: FieldWrapper?

    public val metadata: Metadata

    companion object {
        public const val DOCUMENT_TYPE: String = "BrIdCardFrontPhotoOnly"
        public const val DOCUMENT_NORMALIZED_TYPE: String = "BrIdCardFrontPhotoOnly"
    }

    object FieldNames {
        public const val FINGERPRINT: String = "Fingerprint"
        public const val PHOTO: String = "Photo"

    }

    /**
     * Each value is DOCUMENT_NORMALIZED_TYPE, a dot, and the FieldNames value.
     */
    object NormalizedFieldNames {
        public const val FINGERPRINT: String = "BrIdCardFrontPhotoOnly.Fingerprint"
        public const val PHOTO: String = "BrIdCardFrontPhotoOnly.Photo"

    }

    init {
        // The lookup result, possibly null, goes unchecked to the factory as both arguments.
        // FieldWrapperFactory, not this line, decides whether the property is null.
        this.fingerprint = document.fieldByTypeName(BrIdCardFrontPhotoOnly.FieldNames.FINGERPRINT).let { FieldWrapperFactory.createFieldWrapper(it, it) }
        this.photo = document.fieldByTypeName(BrIdCardFrontPhotoOnly.FieldNames.PHOTO).let { FieldWrapperFactory.createFieldWrapper(it, it) }
        this.metadata = document.childByDocumentType("Metadata")?.let { Metadata(it) }!!
    }
}
