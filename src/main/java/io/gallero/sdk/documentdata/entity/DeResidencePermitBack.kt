/*
 * Wraps a GenericDocument of type DeResidencePermitBack and exposes its fields as typed
 * properties, all filled once in the init block. Each text field is looked up by its plain name
 * from FieldNames. It is then either wrapped directly in a TextFieldWrapper, which yields null
 * when the lookup finds nothing, or passed to TextFieldWrapperFactory.createTextFieldWrapper. The
 * child documents MRZ, ParsedDeAddress and Metadata are required, and construction throws if any
 * is absent. NormalizedFieldNames gives the type-qualified form of every field name; the lookups
 * here use only the plain names.
 */
package io.gallero.sdk.documentdata.entity

import io.gallero.sdk.documentdata.entity.TextFieldWrapperFactory.createTextFieldWrapper
import io.gallero.sdk.genericdocument.Field
import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.genericdocument.GenericDocumentWrapper
import io.gallero.sdk.genericdocument.TextFieldWrapper
import io.gallero.sdk.genericdocument.childByDocumentType
import io.gallero.sdk.genericdocument.fieldByTypeName

/**
 * German residence permit back side.
 */
class DeResidencePermitBack(document: GenericDocument) : GenericDocumentWrapper(document) {
    /**
     * DOCUMENT_NORMALIZED_TYPE equals DOCUMENT_TYPE here, so the normalized names below use the
     * same prefix that getRequiredDocumentType returns.
     */
    companion object {
        const val DOCUMENT_TYPE = "DeResidencePermitBack"
        const val DOCUMENT_NORMALIZED_TYPE = DOCUMENT_TYPE
    }

    /**
     * Raw field type names passed to fieldByTypeName in init; they carry no document prefix.
     */
    object FieldNames {
        const val ADDRESS = "Address"
        const val BIRTH_DATE = "BirthDate"
        const val BIRTHPLACE = "Birthplace"
        const val EYE_COLOR = "EyeColor"
        const val GENDER = "Gender"
        const val HEIGHT = "Height"
        const val ISSUING_AUTHORITY = "IssuingAuthority"
        const val NATIONALITY = "Nationality"
        const val RAW_MRZ = "RawMRZ"
        const val REMARKS = "Remarks"
    }

    /**
     * Each entry joins the normalized type and the raw name with a dot, e.g. ADDRESS becomes
     * "DeResidencePermitBack.Address". Renaming an entry in FieldNames changes its normalized form
     * too, since both are compile-time constants built from the same string.
     */
    object NormalizedFieldNames {
        const val ADDRESS = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.ADDRESS}"
        const val BIRTH_DATE = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.BIRTH_DATE}"
        const val BIRTHPLACE = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.BIRTHPLACE}"
        const val EYE_COLOR = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.EYE_COLOR}"
        const val GENDER = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.GENDER}"
        const val HEIGHT = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.HEIGHT}"
        const val ISSUING_AUTHORITY = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.ISSUING_AUTHORITY}"
        const val NATIONALITY = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.NATIONALITY}"
        const val RAW_MRZ = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.RAW_MRZ}"
        const val REMARKS = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.REMARKS}"
    }

    /**
     * Returns DOCUMENT_TYPE to GenericDocumentWrapper as the document type this wrapper requires.
     */
    override fun getRequiredDocumentType(): String = DOCUMENT_TYPE

    /**
     * Address.
     */
    val address: TextFieldWrapper?

    /**
     * Birth date.
     */
    val birthDate: TextFieldWrapper?

    /**
     * Birthplace.
     */
    val birthplace: TextFieldWrapper?

    /**
     * Eye color.
     */
    val eyeColor: TextFieldWrapper?

    /**
     * Gender.
     */
    val gender: TextFieldWrapper?

    /**
     * Height.
     */
    val height: TextFieldWrapper?

    /**
     * Issuing authority.
     */
    val issuingAuthority: TextFieldWrapper?

    /**
     * Nationality.
     */
    val nationality: TextFieldWrapper?

    /**
     * Raw MRZ.
     */
    val rawMRZ: TextFieldWrapper?

    /**
     * Remarks.
     */
    val remarks: TextFieldWrapper?

    /**
     * MRZ.
     */
    val mrz: MRZ

    /**
     * Parsed address.
     */
    val parsedDeAddress: ParsedDeAddress

    /**
     * Metadata.
     */
    val metadata: Metadata

    /**
     * All properties are declared without initializers, so each must be assigned exactly once
     * here. The text properties are nullable and stay null when their field is missing, while mrz,
     * parsedDeAddress and metadata are non-null.
     */
    init {
        // One variable is reused for every lookup, so each wrapper is built from it before the
        // next lookup overwrites it.
        var field: Field?

        field = document.fieldByTypeName(FieldNames.ADDRESS)
        this.address = createTextFieldWrapper(field, field)

        field = document.fieldByTypeName(FieldNames.BIRTH_DATE)
        // Built directly: null when no BirthDate field exists, otherwise a TextFieldWrapper around
        // the found field.
        this.birthDate = field?.let { TextFieldWrapper(it) }

        field = document.fieldByTypeName(FieldNames.BIRTHPLACE)
        this.birthplace = createTextFieldWrapper(field, field)

        field = document.fieldByTypeName(FieldNames.EYE_COLOR)
        this.eyeColor = createTextFieldWrapper(field, field)

        field = document.fieldByTypeName(FieldNames.GENDER)
        this.gender = field?.let { TextFieldWrapper(it) }

        field = document.fieldByTypeName(FieldNames.HEIGHT)
        this.height = createTextFieldWrapper(field, field)

        field = document.fieldByTypeName(FieldNames.ISSUING_AUTHORITY)
        this.issuingAuthority = createTextFieldWrapper(field, field)

        field = document.fieldByTypeName(FieldNames.NATIONALITY)
        this.nationality = field?.let { TextFieldWrapper(it) }

        field = document.fieldByTypeName(FieldNames.RAW_MRZ)
        this.rawMRZ = createTextFieldWrapper(field, field)

        field = document.fieldByTypeName(FieldNames.REMARKS)
        this.remarks = field?.let { TextFieldWrapper(it) }

        // The !! turns a missing MRZ child into a NullPointerException, so a back-side document
        // without it cannot be wrapped at all.
        val mrzDocument = document.childByDocumentType("MRZ")!!
        this.mrz = MRZ(mrzDocument)

        val parsedDeAddressDocument = document.childByDocumentType("ParsedDeAddress")!!
        this.parsedDeAddress = ParsedDeAddress(parsedDeAddressDocument)

        val metadataDocument = document.childByDocumentType("Metadata")!!
        this.metadata = Metadata(metadataDocument)
    }
}
