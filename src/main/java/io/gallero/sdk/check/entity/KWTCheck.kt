/*
 * Wraps a generic document as a KWT check. Beyond Check's fields, it resolves AccountNumber,
 * ChequeNumber and SortCode by type name. All three are required: if any lookup returns null, `!!`
 * throws NullPointerException and no instance is created. The nested objects give the raw keys and
 * the type-qualified names.
 */
package io.gallero.sdk.check.entity

import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.genericdocument.TextFieldWrapper
import io.gallero.sdk.genericdocument.fieldByTypeName

/**
 * Represents the result of an analyzed KWT check.
 */
class KWTCheck(document: GenericDocument) : Check(document) {

    val accountNumber: TextFieldWrapper
    val chequeNumber: TextFieldWrapper
    val sortCode: TextFieldWrapper

    /**
     * Runs only after Check's init has resolved rawString and fontType.
     */
    init {
        val accountNumberField = document.fieldByTypeName(FieldNames.ACCOUNT_NUMBER)
        accountNumber = TextFieldWrapper(accountNumberField!!)

        val chequeNumberField = document.fieldByTypeName(FieldNames.CHEQUE_NUMBER)
        chequeNumber = TextFieldWrapper(chequeNumberField!!)

        val sortCodeField = document.fieldByTypeName(FieldNames.SORT_CODE)
        sortCode = TextFieldWrapper(sortCodeField!!)
    }

    /**
     * Returns "KWTCheck", the value of DOCUMENT_TYPE.
     */
    override fun getRequiredDocumentType(): String = DOCUMENT_TYPE

    companion object {
        const val DOCUMENT_TYPE = "KWTCheck"
        const val DOCUMENT_NORMALIZED_TYPE = "KWTCheck"
    }

    /**
     * For example, SORT_CODE becomes "KWTCheck.SortCode".
     */
    object NormalizedFieldNames {
        const val ACCOUNT_NUMBER = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.ACCOUNT_NUMBER}"
        const val CHEQUE_NUMBER = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.CHEQUE_NUMBER}"
        const val SORT_CODE = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.SORT_CODE}"
    }

    object FieldNames {
        const val ACCOUNT_NUMBER = "AccountNumber"
        const val CHEQUE_NUMBER = "ChequeNumber"
        const val SORT_CODE = "SortCode"
    }
}
