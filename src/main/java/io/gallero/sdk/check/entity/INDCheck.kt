/*
 * Wraps a generic document as an IND check and adds four fields to those inherited from Check.
 * AccountNumber, SerialNumber and TransactionCode are required, so if any is missing, `!!` throws
 * NullPointerException during construction. SortNumber is optional and stays null when the
 * document lacks it. Lookups use FieldNames, and NormalizedFieldNames holds the same keys
 * qualified with the type.
 */
package io.gallero.sdk.check.entity

import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.genericdocument.TextFieldWrapper
import io.gallero.sdk.genericdocument.fieldByTypeName

/**
 * Represents the result of an analyzed IND check.
 */
class INDCheck(document: GenericDocument) : Check(document) {

    val accountNumber: TextFieldWrapper
    val serialNumber: TextFieldWrapper
    /**
     * The only nullable field in this class. It is null rather than an error when SortNumber is
     * absent.
     */
    val sortNumber: TextFieldWrapper?
    val transactionCode: TextFieldWrapper

    /**
     * Executes after Check's init has already required RawString, so a document reaching this
     * point has that field.
     */
    init {
        val accountNumberField = document.fieldByTypeName(FieldNames.ACCOUNT_NUMBER)
        accountNumber = TextFieldWrapper(accountNumberField!!)

        val serialNumberField = document.fieldByTypeName(FieldNames.SERIAL_NUMBER)
        serialNumber = TextFieldWrapper(serialNumberField!!)

        sortNumber = document.fieldByTypeName(FieldNames.SORT_NUMBER)?.let { TextFieldWrapper(it) }

        val transactionCodeField = document.fieldByTypeName(FieldNames.TRANSACTION_CODE)
        transactionCode = TextFieldWrapper(transactionCodeField!!)
    }

    /**
     * Returns "INDCheck", the value of DOCUMENT_TYPE.
     */
    override fun getRequiredDocumentType(): String = DOCUMENT_TYPE

    companion object {
        const val DOCUMENT_TYPE = "INDCheck"
        const val DOCUMENT_NORMALIZED_TYPE = "INDCheck"
    }

    /**
     * For example, SORT_NUMBER becomes "INDCheck.SortNumber", the normalized type joined to the
     * field key with a dot.
     */
    object NormalizedFieldNames {
        const val ACCOUNT_NUMBER = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.ACCOUNT_NUMBER}"
        const val SERIAL_NUMBER = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.SERIAL_NUMBER}"
        const val SORT_NUMBER = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.SORT_NUMBER}"
        const val TRANSACTION_CODE = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.TRANSACTION_CODE}"

    }

    object FieldNames {
        const val ACCOUNT_NUMBER = "AccountNumber"
        const val SERIAL_NUMBER = "SerialNumber"
        const val SORT_NUMBER = "SortNumber"
        const val TRANSACTION_CODE = "TransactionCode"
    }
}
