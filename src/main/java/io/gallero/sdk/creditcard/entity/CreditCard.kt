/*
 * Wraps a generic document as a credit card view that exposes its card number, cardholder name and
 * expiry date as text field wrappers. Each field is looked up by its plain field name once, at
 * construction. The normalized names prefix those plain names with the document type.
 */
package io.gallero.sdk.creditcard.entity

import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.genericdocument.GenericDocumentWrapper
import io.gallero.sdk.genericdocument.TextFieldWrapper
import io.gallero.sdk.genericdocument.fieldByTypeName

@Suppress("PropertyName")
class CreditCard(document: GenericDocument) : GenericDocumentWrapper(document) {

    companion object {
        const val DOCUMENT_NORMALIZED_TYPE = "CreditCard"
        const val DOCUMENT_TYPE = DOCUMENT_NORMALIZED_TYPE
    }

    object FieldNames {
        const val CARDHOLDER_NAME = "CardholderName"
        const val CARD_NUMBER = "CardNumber"
        const val EXPIRY_DATE = "ExpiryDate"
    }

    object NormalizedFieldNames {
        const val CARDHOLDER_NAME = "CreditCard.${FieldNames.CARDHOLDER_NAME}"
        const val CARD_NUMBER = "CreditCard.${FieldNames.CARD_NUMBER}"
        const val EXPIRY_DATE = "CreditCard.${FieldNames.EXPIRY_DATE}"
    }

    /**
     * The card number is required: the !! throws a NullPointerException during construction if the
     * document has no CardNumber field. The other two fields just become null when they are
     * absent.
     */
    val cardNumber: TextFieldWrapper = TextFieldWrapper(
        document.fieldByTypeName(FieldNames.CARD_NUMBER)!!
    )
    val cardholderName: TextFieldWrapper? = document.fieldByTypeName(FieldNames.CARDHOLDER_NAME)?.let {
        TextFieldWrapper(it)
    }
    val expiryDate: TextFieldWrapper? = document.fieldByTypeName(FieldNames.EXPIRY_DATE)?.let {
        TextFieldWrapper(it)
    }

    override fun getRequiredDocumentType(): String = DOCUMENT_TYPE
}
