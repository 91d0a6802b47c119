/*
 * Wraps a GenericDocument of type DeDriverLicenseFront and exposes its twelve fields as properties
 * filled once in init. Nine text fields go through TextFieldWrapperFactory.createTextFieldWrapper
 * and are typed non-null. Photo and Signature are plain FieldWrapper values that must be present,
 * and serialNumber is the only nullable property.
 */
package io.gallero.sdk.documentdata.entity

import io.gallero.sdk.genericdocument.GenericDocumentWrapper
import io.gallero.sdk.genericdocument.TextFieldWrapper
import io.gallero.sdk.genericdocument.fieldByTypeName
import io.gallero.sdk.genericdocument.FieldWrapper
import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.documentdata.entity.TextFieldWrapperFactory.createTextFieldWrapper

class DeDriverLicenseFront(document: GenericDocument) : GenericDocumentWrapper(document) {

    val birthDate: TextFieldWrapper

    val birthplace: TextFieldWrapper

    val expiryDate: TextFieldWrapper

    val givenNames: TextFieldWrapper

    val id: TextFieldWrapper

    val issueDate: TextFieldWrapper

    val issuingAuthority: TextFieldWrapper

    val licenseCategories: TextFieldWrapper

    /**
     * A plain FieldWrapper. Init's !! throws a NullPointerException when the document has no Photo
     * field.
     */
    val photo: FieldWrapper

    /**
     * The only nullable property. It is null when fieldByTypeName finds no SerialNumber field, and
     * wrapped directly without the factory otherwise.
     */
    val serialNumber: TextFieldWrapper?

    val signature: FieldWrapper

    val surname: TextFieldWrapper


    /**
     * These are the keys passed to fieldByTypeName. NormalizedFieldNames below prefixes each with
     * "DeDriverLicenseFront.", and this class never reads it.
     */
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
     * Most fields go through createTextFieldWrapper with the same value passed twice and are
     * declared non-null, so the factory decides what happens when a lookup returns null.
     */
    init {
        // Each lookup is held in a local, so one fieldByTypeName result is passed as both factory
        // arguments without a second lookup.
        val field = document.fieldByTypeName(FieldNames.BIRTH_DATE)
        birthDate = createTextFieldWrapper(field, field)
        val field1 = document.fieldByTypeName(FieldNames.BIRTHPLACE)
        birthplace = createTextFieldWrapper(field1, field1)
        val field2 = document.fieldByTypeName(FieldNames.EXPIRY_DATE)
        expiryDate = createTextFieldWrapper(field2, field2)
        val field3 = document.fieldByTypeName(FieldNames.GIVEN_NAMES)
        givenNames = createTextFieldWrapper(field3, field3)
        val field4 = document.fieldByTypeName(FieldNames.ID)
        this.id = createTextFieldWrapper(field4, field4)
        val field5 = document.fieldByTypeName(FieldNames.ISSUE_DATE)
        issueDate = createTextFieldWrapper(field5, field5)
        val field6 = document.fieldByTypeName(FieldNames.ISSUING_AUTHORITY)
        issuingAuthority = createTextFieldWrapper(field6, field6)
        val field7 = document.fieldByTypeName(FieldNames.LICENSE_CATEGORIES)
        licenseCategories = createTextFieldWrapper(field7, field7)
        // Photo and Signature bypass the factory. Their !! throws a NullPointerException when
        // either field is missing, so a front side lacking one cannot be wrapped.
        photo = document.fieldByTypeName(FieldNames.PHOTO)!!.let { doc ->
            FieldWrapper(doc)
        }
        // Only this field uses ?.let. A missing SerialNumber never stops construction.
        serialNumber = document.fieldByTypeName(FieldNames.SERIAL_NUMBER)?.let { doc ->
            TextFieldWrapper(doc)
        }
        signature = document.fieldByTypeName(FieldNames.SIGNATURE)!!.let { doc ->
            FieldWrapper(doc)
        }
        val field8 = document.fieldByTypeName(FieldNames.SURNAME)
        surname = createTextFieldWrapper(field8, field8)

    }

    /**
     * Returns "DeDriverLicenseFront". Both companion constants carry this same string.
     */
    override fun getRequiredDocumentType(): String {
        return DOCUMENT_TYPE;
    }
}
