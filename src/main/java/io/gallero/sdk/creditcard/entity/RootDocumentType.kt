/*
 * Enumerates the root document types; ALL_TYPES holds the single credit card entry.
 */
package io.gallero.sdk.creditcard.entity

import io.gallero.sdk.genericdocument.GenericDocumentType

enum class RootDocumentType (val type: GenericDocumentType) {
    CreditCard(
        GenericDocumentType(
        io.gallero.sdk.creditcard.entity.CreditCard.DOCUMENT_TYPE,
        io.gallero.sdk.creditcard.entity.CreditCard.DOCUMENT_NORMALIZED_TYPE,
        io.gallero.sdk.creditcard.entity.CreditCard.DOCUMENT_TYPE
    ));

    companion object {
        val ALL_TYPES = listOf(CreditCard)
    }
}
