/*
 * Wraps a GenericDocument of type CnEntryAndExitPermitFront in typed properties. The constructor
 * fetches each field by the short name in FieldNames. Birth date, given names, ID, photo,
 * valid-from and valid-until are non-null and fetched with !!, while the rest are nullable and
 * stay null when absent. The MRZ and Metadata child documents are required as well.
 * NormalizedFieldNames prefixes each short name with the normalized type and a dot.
 */
package io.gallero.sdk.documentdata.entity

import io.gallero.sdk.genericdocument.FieldWrapper
import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.genericdocument.GenericDocumentWrapper
import io.gallero.sdk.genericdocument.TextFieldWrapper
import io.gallero.sdk.genericdocument.childByDocumentType
import io.gallero.sdk.genericdocument.fieldByTypeName

class CnEntryAndExitPermitFront : GenericDocumentWrapper {

    /**
     * Required: the constructor throws NullPointerException when the document has no BirthDate
     * field.
     */
    val birthDate: TextFieldWrapper
    /**
     * Optional fields like this one hold null when the field is missing from the document.
     */
    val business: TextFieldWrapper?
    val destinations: TextFieldWrapper?
    val gender: TextFieldWrapper?
    val givenNames: TextFieldWrapper
    val id: TextFieldWrapper
    val issueDate: TextFieldWrapper?
    val mrzLine: TextFieldWrapper?
    val photo: FieldWrapper
    val placeOfIssue: TextFieldWrapper?
    val portsOfExitAndEntry: TextFieldWrapper?
    val rawMRZ: FieldWrapper?
    val timesOfExitAndEntry: TextFieldWrapper?
    val validFrom: TextFieldWrapper
    val validUntil: TextFieldWrapper

    val mrz: MRZ
    val metadata: Metadata

    /**
     * Lookups run in declaration order, so the first missing required field, for example
     * BirthDate, throws before later fields or the child documents are read.
     */
    constructor(document: GenericDocument) : super(document) {
        birthDate = document.fieldByTypeName(FieldNames.BIRTH_DATE)!!.let { TextFieldWrapper(it) }
        business = document.fieldByTypeName(FieldNames.BUSINESS)?.let { TextFieldWrapper(it) }
        destinations = document.fieldByTypeName(FieldNames.DESTINATIONS)?.let { TextFieldWrapper(it) }
        gender = document.fieldByTypeName(FieldNames.GENDER)?.let { TextFieldWrapper(it) }
        givenNames = document.fieldByTypeName(FieldNames.GIVEN_NAMES)!!.let { TextFieldWrapper(it) }
        id = document.fieldByTypeName(FieldNames.ID)!!.let { TextFieldWrapper(it) }
        issueDate = document.fieldByTypeName(FieldNames.ISSUE_DATE)?.let { TextFieldWrapper(it) }
        mrzLine = document.fieldByTypeName(FieldNames.MRZ_LINE)?.let { TextFieldWrapper(it) }
        photo = document.fieldByTypeName(FieldNames.PHOTO)!!.let { FieldWrapper(it) }
        placeOfIssue = document.fieldByTypeName(FieldNames.PLACE_OF_ISSUE)?.let { TextFieldWrapper(it) }
        portsOfExitAndEntry = document.fieldByTypeName(FieldNames.PORTS_OF_EXIT_AND_ENTRY)?.let { TextFieldWrapper(it) }
        rawMRZ = document.fieldByTypeName(FieldNames.RAW_MRZ)?.let { FieldWrapper(it) }
        timesOfExitAndEntry = document.fieldByTypeName(FieldNames.TIMES_OF_EXIT_AND_ENTRY)?.let { TextFieldWrapper(it) }
        // Both validity bounds are required here, unlike issueDate, which may be null.
        validFrom = document.fieldByTypeName(FieldNames.VALID_FROM)!!.let { TextFieldWrapper(it) }
        validUntil = document.fieldByTypeName(FieldNames.VALID_UNTIL)!!.let { TextFieldWrapper(it) }

        // Both children must be present; if childByDocumentType finds none, the !! throws.
        mrz = MRZ(document.childByDocumentType("MRZ")!!)
        metadata = Metadata(document.childByDocumentType("Metadata")!!)
    }

    /**
     * Gives the normalized type, identical to DOCUMENT_TYPE in this class.
     */
    override fun getRequiredDocumentType(): String = DOCUMENT_NORMALIZED_TYPE

    companion object {
        const val DOCUMENT_TYPE = "CnEntryAndExitPermitFront"
        const val DOCUMENT_NORMALIZED_TYPE = "CnEntryAndExitPermitFront"
    }

    object NormalizedFieldNames {
        /**
         * For example, BIRTH_DATE becomes "CnEntryAndExitPermitFront.BirthDate".
         */
        const val BIRTH_DATE = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.BIRTH_DATE}"
        const val BUSINESS = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.BUSINESS}"
        const val DESTINATIONS = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.DESTINATIONS}"
        const val GENDER = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.GENDER}"
        const val GIVEN_NAMES = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.GIVEN_NAMES}"
        const val ID = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.ID}"
        const val ISSUE_DATE = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.ISSUE_DATE}"
        const val MRZ_LINE = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.MRZ_LINE}"
        const val PHOTO = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.PHOTO}"
        const val PLACE_OF_ISSUE = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.PLACE_OF_ISSUE}"
        const val PORTS_OF_EXIT_AND_ENTRY = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.PORTS_OF_EXIT_AND_ENTRY}"
        const val RAW_MRZ = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.RAW_MRZ}"
        const val TIMES_OF_EXIT_AND_ENTRY = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.TIMES_OF_EXIT_AND_ENTRY}"
        const val VALID_FROM = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.VALID_FROM}"
        const val VALID_UNTIL = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.VALID_UNTIL}"
    }

    object FieldNames {
        const val BIRTH_DATE = "BirthDate"
        const val BUSINESS = "Business"
        const val DESTINATIONS = "Destinations"
        const val GENDER = "Gender"
        const val GIVEN_NAMES = "GivenNames"
        /**
         * The same short name "ID" appears in CnPermanentResidentCardFront, so only the normalized
         * key tells the two document types apart.
         */
        const val ID = "ID"
        const val ISSUE_DATE = "IssueDate"
        const val MRZ_LINE = "MRZLine"
        const val PHOTO = "Photo"
        const val PLACE_OF_ISSUE = "PlaceOfIssue"
        const val PORTS_OF_EXIT_AND_ENTRY = "PortsOfExitAndEntry"
        const val RAW_MRZ = "RawMRZ"
        const val TIMES_OF_EXIT_AND_ENTRY = "TimesOfExitAndEntry"
        const val VALID_FROM = "ValidFrom"
        const val VALID_UNTIL = "ValidUntil"
    }
}
