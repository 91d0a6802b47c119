/*
 * Wraps a GenericDocument of type "HkIdentityCardFront" and resolves each of its nine fields into
 * a nullable property when the object is built. Every field goes through a factory that receives
 * the raw lookup result as both arguments. Text fields use TextFieldWrapperFactory and the photo
 * uses FieldWrapperFactory, so no field here is wrapped by a direct constructor call.
 * NormalizedFieldNames repeats the names with the document type as prefix, and a "Metadata" child
 * must exist or construction throws.
 */
package io.gallero.sdk.documentdata.entity

import io.gallero.sdk.genericdocument.FieldWrapper
import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.genericdocument.GenericDocumentWrapper
import io.gallero.sdk.genericdocument.TextFieldWrapper
import io.gallero.sdk.genericdocument.childByDocumentType
import io.gallero.sdk.genericdocument.fieldByTypeName

class HkIdentityCardFront(document: GenericDocument) :
        GenericDocumentWrapper(document) {
    /**
     * Returns the same text as DOCUMENT_NORMALIZED_TYPE in this class.
     */
    override fun getRequiredDocumentType(): String = DOCUMENT_TYPE

    /**
     * Raw type names looked up with fieldByTypeName, one per property below.
     */
    object FieldNames {
        const val BIRTH_DATE: String = "BirthDate"
        const val GENDER: String = "Gender"
        const val GIVEN_NAMES: String = "GivenNames"
        const val GIVEN_NAMES_IN_CHINESE_CODE: String = "GivenNamesInChineseCode"
        const val ID: String = "ID"
        const val ID_SYMBOLS: String = "IDSymbols"
        const val INITIAL_REGISTRATION_DATE: String = "InitialRegistrationDate"
        const val ISSUE_DATE: String = "IssueDate"
        const val PHOTO: String = "Photo"
    }

    /**
     * Each key is the type prefix plus a dot plus the field name, so GIVEN_NAMES_IN_CHINESE_CODE
     * becomes "HkIdentityCardFront.GivenNamesInChineseCode".
     */
    object NormalizedFieldNames {
        const val BIRTH_DATE: String = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.BIRTH_DATE}"
        const val GENDER: String = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.GENDER}"
        const val GIVEN_NAMES: String = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.GIVEN_NAMES}"
        const val GIVEN_NAMES_IN_CHINESE_CODE: String = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.GIVEN_NAMES_IN_CHINESE_CODE}"
        const val ID: String = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.ID}"
        const val ID_SYMBOLS: String = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.ID_SYMBOLS}"
        const val INITIAL_REGISTRATION_DATE: String = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.INITIAL_REGISTRATION_DATE}"
        const val ISSUE_DATE: String = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.ISSUE_DATE}"
        const val PHOTO: String = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.PHOTO}"
    }

    companion object {
        const val DOCUMENT_TYPE: String = "HkIdentityCardFront"
        const val DOCUMENT_NORMALIZED_TYPE: String = "HkIdentityCardFront"
    }

    /**
     * The lookup result is not null-checked before the factory call, so a missing BirthDate field
     * reaches the factory as null for both arguments. Every property below behaves the same way.
     */
    val birthDate: TextFieldWrapper? = document.fieldByTypeName(FieldNames.BIRTH_DATE)
        .let {
            TextFieldWrapperFactory.createTextFieldWrapper(it, it)
        }
    val gender: TextFieldWrapper? = document.fieldByTypeName(FieldNames.GENDER)
        .let {
            TextFieldWrapperFactory.createTextFieldWrapper(it, it)
        }
    val givenNames: TextFieldWrapper? = document.fieldByTypeName(FieldNames.GIVEN_NAMES)
        .let {
            TextFieldWrapperFactory.createTextFieldWrapper(it, it)
        }
    val givenNamesInChineseCode: TextFieldWrapper? = document.fieldByTypeName(FieldNames.GIVEN_NAMES_IN_CHINESE_CODE)
        .let {
            TextFieldWrapperFactory.createTextFieldWrapper(it, it)
        }
    val id: TextFieldWrapper? = document.fieldByTypeName(FieldNames.ID)
        .let {
            TextFieldWrapperFactory.createTextFieldWrapper(it, it)
        }
    val idSymbols: TextFieldWrapper? = document.fieldByTypeName(FieldNames.ID_SYMBOLS)
        .let {
            TextFieldWrapperFactory.createTextFieldWrapper(it, it)
        }
    val initialRegistrationDate: TextFieldWrapper? = document.fieldByTypeName(FieldNames.INITIAL_REGISTRATION_DATE)
        .let {
            TextFieldWrapperFactory.createTextFieldWrapper(it, it)
        }
    val issueDate: TextFieldWrapper? = document.fieldByTypeName(FieldNames.ISSUE_DATE)
        .let {
            TextFieldWrapperFactory.createTextFieldWrapper(it, it)
        }
    /**
     * Photo uses FieldWrapperFactory and the broader FieldWrapper type, making it the only
     * non-text property in this class.
     */
    val photo: FieldWrapper? = document.fieldByTypeName(FieldNames.PHOTO)
        .let {
            FieldWrapperFactory.createFieldWrapper(it, it)
        }
    /**
     * This is evaluated last. If childByDocumentType yields null, !! throws, and the fields
     * already resolved above are discarded along with the partly built object.
     */
    val metadata: Metadata = Metadata(document.childByDocumentType("Metadata")!!)
}
