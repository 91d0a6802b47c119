/*
 * Holds the document types accepted for a one-sided or two-sided extraction, merged into allTypes
 * for lookup.
 */
package io.gallero.sdk.ui.view.documentdata

import io.gallero.sdk.documentdata.entity.RootDocumentType
import io.gallero.sdk.genericdocument.GenericDocumentType

sealed class DocumentDataExtractionPack(
    val allTypes: Set<RootDocumentType>,
) {
    /**
     * True if any root type's generic type matches.
     */
    fun contains(type: GenericDocumentType) = allTypes.any { it.type == type }

    class OneSidedPack(
        val frontType: RootDocumentType
    ) : DocumentDataExtractionPack(setOf(frontType))

    class TwoSidedPack(
        val frontType: RootDocumentType,
        val backType: RootDocumentType,
    ) : DocumentDataExtractionPack(setOf(frontType, backType) )
}
