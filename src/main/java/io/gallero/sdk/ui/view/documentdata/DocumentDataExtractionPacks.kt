/*
 * Builds the pack list once, from every root document type, when the object is first used.
 */
package io.gallero.sdk.ui.view.documentdata

import io.gallero.sdk.documentdata.entity.RootDocumentType

/**
 * The packs the extraction session groups results into: a root type named "...Front" and one
 * named "...Back" with the same stem form one two-sided pack (e.g. DeIdCardFront + DeIdCardBack);
 * every other root type is a one-sided pack of its own.
 */
object DocumentDataExtractionPacks {
    val entries: List<DocumentDataExtractionPack> = RootDocumentType.entries
        .groupBy { it.name.removeSuffix("Front").removeSuffix("Back") }
        .values.flatMap { sides ->
            val front = sides.singleOrNull { it.name.endsWith("Front") }
            val back = sides.singleOrNull { it.name.endsWith("Back") }
            if (front != null && back != null) listOf(DocumentDataExtractionPack.TwoSidedPack(front, back))
            else sides.map { DocumentDataExtractionPack.OneSidedPack(it) }
        }
}
