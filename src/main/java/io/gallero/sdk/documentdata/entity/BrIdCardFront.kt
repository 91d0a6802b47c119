/*
 * Wraps a generic document of type "BrIdCardFront" in typed, read-only properties: one per
 * recognized field, plus a required metadata child. The constructor hands the document to
 * GenericDocumentWrapper, and init then looks up each field by its plain name from FieldNames.
 * Text fields are wrapped in TextFieldWrapper, and non-text ones such as photo, signature and
 * fingerprint in FieldWrapper. Four fields go through wrapper factories instead. All lookups run
 * once, at construction, so whether each field is present is settled then. NormalizedFieldNames
 * gives the same names prefixed with the type name.
 */
package io.gallero.sdk.documentdata.entity

import io.gallero.sdk.genericdocument.FieldWrapper
import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.genericdocument.GenericDocumentWrapper
import io.gallero.sdk.genericdocument.TextFieldWrapper
import io.gallero.sdk.genericdocument.childByDocumentType
import io.gallero.sdk.genericdocument.fieldByTypeName

/**
 * The constructor parameter is not stored as a property here; it goes to GenericDocumentWrapper
 * and is read only inside init.
 */
class BrIdCardFront(document: GenericDocument) : GenericDocumentWrapper(document) {

    /**
     * Reports "BrIdCardFront" as the document type this wrapper expects, taken from the same
     * constant that prefixes every normalized field name.
     */
    override fun getRequiredDocumentType(): String = DOCUMENT_TYPE

    /**
     * Each nullable field property is assigned exactly once in init. For the plain ?.let lookups
     * it is null when the document has no field of that name. For the factory-built ones, the
     * factory's return decides it.
     */
    public val barcode: FieldWrapper?
    public val birthDate: TextFieldWrapper?
    public val birthplace: TextFieldWrapper?
    public val bloodType: TextFieldWrapper?
    public val civilRegistryDetails: TextFieldWrapper?
    public val driverLicenseNumber: TextFieldWrapper?
    public val expiryDate: TextFieldWrapper?
    public val fingerprint: FieldWrapper?
    public val gender: TextFieldWrapper?
    public val givenNames: TextFieldWrapper?
    public val healthCardNumber: TextFieldWrapper?
    public val id: TextFieldWrapper?
    public val issueDate: TextFieldWrapper?
    public val issuingAuthority: TextFieldWrapper?
    public val issuingAuthoritySignature: FieldWrapper?
    public val militaryCertificateNumber: TextFieldWrapper?
    public val nationality: TextFieldWrapper?
    public val observations: TextFieldWrapper?
    public val parents: TextFieldWrapper?
    public val personalNumber: TextFieldWrapper?
    public val photo: FieldWrapper?
    public val placeOfIssue: TextFieldWrapper?
    public val professionalIdentityNumber: TextFieldWrapper?
    public val signature: FieldWrapper?
    public val socialSecurityNumber: TextFieldWrapper?
    public val stateCode: TextFieldWrapper?
    public val surname: TextFieldWrapper?
    public val taxpayerNumber: TextFieldWrapper?
    public val voterRegistrationNumber: TextFieldWrapper?
    public val workCardNumber: TextFieldWrapper?
    public val workCardSeries: TextFieldWrapper?

    public val metadata: Metadata

    /**
     * Type names shared by the wrapper and by callers that build or match documents of this kind.
     */
    companion object {
        public const val DOCUMENT_TYPE: String = "BrIdCardFront"
        /**
         * Equal to DOCUMENT_TYPE for this card, and used as the prefix in NormalizedFieldNames.
         */
        public const val DOCUMENT_NORMALIZED_TYPE: String = "BrIdCardFront"
    }

    /**
     * Plain field names that init passes to fieldByTypeName as lookup keys. Changing a value here
     * changes which field a property is filled from.
     */
    object FieldNames {
        public const val BARCODE: String = "Barcode"
        public const val BIRTHPLACE: String = "Birthplace"
        public const val BIRTH_DATE: String = "BirthDate"
        public const val BLOOD_TYPE: String = "BloodType"
        public const val CIVIL_REGISTRY_DETAILS: String = "CivilRegistryDetails"
        public const val DRIVER_LICENSE_NUMBER: String = "DriverLicenseNumber"
        public const val EXPIRY_DATE: String = "ExpiryDate"
        public const val FINGERPRINT: String = "Fingerprint"
        public const val GENDER: String = "Gender"
        public const val GIVEN_NAMES: String = "GivenNames"
        public const val HEALTH_CARD_NUMBER: String = "HealthCardNumber"
        /**
         * Spelled in all capitals, unlike the CamelCase of the other keys, so it must stay "ID"
         * for the id property to be filled as before.
         */
        public const val ID: String = "ID"
        public const val ISSUE_DATE: String = "IssueDate"
        public const val ISSUING_AUTHORITY: String = "IssuingAuthority"
        public const val ISSUING_AUTHORITY_SIGNATURE: String = "IssuingAuthoritySignature"
        public const val MILITARY_CERTIFICATE_NUMBER: String = "MilitaryCertificateNumber"
        public const val NATIONALITY: String = "Nationality"
        public const val OBSERVATIONS: String = "Observations"
        public const val PARENTS: String = "Parents"
        public const val PERSONAL_NUMBER: String = "PersonalNumber"
        public const val PHOTO: String = "Photo"
        public const val PLACE_OF_ISSUE: String = "PlaceOfIssue"
        public const val PROFESSIONAL_IDENTITY_NUMBER: String = "ProfessionalIdentityNumber"
        public const val SIGNATURE: String = "Signature"
        public const val SOCIAL_SECURITY_NUMBER: String = "SocialSecurityNumber"
        public const val STATE_CODE: String = "StateCode"
        public const val SURNAME: String = "Surname"
        public const val TAXPAYER_NUMBER: String = "TaxpayerNumber"
        public const val VOTER_REGISTRATION_NUMBER: String = "VoterRegistrationNumber"
        public const val WORK_CARD_NUMBER: String = "WorkCardNumber"
        public const val WORK_CARD_SERIES: String = "WorkCardSeries"

    }

    /**
     * Each value is DOCUMENT_NORMALIZED_TYPE, a dot, and the matching FieldNames value. For
     * example, BIRTH_DATE becomes "BrIdCardFront" + "." + "BirthDate" = "BrIdCardFront.BirthDate".
     * init does not read these; they are for callers that need type-qualified names.
     */
    object NormalizedFieldNames {
        public const val BARCODE: String = "BrIdCardFront.Barcode"
        public const val BIRTHPLACE: String = "BrIdCardFront.Birthplace"
        public const val BIRTH_DATE: String = "BrIdCardFront.BirthDate"
        public const val BLOOD_TYPE: String = "BrIdCardFront.BloodType"
        public const val CIVIL_REGISTRY_DETAILS: String = "BrIdCardFront.CivilRegistryDetails"
        public const val DRIVER_LICENSE_NUMBER: String = "BrIdCardFront.DriverLicenseNumber"
        public const val EXPIRY_DATE: String = "BrIdCardFront.ExpiryDate"
        public const val FINGERPRINT: String = "BrIdCardFront.Fingerprint"
        public const val GENDER: String = "BrIdCardFront.Gender"
        public const val GIVEN_NAMES: String = "BrIdCardFront.GivenNames"
        public const val HEALTH_CARD_NUMBER: String = "BrIdCardFront.HealthCardNumber"
        public const val ID: String = "BrIdCardFront.ID"
        public const val ISSUE_DATE: String = "BrIdCardFront.IssueDate"
        public const val ISSUING_AUTHORITY: String = "BrIdCardFront.IssuingAuthority"
        public const val ISSUING_AUTHORITY_SIGNATURE: String = "BrIdCardFront.IssuingAuthoritySignature"
        public const val MILITARY_CERTIFICATE_NUMBER: String = "BrIdCardFront.MilitaryCertificateNumber"
        public const val NATIONALITY: String = "BrIdCardFront.Nationality"
        public const val OBSERVATIONS: String = "BrIdCardFront.Observations"
        public const val PARENTS: String = "BrIdCardFront.Parents"
        public const val PERSONAL_NUMBER: String = "BrIdCardFront.PersonalNumber"
        public const val PHOTO: String = "BrIdCardFront.Photo"
        public const val PLACE_OF_ISSUE: String = "BrIdCardFront.PlaceOfIssue"
        public const val PROFESSIONAL_IDENTITY_NUMBER: String = "BrIdCardFront.ProfessionalIdentityNumber"
        public const val SIGNATURE: String = "BrIdCardFront.Signature"
        public const val SOCIAL_SECURITY_NUMBER: String = "BrIdCardFront.SocialSecurityNumber"
        public const val STATE_CODE: String = "BrIdCardFront.StateCode"
        public const val SURNAME: String = "BrIdCardFront.Surname"
        public const val TAXPAYER_NUMBER: String = "BrIdCardFront.TaxpayerNumber"
        public const val VOTER_REGISTRATION_NUMBER: String = "BrIdCardFront.VoterRegistrationNumber"
        public const val WORK_CARD_NUMBER: String = "BrIdCardFront.WorkCardNumber"
        public const val WORK_CARD_SERIES: String = "BrIdCardFront.WorkCardSeries"

    }

    /**
     * Runs after the base constructor has received the document. Every val must be assigned here,
     * because none has an initializer.
     */
    init {
        // Common pattern: look up by the plain name ("Barcode" here). If the lookup returns null,
        // ?.let skips the wrapper and the property is null. Otherwise the field object is wrapped
        // directly.
        this.barcode = document.fieldByTypeName(BrIdCardFront.FieldNames.BARCODE)?.let { FieldWrapper(it) }
        // Unlike the ?.let lines, this uses plain let, so a null lookup result is passed on. The
        // same possibly-null value is given as both factory arguments, and the property gets
        // whatever TextFieldWrapperFactory returns.
        this.birthDate = document.fieldByTypeName(BrIdCardFront.FieldNames.BIRTH_DATE).let { TextFieldWrapperFactory.createTextFieldWrapper(it, it) }
        // Same factory route as birthDate, keyed by "Birthplace".
        this.birthplace = document.fieldByTypeName(BrIdCardFront.FieldNames.BIRTHPLACE).let { TextFieldWrapperFactory.createTextFieldWrapper(it, it) }
        // Back to the null-skipping pattern: no "BloodType" field means bloodType is null.
        this.bloodType = document.fieldByTypeName(BrIdCardFront.FieldNames.BLOOD_TYPE)?.let { TextFieldWrapper(it) }
        this.civilRegistryDetails = document.fieldByTypeName(BrIdCardFront.FieldNames.CIVIL_REGISTRY_DETAILS)?.let { TextFieldWrapper(it) }
        this.driverLicenseNumber = document.fieldByTypeName(BrIdCardFront.FieldNames.DRIVER_LICENSE_NUMBER)?.let { TextFieldWrapper(it) }
        this.expiryDate = document.fieldByTypeName(BrIdCardFront.FieldNames.EXPIRY_DATE)?.let { TextFieldWrapper(it) }
        // Fingerprint is not text, so it gets a FieldWrapper. The same applies to barcode, photo
        // and both signature properties.
        this.fingerprint = document.fieldByTypeName(BrIdCardFront.FieldNames.FINGERPRINT)?.let { FieldWrapper(it) }
        this.gender = document.fieldByTypeName(BrIdCardFront.FieldNames.GENDER)?.let { TextFieldWrapper(it) }
        // Given names also go through TextFieldWrapperFactory with the unchecked lookup result,
        // like birthDate and birthplace.
        this.givenNames = document.fieldByTypeName(BrIdCardFront.FieldNames.GIVEN_NAMES).let { TextFieldWrapperFactory.createTextFieldWrapper(it, it) }
        this.healthCardNumber = document.fieldByTypeName(BrIdCardFront.FieldNames.HEALTH_CARD_NUMBER)?.let { TextFieldWrapper(it) }
        this.id = document.fieldByTypeName(BrIdCardFront.FieldNames.ID)?.let { TextFieldWrapper(it) }
        this.issueDate = document.fieldByTypeName(BrIdCardFront.FieldNames.ISSUE_DATE)?.let { TextFieldWrapper(it) }
        this.issuingAuthority = document.fieldByTypeName(BrIdCardFront.FieldNames.ISSUING_AUTHORITY)?.let { TextFieldWrapper(it) }
        // The authority's signature uses the plain FieldWrapper with ?.let, while the holder's
        // signature below goes through a factory.
        this.issuingAuthoritySignature = document.fieldByTypeName(BrIdCardFront.FieldNames.ISSUING_AUTHORITY_SIGNATURE)?.let { FieldWrapper(it) }
        this.militaryCertificateNumber = document.fieldByTypeName(BrIdCardFront.FieldNames.MILITARY_CERTIFICATE_NUMBER)?.let { TextFieldWrapper(it) }
        this.nationality = document.fieldByTypeName(BrIdCardFront.FieldNames.NATIONALITY)?.let { TextFieldWrapper(it) }
        this.observations = document.fieldByTypeName(BrIdCardFront.FieldNames.OBSERVATIONS)?.let { TextFieldWrapper(it) }
        this.parents = document.fieldByTypeName(BrIdCardFront.FieldNames.PARENTS)?.let { TextFieldWrapper(it) }
        this.personalNumber = document.fieldByTypeName(BrIdCardFront.FieldNames.PERSONAL_NUMBER)?.let { TextFieldWrapper(it) }
        this.photo = document.fieldByTypeName(BrIdCardFront.FieldNames.PHOTO)?.let { FieldWrapper(it) }
        this.placeOfIssue = document.fieldByTypeName(BrIdCardFront.FieldNames.PLACE_OF_ISSUE)?.let { TextFieldWrapper(it) }
        this.professionalIdentityNumber = document.fieldByTypeName(BrIdCardFront.FieldNames.PROFESSIONAL_IDENTITY_NUMBER)?.let { TextFieldWrapper(it) }
        // Plain let again: the possibly-null lookup for "Signature" is passed twice to
        // FieldWrapperFactory, whose result becomes the property.
        this.signature = document.fieldByTypeName(BrIdCardFront.FieldNames.SIGNATURE).let { FieldWrapperFactory.createFieldWrapper(it, it) }
        this.socialSecurityNumber = document.fieldByTypeName(BrIdCardFront.FieldNames.SOCIAL_SECURITY_NUMBER)?.let { TextFieldWrapper(it) }
        this.stateCode = document.fieldByTypeName(BrIdCardFront.FieldNames.STATE_CODE)?.let { TextFieldWrapper(it) }
        this.surname = document.fieldByTypeName(BrIdCardFront.FieldNames.SURNAME)?.let { TextFieldWrapper(it) }
        this.taxpayerNumber = document.fieldByTypeName(BrIdCardFront.FieldNames.TAXPAYER_NUMBER)?.let { TextFieldWrapper(it) }
        this.voterRegistrationNumber = document.fieldByTypeName(BrIdCardFront.FieldNames.VOTER_REGISTRATION_NUMBER)?.let { TextFieldWrapper(it) }
        this.workCardNumber = document.fieldByTypeName(BrIdCardFront.FieldNames.WORK_CARD_NUMBER)?.let { TextFieldWrapper(it) }
        // Last field lookup. Each field is searched independently, so their order here does not
        // affect the results.
        this.workCardSeries = document.fieldByTypeName(BrIdCardFront.FieldNames.WORK_CARD_SERIES)?.let { TextFieldWrapper(it) }
        // The metadata child is required. If childByDocumentType finds no "Metadata" document, the
        // ?.let yields null and !! throws a NullPointerException, so the constructor fails and no
        // wrapper is created.
        this.metadata = document.childByDocumentType("Metadata")?.let { Metadata(it) }!!
    }
}
