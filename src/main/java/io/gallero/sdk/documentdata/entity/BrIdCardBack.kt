/*
 * Gives typed, read-only access to a GenericDocument whose type is BrIdCardBack. Each property is
 * found by field type name once, at construction, and is null when the document has no such field.
 * Text-bearing fields become TextFieldWrapper, while barcode, fingerprint, photo, raw MRZ and
 * signature become plain FieldWrapper. The MRZ and Metadata child documents are required:
 * construction throws when either is missing. FieldNames holds the names used for lookup, and
 * NormalizedFieldNames prefixes them with the type name.
 */
package io.gallero.sdk.documentdata.entity

import io.gallero.sdk.genericdocument.FieldWrapper
import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.genericdocument.GenericDocumentWrapper
import io.gallero.sdk.genericdocument.TextFieldWrapper
import io.gallero.sdk.genericdocument.childByDocumentType
import io.gallero.sdk.genericdocument.fieldByTypeName

class BrIdCardBack(document: GenericDocument) : GenericDocumentWrapper(document) {

  /**
   * Both constants hold the same text, but the lookups below use FieldNames alone, while
   * NormalizedFieldNames builds on DOCUMENT_NORMALIZED_TYPE, so changing one constant affects only
   * its own group.
   */
  companion object {
    const val DOCUMENT_TYPE = "BrIdCardBack"
    const val DOCUMENT_NORMALIZED_TYPE = "BrIdCardBack"
  }

  /**
   * Returns DOCUMENT_TYPE, so this wrapper names BrIdCardBack as the document type it expects.
   */
  override fun getRequiredDocumentType(): String = DOCUMENT_TYPE

  /**
   * Each name is passed to fieldByTypeName by the matching property below, so renaming a constant
   * changes which document field that property finds.
   */
  object FieldNames {
    const val BARCODE = "Barcode"
    const val BIRTHPLACE = "Birthplace"
    const val BIRTH_DATE = "BirthDate"
    const val CIVIL_REGISTRY_DETAILS = "CivilRegistryDetails"
    const val DRIVER_LICENSE_NUMBER = "DriverLicenseNumber"
    const val EXPIRY_DATE = "ExpiryDate"
    const val FINGERPRINT = "Fingerprint"
    const val GIVEN_NAMES = "GivenNames"
    const val HEALTH_CARD_NUMBER = "HealthCardNumber"
    const val ID = "ID"
    const val ISSUE_DATE = "IssueDate"
    const val ISSUING_AUTHORITY = "IssuingAuthority"
    const val MILITARY_CERTIFICATE_NUMBER = "MilitaryCertificateNumber"
    const val PAGE_NUMBER = "PageNumber"
    const val PARENTS = "Parents"
    const val PERSONAL_NUMBER = "PersonalNumber"
    const val PHOTO = "Photo"
    const val PLACE_OF_ISSUE = "PlaceOfIssue"
    const val PLACE_OF_ORIGIN = "PlaceOfOrigin"
    const val PROFESSIONAL_IDENTITY_NUMBER = "ProfessionalIdentityNumber"
    const val RAW_MRZ = "RawMRZ"
    const val SIGNATURE = "Signature"
    const val SOCIAL_SECURITY_NUMBER = "SocialSecurityNumber"
    const val STATE_CODE = "StateCode"
    const val TAXPAYER_NUMBER = "TaxpayerNumber"
    const val VOTER_REGISTRATION_NUMBER = "VoterRegistrationNumber"
    const val WORK_CARD_NUMBER = "WorkCardNumber"
    const val WORK_CARD_SERIES = "WorkCardSeries"
  }

  /**
   * Each entry is the type name, a dot and the field name; for example, BARCODE becomes
   * "BrIdCardBack.Barcode".
   */
  object NormalizedFieldNames {
    const val BARCODE = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.BARCODE}"
    const val BIRTHPLACE = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.BIRTHPLACE}"
    const val BIRTH_DATE = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.BIRTH_DATE}"
    const val CIVIL_REGISTRY_DETAILS = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.CIVIL_REGISTRY_DETAILS}"
    const val DRIVER_LICENSE_NUMBER = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.DRIVER_LICENSE_NUMBER}"
    const val EXPIRY_DATE = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.EXPIRY_DATE}"
    const val FINGERPRINT = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.FINGERPRINT}"
    const val GIVEN_NAMES = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.GIVEN_NAMES}"
    const val HEALTH_CARD_NUMBER = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.HEALTH_CARD_NUMBER}"
    const val ID = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.ID}"
    const val ISSUE_DATE = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.ISSUE_DATE}"
    const val ISSUING_AUTHORITY = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.ISSUING_AUTHORITY}"
    const val MILITARY_CERTIFICATE_NUMBER = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.MILITARY_CERTIFICATE_NUMBER}"
    const val PAGE_NUMBER = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.PAGE_NUMBER}"
    const val PARENTS = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.PARENTS}"
    const val PERSONAL_NUMBER = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.PERSONAL_NUMBER}"
    const val PHOTO = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.PHOTO}"
    const val PLACE_OF_ISSUE = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.PLACE_OF_ISSUE}"
    const val PLACE_OF_ORIGIN = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.PLACE_OF_ORIGIN}"
    const val PROFESSIONAL_IDENTITY_NUMBER = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.PROFESSIONAL_IDENTITY_NUMBER}"
    const val RAW_MRZ = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.RAW_MRZ}"
    const val SIGNATURE = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.SIGNATURE}"
    const val SOCIAL_SECURITY_NUMBER = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.SOCIAL_SECURITY_NUMBER}"
    const val STATE_CODE = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.STATE_CODE}"
    const val TAXPAYER_NUMBER = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.TAXPAYER_NUMBER}"
    const val VOTER_REGISTRATION_NUMBER = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.VOTER_REGISTRATION_NUMBER}"
    const val WORK_CARD_NUMBER = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.WORK_CARD_NUMBER}"
    const val WORK_CARD_SERIES = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.WORK_CARD_SERIES}"
  }

  /**
   * The safe call ?.let wraps only a field that was found, so a document without a Barcode field
   * leaves this property null rather than throwing. The other optional properties follow the same
   * pattern.
   */
  val barcode: FieldWrapper? = document.fieldByTypeName(FieldNames.BARCODE)?.let { FieldWrapper(it) }
  val birthDate: TextFieldWrapper? = document.fieldByTypeName(FieldNames.BIRTH_DATE)?.let { TextFieldWrapper(it) }
  val birthplace: TextFieldWrapper? = document.fieldByTypeName(FieldNames.BIRTHPLACE)?.let { TextFieldWrapper(it) }
  val civilRegistryDetails: TextFieldWrapper? = document.fieldByTypeName(FieldNames.CIVIL_REGISTRY_DETAILS)?.let { TextFieldWrapper(it) }
  val driverLicenseNumber: TextFieldWrapper? = document.fieldByTypeName(FieldNames.DRIVER_LICENSE_NUMBER)?.let { TextFieldWrapper(it) }
  val expiryDate: TextFieldWrapper? = document.fieldByTypeName(FieldNames.EXPIRY_DATE)?.let { TextFieldWrapper(it) }
  /**
   * Fingerprint, like barcode, photo, raw MRZ and signature, is wrapped as a plain FieldWrapper,
   * not a TextFieldWrapper.
   */
  val fingerprint: FieldWrapper? = document.fieldByTypeName(FieldNames.FINGERPRINT)?.let { FieldWrapper(it) }
  val givenNames: TextFieldWrapper? = document.fieldByTypeName(FieldNames.GIVEN_NAMES)?.let { TextFieldWrapper(it) }
  val healthCardNumber: TextFieldWrapper? = document.fieldByTypeName(FieldNames.HEALTH_CARD_NUMBER)?.let { TextFieldWrapper(it) }
  val id: TextFieldWrapper? = document.fieldByTypeName(FieldNames.ID)?.let { TextFieldWrapper(it) }
  /**
   * This lookup uses a plain let instead of ?.let, so a missing IssueDate field still reaches
   * TextFieldWrapperFactory.createTextFieldWrapper as null. The same value is passed as both
   * arguments, and that factory decides what a missing field yields.
   */
  val issueDate: TextFieldWrapper? = document.fieldByTypeName(FieldNames.ISSUE_DATE).let { TextFieldWrapperFactory.createTextFieldWrapper(it, it) }
  val issuingAuthority: TextFieldWrapper? = document.fieldByTypeName(FieldNames.ISSUING_AUTHORITY)?.let { TextFieldWrapper(it) }
  val militaryCertificateNumber: TextFieldWrapper? = document.fieldByTypeName(FieldNames.MILITARY_CERTIFICATE_NUMBER)?.let { TextFieldWrapper(it) }
  val pageNumber: TextFieldWrapper? = document.fieldByTypeName(FieldNames.PAGE_NUMBER)?.let { TextFieldWrapper(it) }
  val parents: TextFieldWrapper? = document.fieldByTypeName(FieldNames.PARENTS)?.let { TextFieldWrapper(it) }
  val personalNumber: TextFieldWrapper? = document.fieldByTypeName(FieldNames.PERSONAL_NUMBER)?.let { TextFieldWrapper(it) }
  val photo: FieldWrapper? = document.fieldByTypeName(FieldNames.PHOTO)?.let { FieldWrapper(it) }
  val placeOfIssue: TextFieldWrapper? = document.fieldByTypeName(FieldNames.PLACE_OF_ISSUE)?.let { TextFieldWrapper(it) }
  val placeOfOrigin: TextFieldWrapper? = document.fieldByTypeName(FieldNames.PLACE_OF_ORIGIN)?.let { TextFieldWrapper(it) }
  val professionalIdentityNumber: TextFieldWrapper? = document.fieldByTypeName(FieldNames.PROFESSIONAL_IDENTITY_NUMBER)?.let { TextFieldWrapper(it) }
  /**
   * RawMRZ is a single field of this document, while the mrz property below wraps the separate MRZ
   * child document.
   */
  val rawMRZ: FieldWrapper? = document.fieldByTypeName(FieldNames.RAW_MRZ)?.let { FieldWrapper(it) }
  val signature: FieldWrapper? = document.fieldByTypeName(FieldNames.SIGNATURE)?.let { FieldWrapper(it) }
  val socialSecurityNumber: TextFieldWrapper? = document.fieldByTypeName(FieldNames.SOCIAL_SECURITY_NUMBER)?.let { TextFieldWrapper(it) }
  val stateCode: TextFieldWrapper? = document.fieldByTypeName(FieldNames.STATE_CODE)?.let { TextFieldWrapper(it) }
  val taxpayerNumber: TextFieldWrapper? = document.fieldByTypeName(FieldNames.TAXPAYER_NUMBER)?.let { TextFieldWrapper(it) }
  val voterRegistrationNumber: TextFieldWrapper? = document.fieldByTypeName(FieldNames.VOTER_REGISTRATION_NUMBER)?.let { TextFieldWrapper(it) }
  val workCardNumber: TextFieldWrapper? = document.fieldByTypeName(FieldNames.WORK_CARD_NUMBER)?.let { TextFieldWrapper(it) }
  val workCardSeries: TextFieldWrapper? = document.fieldByTypeName(FieldNames.WORK_CARD_SERIES)?.let { TextFieldWrapper(it) }
  /**
   * The !! throws NullPointerException when no child of type "MRZ" exists, so a back side without
   * an MRZ child cannot be wrapped.
   */
  val mrz: MRZ = MRZ(document.childByDocumentType("MRZ")!!)
  /**
   * Metadata is required in the same way as MRZ: a missing Metadata child makes construction
   * throw.
   */
  val metadata: Metadata = Metadata(document.childByDocumentType("Metadata")!!)
}
