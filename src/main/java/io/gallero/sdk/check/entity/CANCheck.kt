/*
 * Wraps a generic document as a CAN check and resolves six fields by type name on top of the two
 * that Check already reads. AccountNumber, BankNumber, ChequeNumber and TransitNumber are
 * mandatory: if the lookup returns null, `!!` throws NullPointerException and no object is built.
 * DesignationNumber and TransactionCode are wrapped only when present and stay null otherwise.
 * FieldNames supplies the raw lookup keys, and NormalizedFieldNames supplies the same names
 * prefixed with the type.
 */
package io.gallero.sdk.check.entity

import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.genericdocument.TextFieldWrapper
import io.gallero.sdk.genericdocument.fieldByTypeName

/**
 * Represents the result of an analyzed CAN check.
 */
class CANCheck(document: GenericDocument) : Check(document) {

    val accountNumber: TextFieldWrapper
    val bankNumber: TextFieldWrapper
    val chequeNumber: TextFieldWrapper
    /**
     * designationNumber and transactionCode are the only nullable fields in this class, so callers
     * must handle null for these two.
     */
    val designationNumber: TextFieldWrapper?
    val transactionCode: TextFieldWrapper?
    val transitNumber: TextFieldWrapper

    /**
     * Runs after Check's init, so rawString and fontType are already assigned. The lookup order
     * here does not matter for success, because the first missing required field aborts the whole
     * constructor.
     */
    init {
        val accountNumberField = document.fieldByTypeName(FieldNames.ACCOUNT_NUMBER)
        accountNumber = TextFieldWrapper(accountNumberField!!)

        val bankNumberField = document.fieldByTypeName(FieldNames.BANK_NUMBER)
        bankNumber = TextFieldWrapper(bankNumberField!!)

        val chequeNumberField = document.fieldByTypeName(FieldNames.CHEQUE_NUMBER)
        chequeNumber = TextFieldWrapper(chequeNumberField!!)

        designationNumber = document.fieldByTypeName(FieldNames.DESIGNATION_NUMBER)?.let {
            TextFieldWrapper(
                it
            )
        }

        transactionCode = document.fieldByTypeName(FieldNames.TRANSACTION_CODE)?.let {
            TextFieldWrapper(
                it
            )
        }

        val transitNumberField = document.fieldByTypeName(FieldNames.TRANSIT_NUMBER)
        transitNumber = TextFieldWrapper(transitNumberField!!)
    }

    /**
     * Returns "CANCheck", the value of DOCUMENT_TYPE in the companion object.
     */
    override fun getRequiredDocumentType(): String = DOCUMENT_TYPE

    companion object {
        const val DOCUMENT_TYPE = "CANCheck"
        const val DOCUMENT_NORMALIZED_TYPE = "CANCheck"
    }

    /**
     * For example, DESIGNATION_NUMBER becomes "CANCheck.DesignationNumber", the type constant
     * followed by a dot and the field key.
     */
    object NormalizedFieldNames {
        const val ACCOUNT_NUMBER = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.ACCOUNT_NUMBER}"
        const val BANK_NUMBER = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.BANK_NUMBER}"
        const val CHEQUE_NUMBER = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.CHEQUE_NUMBER}"
        const val DESIGNATION_NUMBER =
            "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.DESIGNATION_NUMBER}"
        const val TRANSACTION_CODE = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.TRANSACTION_CODE}"
        const val TRANSIT_NUMBER = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.TRANSIT_NUMBER}"
    }

    object FieldNames {
        const val ACCOUNT_NUMBER = "AccountNumber"
        const val BANK_NUMBER = "BankNumber"
        const val CHEQUE_NUMBER = "ChequeNumber"
        const val DESIGNATION_NUMBER = "DesignationNumber"
        const val TRANSACTION_CODE = "TransactionCode"
        const val TRANSIT_NUMBER = "TransitNumber"
    }
}
