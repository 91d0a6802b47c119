/*
 * Wraps a GenericDocument of type DeHealthInsuranceCardFront in typed text properties, along with
 * its required Metadata child. The issuer name, issuer number, name and personal number fields
 * must exist, because the constructor reads them with !!. The card access number is optional and
 * is null when absent. NormalizedFieldNames builds keys such as "DeHealthInsuranceCardFront.Name".
 */
package io.gallero.sdk.documentdata.entity

import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.genericdocument.GenericDocumentWrapper
import io.gallero.sdk.genericdocument.TextFieldWrapper
import io.gallero.sdk.genericdocument.childByDocumentType
import io.gallero.sdk.genericdocument.fieldByTypeName

class DeHealthInsuranceCardFront : GenericDocumentWrapper {
    /**
     * The only optional field; all the other fields are non-null.
     */
    val cardAccessNumber: TextFieldWrapper?
    val issuerName: TextFieldWrapper
    val issuerNumber: TextFieldWrapper
    val name: TextFieldWrapper
    val personalNumber: TextFieldWrapper

    val metadata: Metadata

    /**
     * A missing required field or a missing Metadata child throws NullPointerException from the
     * constructor.
     */
    constructor(document: GenericDocument) : super(document) {
        cardAccessNumber = document.fieldByTypeName(FieldNames.CARD_ACCESS_NUMBER)?.let { TextFieldWrapper(it) }
        issuerName = document.fieldByTypeName(FieldNames.ISSUER_NAME)!!.let { TextFieldWrapper(it) }
        issuerNumber = document.fieldByTypeName(FieldNames.ISSUER_NUMBER)!!.let { TextFieldWrapper(it) }
        name = document.fieldByTypeName(FieldNames.NAME)!!.let { TextFieldWrapper(it) }
        personalNumber = document.fieldByTypeName(FieldNames.PERSONAL_NUMBER)!!.let { TextFieldWrapper(it) }

        metadata = Metadata(document.childByDocumentType("Metadata")!!)
    }

    /**
     * Returns the normalized type, the same string as DOCUMENT_TYPE.
     */
    override fun getRequiredDocumentType(): String = DOCUMENT_NORMALIZED_TYPE

    companion object {
        const val DOCUMENT_TYPE = "DeHealthInsuranceCardFront"
        const val DOCUMENT_NORMALIZED_TYPE = "DeHealthInsuranceCardFront"
    }

    object NormalizedFieldNames {
        const val CARD_ACCESS_NUMBER = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.CARD_ACCESS_NUMBER}"
        const val ISSUER_NAME = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.ISSUER_NAME}"
        const val ISSUER_NUMBER = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.ISSUER_NUMBER}"
        const val NAME = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.NAME}"
        const val PERSONAL_NUMBER = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.PERSONAL_NUMBER}"
    }

    /**
     * Every field here is read as a TextFieldWrapper; there is no photo or other plain
     * FieldWrapper.
     */
    object FieldNames {
        const val CARD_ACCESS_NUMBER = "CardAccessNumber"
        const val ISSUER_NAME = "IssuerName"
        const val ISSUER_NUMBER = "IssuerNumber"
        const val NAME = "Name"
        const val PERSONAL_NUMBER = "PersonalNumber"
    }
}
