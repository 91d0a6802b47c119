/*
 * Exposes the fields of a GenericDocument of type "EuropeanHealthInsuranceCard" as nullable
 * wrapper properties, filled once during construction in declaration order. Barcode and signature
 * are looked up and wrapped directly in FieldWrapper only when present. Every text field instead
 * passes the raw, possibly null, lookup result into TextFieldWrapperFactory. NormalizedFieldNames
 * holds the same field names prefixed with the document type, and the instance cannot be built
 * without a "Metadata" child document.
 */
package io.gallero.sdk.documentdata.entity

import io.gallero.sdk.genericdocument.FieldWrapper
import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.genericdocument.GenericDocumentWrapper
import io.gallero.sdk.genericdocument.TextFieldWrapper
import io.gallero.sdk.genericdocument.childByDocumentType
import io.gallero.sdk.genericdocument.fieldByTypeName

class EuropeanHealthInsuranceCard(document: GenericDocument) :
        GenericDocumentWrapper(document) {
    /**
     * Returns DOCUMENT_TYPE, which has the same text as DOCUMENT_NORMALIZED_TYPE.
     */
    override fun getRequiredDocumentType(): String = DOCUMENT_TYPE

    /**
     * Raw type names handed to fieldByTypeName, one per property below.
     */
    object FieldNames {
        const val BARCODE: String = "Barcode"
        const val BIRTH_DATE: String = "BirthDate"
        const val CARD_NUMBER: String = "CardNumber"
        const val COUNTRY_CODE: String = "CountryCode"
        const val EXPIRY_DATE: String = "ExpiryDate"
        const val GIVEN_NAMES: String = "GivenNames"
        const val ISSUER_NAME: String = "IssuerName"
        const val ISSUER_NUMBER: String = "IssuerNumber"
        const val PERSONAL_NUMBER: String = "PersonalNumber"
        const val SIGNATURE: String = "Signature"
        const val SURNAME: String = "Surname"
    }

    /**
     * Each key is joined with a dot at compile time, so CARD_NUMBER is
     * "EuropeanHealthInsuranceCard.CardNumber".
     */
    object NormalizedFieldNames {
        const val BARCODE: String = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.BARCODE}"
        const val BIRTH_DATE: String = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.BIRTH_DATE}"
        const val CARD_NUMBER: String = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.CARD_NUMBER}"
        const val COUNTRY_CODE: String = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.COUNTRY_CODE}"
        const val EXPIRY_DATE: String = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.EXPIRY_DATE}"
        const val GIVEN_NAMES: String = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.GIVEN_NAMES}"
        const val ISSUER_NAME: String = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.ISSUER_NAME}"
        const val ISSUER_NUMBER: String = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.ISSUER_NUMBER}"
        const val PERSONAL_NUMBER: String = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.PERSONAL_NUMBER}"
        const val SIGNATURE: String = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.SIGNATURE}"
        const val SURNAME: String = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.SURNAME}"
    }

    companion object {
        const val DOCUMENT_TYPE: String = "EuropeanHealthInsuranceCard"
        const val DOCUMENT_NORMALIZED_TYPE: String = "EuropeanHealthInsuranceCard"
    }

    /**
     * Barcode is a plain FieldWrapper here, not text, and ?.let leaves the property null when no
     * Barcode field is found.
     */
    val barcode: FieldWrapper? = document.fieldByTypeName(FieldNames.BARCODE)
        ?.let {
            FieldWrapper(it)
        }
    /**
     * Because this uses .let instead of ?.let, the factory sees null for a missing field, and its
     * handling of null sets this property's value. The same holds for every factory-built property
     * below.
     */
    val birthDate: TextFieldWrapper? = document.fieldByTypeName(FieldNames.BIRTH_DATE)
        .let {
            TextFieldWrapperFactory.createTextFieldWrapper(it, it)
        }
    val cardNumber: TextFieldWrapper? = document.fieldByTypeName(FieldNames.CARD_NUMBER)
        .let {
            TextFieldWrapperFactory.createTextFieldWrapper(it, it)
        }
    val countryCode: TextFieldWrapper? = document.fieldByTypeName(FieldNames.COUNTRY_CODE)
        .let {
            TextFieldWrapperFactory.createTextFieldWrapper(it, it)
        }
    val expiryDate: TextFieldWrapper? = document.fieldByTypeName(FieldNames.EXPIRY_DATE)
        .let {
            TextFieldWrapperFactory.createTextFieldWrapper(it, it)
        }
    val givenNames: TextFieldWrapper? = document.fieldByTypeName(FieldNames.GIVEN_NAMES)
        .let {
            TextFieldWrapperFactory.createTextFieldWrapper(it, it)
        }
    val issuerName: TextFieldWrapper? = document.fieldByTypeName(FieldNames.ISSUER_NAME)
        .let {
            TextFieldWrapperFactory.createTextFieldWrapper(it, it)
        }
    val issuerNumber: TextFieldWrapper? = document.fieldByTypeName(FieldNames.ISSUER_NUMBER)
        .let {
            TextFieldWrapperFactory.createTextFieldWrapper(it, it)
        }
    val personalNumber: TextFieldWrapper? = document.fieldByTypeName(FieldNames.PERSONAL_NUMBER)
        .let {
            TextFieldWrapperFactory.createTextFieldWrapper(it, it)
        }
    /**
     * Like barcode, signature is wrapped only when the lookup finds a field, and is otherwise
     * null.
     */
    val signature: FieldWrapper? = document.fieldByTypeName(FieldNames.SIGNATURE)
        ?.let {
            FieldWrapper(it)
        }
    val surname: TextFieldWrapper? = document.fieldByTypeName(FieldNames.SURNAME)
        .let {
            TextFieldWrapperFactory.createTextFieldWrapper(it, it)
        }
    /**
     * The !! assertion throws NullPointerException during construction when no "Metadata" child
     * exists, so callers must handle that failure rather than test this property for null.
     */
    val metadata: Metadata = Metadata(document.childByDocumentType("Metadata")!!)
}
