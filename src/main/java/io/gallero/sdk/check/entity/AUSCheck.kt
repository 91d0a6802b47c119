/*
 * Wraps a generic document as an AUS check by looking up each field by its type name and wrapping
 * it in a TextFieldWrapper. Check's init runs first and sets the shared fields, then this init
 * runs. AccountNumber, BSB and TransactionCode are required, so a document missing any of them
 * throws NullPointerException at `!!` and construction stops. AuxDomestic and ExtraAuxDomestic are
 * optional. The nested objects hold the lookup keys and their type-qualified forms.
 */
package io.gallero.sdk.check.entity

import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.genericdocument.TextFieldWrapper
import io.gallero.sdk.genericdocument.fieldByTypeName

/**
 * Represents the result of an analyzed AUS check.
 */
class AUSCheck(document: GenericDocument) : Check(document) {

    val accountNumber: TextFieldWrapper
    /**
     * Null when the document has no AuxDomestic field. The `?.let` skips wrapping instead of
     * failing; extraAuxDomestic below follows the same rule.
     */
    val auxDomestic: TextFieldWrapper?
    val bsb: TextFieldWrapper
    val extraAuxDomestic: TextFieldWrapper?
    val transactionCode: TextFieldWrapper

    init {
        val accountNumberField = document.fieldByTypeName(FieldNames.ACCOUNT_NUMBER)
        accountNumber = TextFieldWrapper(accountNumberField!!)

        auxDomestic = document.fieldByTypeName(FieldNames.AUX_DOMESTIC)?.let { TextFieldWrapper(it) }

        val bsbField = document.fieldByTypeName(FieldNames.BSB)
        bsb = TextFieldWrapper(bsbField!!)

        extraAuxDomestic = document.fieldByTypeName(FieldNames.EXTRA_AUX_DOMESTIC)?.let { TextFieldWrapper(it) }

        val transactionCodeField = document.fieldByTypeName(FieldNames.TRANSACTION_CODE)
        transactionCode = TextFieldWrapper(transactionCodeField!!)
    }

    /**
     * Returns the same "AUSCheck" string that prefixes the normalized field names, because both
     * constants hold that value.
     */
    override fun getRequiredDocumentType(): String = DOCUMENT_TYPE

    companion object {
        const val DOCUMENT_TYPE = "AUSCheck"
        const val DOCUMENT_NORMALIZED_TYPE = "AUSCheck"
    }

    /**
     * Each entry joins the normalized type and the field name with a dot. For example,
     * ACCOUNT_NUMBER resolves to "AUSCheck.AccountNumber".
     */
    object NormalizedFieldNames {
        const val ACCOUNT_NUMBER = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.ACCOUNT_NUMBER}"
        const val AUX_DOMESTIC = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.AUX_DOMESTIC}"
        const val BSB = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.BSB}"
        const val EXTRA_AUX_DOMESTIC = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.EXTRA_AUX_DOMESTIC}"
        const val TRANSACTION_CODE = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.TRANSACTION_CODE}"
    }

    object FieldNames {
        const val ACCOUNT_NUMBER = "AccountNumber"
        const val AUX_DOMESTIC = "AuxDomestic"
        const val BSB = "BSB"
        const val EXTRA_AUX_DOMESTIC = "ExtraAuxDomestic"
        const val TRANSACTION_CODE = "TransactionCode"
    }
}
