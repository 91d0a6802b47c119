package io.gallero.sdk.documentdata.entity

import documentfields.DocumentData
import documentfields.DocumentField
import documentfields.DocumentHelper
import documentfields.ImageField
import io.gallero.sdk.genericdocument.entity.GenericDocument
import fieldfactory.DocumentFieldFactory

/**
 * Typed view over a GenericDocument for the front side of a German driver license, read eagerly at
 * construction.
 */
class DeDriverLicenseFront(document: GenericDocument) : DocumentData(document) {

    val birthDate: DocumentField

    val birthplace: DocumentField

    val expiryDate: DocumentField

    val givenNames: DocumentField

    val id: DocumentField

    val issueDate: DocumentField

    val issuingAuthority: DocumentField

    val licenseCategories: DocumentField

    val photo: ImageField

    val serialNumber: DocumentField?

    val signature: ImageField

    val surname: DocumentField


    object FieldNames {
        const val BIRTHPLACE: String = "Birthplace"
        const val BIRTH_DATE: String = "BirthDate"
        const val EXPIRY_DATE: String = "ExpiryDate"
        const val GIVEN_NAMES: String = "GivenNames"
        const val ID: String = "ID"
        const val ISSUE_DATE: String = "IssueDate"
        const val ISSUING_AUTHORITY: String = "IssuingAuthority"
        const val LICENSE_CATEGORIES: String = "LicenseCategories"
        const val PHOTO: String = "Photo"
        const val SERIAL_NUMBER: String = "SerialNumber"
        const val SIGNATURE: String = "Signature"
        const val SURNAME: String = "Surname"
    }

    object NormalizedFieldNames {
        const val BIRTHPLACE: String = "DeDriverLicenseFront.Birthplace"
        const val BIRTH_DATE: String = "DeDriverLicenseFront.BirthDate"
        const val EXPIRY_DATE: String = "DeDriverLicenseFront.ExpiryDate"
        const val GIVEN_NAMES: String = "DeDriverLicenseFront.GivenNames"
        const val ID: String = "DeDriverLicenseFront.ID"
        const val ISSUE_DATE: String = "DeDriverLicenseFront.IssueDate"
        const val ISSUING_AUTHORITY: String = "DeDriverLicenseFront.IssuingAuthority"
        const val LICENSE_CATEGORIES: String = "DeDriverLicenseFront.LicenseCategories"
        const val PHOTO: String = "DeDriverLicenseFront.Photo"
        const val SERIAL_NUMBER: String = "DeDriverLicenseFront.SerialNumber"
        const val SIGNATURE: String = "DeDriverLicenseFront.Signature"
        const val SURNAME: String = "DeDriverLicenseFront.Surname"
    }

    companion object {
        const val DOCUMENT_TYPE: String = "DeDriverLicenseFront"
        const val DOCUMENT_NORMALIZED_TYPE: String = "DeDriverLicenseFront"
    }

    /**
     * Most fields go through DocumentFieldFactory with the same value passed twice and are
     * declared non-null, so the factory decides what happens when a lookup returns null.
     */
    init {
        val field = DocumentHelper.getField(document, FieldNames.BIRTH_DATE)
        birthDate = DocumentFieldFactory.create(field, field)
        val field1 = DocumentHelper.getField(document, FieldNames.BIRTHPLACE)
        birthplace = DocumentFieldFactory.create(field1, field1)
        val field2 = DocumentHelper.getField(document, FieldNames.EXPIRY_DATE)
        expiryDate = DocumentFieldFactory.create(field2, field2)
        val field3 = DocumentHelper.getField(document, FieldNames.GIVEN_NAMES)
        givenNames = DocumentFieldFactory.create(field3, field3)
        val field4 = DocumentHelper.getField(document, FieldNames.ID)
        // "this." is needed here to make clear that the property is being assigned.
        this.id = DocumentFieldFactory.create(field4, field4)
        val field5 = DocumentHelper.getField(document, FieldNames.ISSUE_DATE)
        issueDate = DocumentFieldFactory.create(field5, field5)
        val field6 = DocumentHelper.getField(document, FieldNames.ISSUING_AUTHORITY)
        issuingAuthority = DocumentFieldFactory.create(field6, field6)
        val field7 = DocumentHelper.getField(document, FieldNames.LICENSE_CATEGORIES)
        licenseCategories = DocumentFieldFactory.create(field7, field7)
        // Photo and signature are required: if either is missing, the !! throws a
        // NullPointerException and construction fails.
        photo = DocumentHelper.getField(document, FieldNames.PHOTO)!!.let { doc ->
            ImageField(doc)
        }
        // The serial number is the only optional text field; a missing field leaves it null.
        serialNumber = DocumentHelper.getField(document, FieldNames.SERIAL_NUMBER)?.let { doc ->
            DocumentField(doc)
        }
        signature = DocumentHelper.getField(document, FieldNames.SIGNATURE)!!.let { doc ->
            ImageField(doc)
        }
        val field8 = DocumentHelper.getField(document, FieldNames.SURNAME)
        surname = DocumentFieldFactory.create(field8, field8)

    }

    override fun getRequiredDocumentType(): String {
        return DOCUMENT_TYPE;
    }
}
