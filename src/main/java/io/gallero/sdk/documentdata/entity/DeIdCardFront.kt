package io.gallero.sdk.documentdata.entity

import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.genericdocument.GenericDocumentWrapper
import io.gallero.sdk.genericdocument.TextFieldWrapper
import io.gallero.sdk.genericdocument.childByDocumentType
import io.gallero.sdk.genericdocument.fieldByTypeName

/**
 * Typed view over a recognized German ID card front side; fields are looked up once at
 * construction.
 */
class DeIdCardFront(document: GenericDocument) : GenericDocumentWrapper(document) {
    val birthDate = fieldByTypeName(document, "BirthDate").let { createTextFieldWrapper(it, it) }
    val birthplace = fieldByTypeName(document, "Birthplace").let { createTextFieldWrapper(it, it) }
    val cardAccessNumber = fieldByTypeName(document, "CardAccessNumber").let { createTextFieldWrapper(it, it) }
    val expiryDate = fieldByTypeName(document, "ExpiryDate").let { createTextFieldWrapper(it, it) }
    val givenNames = fieldByTypeName(document, "GivenNames").let { createTextFieldWrapper(it, it) }
    val id = fieldByTypeName(document, "ID").let { createTextFieldWrapper(it, it) }
    /**
     * MaidenName is the only optional field here: an absent field yields null rather than a
     * wrapper.
     */
    val maidenName = fieldByTypeName(document, "MaidenName")?.let(::TextFieldWrapper)
    val nationality = fieldByTypeName(document, "Nationality").let { createTextFieldWrapper(it, it) }
    /**
     * Photo and Signature use createFieldWrapper, not createTextFieldWrapper, so they are not
     * exposed as text fields.
     */
    val photo = fieldByTypeName(document, "Photo").let { createFieldWrapper(it, it) }
    val series = fieldByTypeName(document, "Series").let { createTextFieldWrapper(it, it) }
    val signature = fieldByTypeName(document, "Signature").let { createFieldWrapper(it, it) }
    val surname = fieldByTypeName(document, "Surname").let { createTextFieldWrapper(it, it) }
    /**
     * Throws a NullPointerException during construction if no Metadata child exists; unlike the
     * back side, no MRZ child is read.
     */
    val metadata = childByDocumentType(document, "Metadata")!!.let(::Metadata)

    override val requiredDocumentType: String
        get() = "DeIdCardFront"

    companion object {
        const val DOCUMENT_NORMALIZED_TYPE = "DeIdCardFront"
        const val DOCUMENT_TYPE = "DeIdCardFront"
    }

    /**
     * Raw names passed to fieldByTypeName; keep them in step with the lookups above when a field
     * is renamed.
     */
    object FieldNames {
        const val BIRTHPLACE = "Birthplace"
        const val BIRTH_DATE = "BirthDate"
        const val CARD_ACCESS_NUMBER = "CardAccessNumber"
        const val EXPIRY_DATE = "ExpiryDate"
        const val GIVEN_NAMES = "GivenNames"
        const val ID = "ID"
        const val MAIDEN_NAME = "MaidenName"
        const val NATIONALITY = "Nationality"
        const val PHOTO = "Photo"
        const val SERIES = "Series"
        const val SIGNATURE = "Signature"
        const val SURNAME = "Surname"
    }

    /**
     * Each value is "DeIdCardFront." followed by the raw field name, e.g. "DeIdCardFront.ID".
     */
    object NormalizedFieldNames {
        const val BIRTHPLACE = "DeIdCardFront.Birthplace"
        const val BIRTH_DATE = "DeIdCardFront.BirthDate"
        const val CARD_ACCESS_NUMBER = "DeIdCardFront.CardAccessNumber"
        const val EXPIRY_DATE = "DeIdCardFront.ExpiryDate"
        const val GIVEN_NAMES = "DeIdCardFront.GivenNames"
        const val ID = "DeIdCardFront.ID"
        const val MAIDEN_NAME = "DeIdCardFront.MaidenName"
        const val NATIONALITY = "DeIdCardFront.Nationality"
        const val PHOTO = "DeIdCardFront.Photo"
        const val SERIES = "DeIdCardFront.Series"
        const val SIGNATURE = "DeIdCardFront.Signature"
        const val SURNAME = "DeIdCardFront.Surname"
    }
}
