/*
 * Wraps a generic document as an ISR check, reading AccountNumber, BankNumber, BranchNumber and
 * ChequeNumber after Check sets its shared fields. Every one of these four is required: a null
 * lookup throws NullPointerException at `!!`, so no property in this class is nullable. FieldNames
 * holds the lookup keys, and NormalizedFieldNames holds their type-prefixed forms.
 */
package io.gallero.sdk.check.entity

import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.genericdocument.TextFieldWrapper
import io.gallero.sdk.genericdocument.fieldByTypeName

/**
 * Represents the result of an analyzed ISR check.
 */
class ISRCheck(document: GenericDocument) : Check(document) {

    val accountNumber: TextFieldWrapper
    val bankNumber: TextFieldWrapper
    val branchNumber: TextFieldWrapper
    val chequeNumber: TextFieldWrapper

    /**
     * Runs after Check's init. Lookups proceed in declaration order, and the first missing field
     * ends construction.
     */
    init {
        val accountNumberField = document.fieldByTypeName(FieldNames.ACCOUNT_NUMBER)
        accountNumber = TextFieldWrapper(accountNumberField!!)

        val bankNumberField = document.fieldByTypeName(FieldNames.BANK_NUMBER)
        bankNumber = TextFieldWrapper(bankNumberField!!)

        val branchNumberField = document.fieldByTypeName(FieldNames.BRANCH_NUMBER)
        branchNumber = TextFieldWrapper(branchNumberField!!)

        val chequeNumberField = document.fieldByTypeName(FieldNames.CHEQUE_NUMBER)
        chequeNumber = TextFieldWrapper(chequeNumberField!!)
    }

    /**
     * Returns "ISRCheck", matching DOCUMENT_TYPE.
     */
    override fun getRequiredDocumentType(): String = DOCUMENT_TYPE

    companion object {
        const val DOCUMENT_TYPE = "ISRCheck"
        const val DOCUMENT_NORMALIZED_TYPE = "ISRCheck"
    }

    /**
     * For example, BRANCH_NUMBER resolves to "ISRCheck.BranchNumber".
     */
    object NormalizedFieldNames {
        const val ACCOUNT_NUMBER = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.ACCOUNT_NUMBER}"
        const val BANK_NUMBER = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.BANK_NUMBER}"
        const val BRANCH_NUMBER = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.BRANCH_NUMBER}"
        const val CHEQUE_NUMBER = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.CHEQUE_NUMBER}"
    }

    object FieldNames {
        const val ACCOUNT_NUMBER = "AccountNumber"
        const val BANK_NUMBER = "BankNumber"
        const val BRANCH_NUMBER = "BranchNumber"
        const val CHEQUE_NUMBER = "ChequeNumber"
    }
}
