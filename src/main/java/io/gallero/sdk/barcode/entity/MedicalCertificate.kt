/*
 * Wraps a GenericDocument of the MedicalCertificate type and exposes twenty-one of its fields as
 * nullable TextFieldWrapper properties. Each property looks up one raw name from FieldNames
 * through fieldByTypeName during construction and wraps any field it finds directly.
 * NormalizedFieldNames repeats those names prefixed with the document type.
 */
package io.gallero.sdk.barcode.entity

import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.genericdocument.GenericDocumentWrapper
import io.gallero.sdk.genericdocument.TextFieldWrapper
import io.gallero.sdk.genericdocument.fieldByTypeName

/**
 * document is a constructor parameter passed to the base class, and the property initializers
 * below read it directly, in declaration order.
 */
class MedicalCertificate(document: GenericDocument) : GenericDocumentWrapper(document) {

    /**
     * Returns DOCUMENT_TYPE, which matches the MedicalCertificate entry of RootDocumentType.
     */
    override fun getRequiredDocumentType(): String = DOCUMENT_TYPE

    companion object {
        const val DOCUMENT_TYPE = "MedicalCertificate"
        const val DOCUMENT_NORMALIZED_TYPE = "MedicalCertificate"
    }

    /**
     * These are the raw field type names used for the lookups; there is one constant here for each
     * property below, and each property reads its own.
     */
    object FieldNames {
        const val ACCIDENT = "Accident"
        const val ASSIGNED_TO_ACCIDENT_INSURANCE_DOCTOR = "AssignedToAccidentInsuranceDoctor"
        const val BIRTH_DATE = "BirthDate"
        const val CHILD_NEEDS_CARE_FROM = "ChildNeedsCareFrom"
        const val CHILD_NEEDS_CARE_UNTIL = "ChildNeedsCareUntil"
        const val DIAGNOSE = "Diagnose"
        const val DIAGNOSED_ON = "DiagnosedOn"
        const val DOCTOR_NUMBER = "DoctorNumber"
        const val DOCUMENT_DATE = "DocumentDate"
        const val FIRST_NAME = "FirstName"
        const val HEALTH_INSURANCE_NUMBER = "HealthInsuranceNumber"
        const val INCAPABLE_OF_WORK_SINCE = "IncapableOfWorkSince"
        const val INCAPABLE_OF_WORK_UNTIL = "IncapableOfWorkUntil"
        const val INITIAL_CERTIFICATE = "InitialCertificate"
        const val INSURED_PERSON_NUMBER = "InsuredPersonNumber"
        const val LAST_NAME = "LastName"
        const val PLACE_OF_OPERATION_NUMBER = "PlaceOfOperationNumber"
        const val RENEWED_CERTIFICATE = "RenewedCertificate"
        const val REQUIRES_CARE = "RequiresCare"
        const val STATUS = "Status"
        const val WORK_ACCIDENT = "WorkAccident"
    }

    /**
     * Each value is "MedicalCertificate." followed by the matching FieldNames value, so "Status"
     * becomes "MedicalCertificate.Status"; none of the properties in this class reads these.
     */
    object NormalizedFieldNames {
        const val ACCIDENT = "MedicalCertificate.Accident"
        const val ASSIGNED_TO_ACCIDENT_INSURANCE_DOCTOR = "MedicalCertificate.AssignedToAccidentInsuranceDoctor"
        const val BIRTH_DATE = "MedicalCertificate.BirthDate"
        const val CHILD_NEEDS_CARE_FROM = "MedicalCertificate.ChildNeedsCareFrom"
        const val CHILD_NEEDS_CARE_UNTIL = "MedicalCertificate.ChildNeedsCareUntil"
        const val DIAGNOSE = "MedicalCertificate.Diagnose"
        const val DIAGNOSED_ON = "MedicalCertificate.DiagnosedOn"
        const val DOCTOR_NUMBER = "MedicalCertificate.DoctorNumber"
        const val DOCUMENT_DATE = "MedicalCertificate.DocumentDate"
        const val FIRST_NAME = "MedicalCertificate.FirstName"
        const val HEALTH_INSURANCE_NUMBER = "MedicalCertificate.HealthInsuranceNumber"
        const val INCAPABLE_OF_WORK_SINCE = "MedicalCertificate.IncapableOfWorkSince"
        const val INCAPABLE_OF_WORK_UNTIL = "MedicalCertificate.IncapableOfWorkUntil"
        const val INITIAL_CERTIFICATE = "MedicalCertificate.InitialCertificate"
        const val INSURED_PERSON_NUMBER = "MedicalCertificate.InsuredPersonNumber"
        const val LAST_NAME = "MedicalCertificate.LastName"
        const val PLACE_OF_OPERATION_NUMBER = "MedicalCertificate.PlaceOfOperationNumber"
        const val RENEWED_CERTIFICATE = "MedicalCertificate.RenewedCertificate"
        const val REQUIRES_CARE = "MedicalCertificate.RequiresCare"
        const val STATUS = "MedicalCertificate.Status"
        const val WORK_ACCIDENT = "MedicalCertificate.WorkAccident"
    }

    /**
     * ?.let leaves the property null when the lookup gives null and otherwise builds a
     * TextFieldWrapper straight from the field, unlike IDCardPDF417, which hands every result to a
     * factory.
     */
    val accident = document.fieldByTypeName(FieldNames.ACCIDENT)?.let { TextFieldWrapper(it) }

    /**
     * The type is inferred as TextFieldWrapper?, as for every property here, so callers must
     * handle the case where the field is missing.
     */
    val assignedToAccidentInsuranceDoctor =
        document.fieldByTypeName(FieldNames.ASSIGNED_TO_ACCIDENT_INSURANCE_DOCTOR)?.let { TextFieldWrapper(it) }

    val birthDate = document.fieldByTypeName(FieldNames.BIRTH_DATE)?.let { TextFieldWrapper(it) }

    val childNeedsCareFrom = document.fieldByTypeName(FieldNames.CHILD_NEEDS_CARE_FROM)?.let { TextFieldWrapper(it) }

    val childNeedsCareUntil = document.fieldByTypeName(FieldNames.CHILD_NEEDS_CARE_UNTIL)?.let { TextFieldWrapper(it) }

    val diagnose = document.fieldByTypeName(FieldNames.DIAGNOSE)?.let { TextFieldWrapper(it) }

    val diagnosedOn = document.fieldByTypeName(FieldNames.DIAGNOSED_ON)?.let { TextFieldWrapper(it) }

    val doctorNumber = document.fieldByTypeName(FieldNames.DOCTOR_NUMBER)?.let { TextFieldWrapper(it) }

    val documentDate = document.fieldByTypeName(FieldNames.DOCUMENT_DATE)?.let { TextFieldWrapper(it) }

    val firstName = document.fieldByTypeName(FieldNames.FIRST_NAME)?.let { TextFieldWrapper(it) }

    val healthInsuranceNumber = document.fieldByTypeName(FieldNames.HEALTH_INSURANCE_NUMBER)?.let { TextFieldWrapper(it) }

    /**
     * The since and until dates are separate fields; nothing here checks that one comes before the
     * other or that both are present.
     */
    val incapableOfWorkSince = document.fieldByTypeName(FieldNames.INCAPABLE_OF_WORK_SINCE)?.let { TextFieldWrapper(it) }

    val incapableOfWorkUntil = document.fieldByTypeName(FieldNames.INCAPABLE_OF_WORK_UNTIL)?.let { TextFieldWrapper(it) }

    /**
     * InitialCertificate and RenewedCertificate, like Accident and WorkAccident, are wrapped as
     * text fields too; no property here turns them into booleans.
     */
    val initialCertificate = document.fieldByTypeName(FieldNames.INITIAL_CERTIFICATE)?.let { TextFieldWrapper(it) }

    val insuredPersonNumber = document.fieldByTypeName(FieldNames.INSURED_PERSON_NUMBER)?.let { TextFieldWrapper(it) }

    val lastName = document.fieldByTypeName(FieldNames.LAST_NAME)?.let { TextFieldWrapper(it) }

    val placeOfOperationNumber = document.fieldByTypeName(FieldNames.PLACE_OF_OPERATION_NUMBER)?.let { TextFieldWrapper(it) }

    val renewedCertificate = document.fieldByTypeName(FieldNames.RENEWED_CERTIFICATE)?.let { TextFieldWrapper(it) }

    val requiresCare = document.fieldByTypeName(FieldNames.REQUIRES_CARE)?.let { TextFieldWrapper(it) }

    /**
     * Status is kept as raw text and is not checked against a fixed set of values.
     */
    val status = document.fieldByTypeName(FieldNames.STATUS)?.let { TextFieldWrapper(it) }

    /**
     * Because each property is a val with an initializer, it keeps the wrapper built at
     * construction and does not look the field up again on later reads.
     */
    val workAccident = document.fieldByTypeName(FieldNames.WORK_ACCIDENT)?.let { TextFieldWrapper(it) }

}
