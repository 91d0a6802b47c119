/*
 * Wraps a GenericDocument and exposes seven of its fields by name, each looked up once when the
 * object is built. The raw names in FieldNames drive the lookups through fieldByTypeName, and each
 * lookup result goes to TextFieldWrapperFactory. NormalizedFieldNames holds the same names
 * prefixed with the document type.
 */
package io.gallero.sdk.barcode.entity

import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.genericdocument.GenericDocumentWrapper
import io.gallero.sdk.genericdocument.TextFieldWrapper
import io.gallero.sdk.genericdocument.fieldByTypeName

class IDCardPDF417(document: GenericDocument) : GenericDocumentWrapper(document) {

    /**
     * Reports DOCUMENT_TYPE as the type this wrapper requires; it is the same string as the
     * IDCardPDF417 entry in RootDocumentType.
     */
    override fun getRequiredDocumentType(): String = DOCUMENT_TYPE

    companion object {
        const val DOCUMENT_TYPE = "IDCardPDF417"
        const val DOCUMENT_NORMALIZED_TYPE = "IDCardPDF417"
    }

    object FieldNames {
        const val BIRTH_DATE = "BirthDate"
        const val DATE_EXPIRED = "DateExpired"
        const val DATE_ISSUED = "DateIssued"
        const val DOCUMENT_CODE = "DocumentCode"
        const val FIRST_NAME = "FirstName"
        const val LAST_NAME = "LastName"
        const val OPTIONAL = "Optional"
    }

    /**
     * Each value is DOCUMENT_NORMALIZED_TYPE, a dot and the matching FieldNames value, so
     * "BirthDate" becomes "IDCardPDF417.BirthDate"; keep both objects in step when adding a field.
     */
    object NormalizedFieldNames {
        const val BIRTH_DATE = "IDCardPDF417.BirthDate"
        const val DATE_EXPIRED = "IDCardPDF417.DateExpired"
        const val DATE_ISSUED = "IDCardPDF417.DateIssued"
        const val DOCUMENT_CODE = "IDCardPDF417.DocumentCode"
        const val FIRST_NAME = "IDCardPDF417.FirstName"
        const val LAST_NAME = "IDCardPDF417.LastName"
        const val OPTIONAL = "IDCardPDF417.Optional"
    }

    /**
     * The lookup result is passed unchanged as both factory arguments, using plain let rather than
     * ?.let, so the factory decides whether a missing field gives null.
     */
    val birthDate: TextFieldWrapper? =
        document.fieldByTypeName(FieldNames.BIRTH_DATE).let {
            TextFieldWrapperFactory.createTextFieldWrapper(it, it)
        }

    val dateExpired: TextFieldWrapper? =
        document.fieldByTypeName(FieldNames.DATE_EXPIRED).let {
            TextFieldWrapperFactory.createTextFieldWrapper(it, it)
        }

    val dateIssued: TextFieldWrapper? =
        document.fieldByTypeName(FieldNames.DATE_ISSUED).let {
            TextFieldWrapperFactory.createTextFieldWrapper(it, it)
        }

    val documentCode: TextFieldWrapper? =
        document.fieldByTypeName(FieldNames.DOCUMENT_CODE).let {
            TextFieldWrapperFactory.createTextFieldWrapper(it, it)
        }

    val firstName: TextFieldWrapper? =
        document.fieldByTypeName(FieldNames.FIRST_NAME).let {
            TextFieldWrapperFactory.createTextFieldWrapper(it, it)
        }

    val lastName: TextFieldWrapper? =
        document.fieldByTypeName(FieldNames.LAST_NAME).let {
            TextFieldWrapperFactory.createTextFieldWrapper(it, it)
        }

    /**
     * Like the other six properties, this runs in declaration order during construction and is not
     * recomputed on later reads.
     */
    val optional: TextFieldWrapper? =
        document.fieldByTypeName(FieldNames.OPTIONAL).let {
            TextFieldWrapperFactory.createTextFieldWrapper(it, it)
        }

}
