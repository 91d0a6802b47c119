/*
 * Wraps a generic document as an FRA check. Beyond the base Check fields, it resolves
 * AccountNumber, ChequeNumber and RoutingNumber by type name. All three are required: a null
 * lookup throws NullPointerException at `!!`, so any instance that is built has every property
 * set. The nested objects provide the raw and type-qualified field names.
 */
package io.gallero.sdk.check.entity

import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.genericdocument.TextFieldWrapper
import io.gallero.sdk.genericdocument.fieldByTypeName

/**
 * Represents the result of an analyzed FRA check.
 */
class FRACheck(document: GenericDocument) : Check(document) {

    val accountNumber: TextFieldWrapper
    val chequeNumber: TextFieldWrapper
    val routingNumber: TextFieldWrapper

    /**
     * Runs after Check's init. The first field that is not found ends construction, and the later
     * lookups are not attempted.
     */
    init {
        val accountNumberField = document.fieldByTypeName(FieldNames.ACCOUNT_NUMBER)
        accountNumber = TextFieldWrapper(accountNumberField!!)

        val chequeNumberField = document.fieldByTypeName(FieldNames.CHEQUE_NUMBER)
        chequeNumber = TextFieldWrapper(chequeNumberField!!)

        val routingNumberField = document.fieldByTypeName(FieldNames.ROUTING_NUMBER)
        routingNumber = TextFieldWrapper(routingNumberField!!)
    }

    /**
     * Returns "FRACheck", matching DOCUMENT_TYPE.
     */
    override fun getRequiredDocumentType(): String = DOCUMENT_TYPE

    companion object {
        const val DOCUMENT_TYPE = "FRACheck"
        const val DOCUMENT_NORMALIZED_TYPE = "FRACheck"
    }

    /**
     * For example, ROUTING_NUMBER resolves to "FRACheck.RoutingNumber".
     */
    object NormalizedFieldNames {
        const val ACCOUNT_NUMBER = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.ACCOUNT_NUMBER}"
        const val CHEQUE_NUMBER = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.CHEQUE_NUMBER}"
        const val ROUTING_NUMBER = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.ROUTING_NUMBER}"
    }

    object FieldNames {
        const val ACCOUNT_NUMBER = "AccountNumber"
        const val CHEQUE_NUMBER = "ChequeNumber"
        const val ROUTING_NUMBER = "RoutingNumber"
    }
}
