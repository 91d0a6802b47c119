/*
 * Immutable snapshot that the session publishes after each change; documents is a copy keyed by
 * document type.
 */
package io.gallero.sdk.ui.view.documentdata

import io.gallero.sdk.documentdata.DocumentDataExtractionResult
import io.gallero.sdk.genericdocument.GenericDocumentType

data class DocumentDataExtractionState(
    val averageConfidence: Double,
    val step: DocumentDataExtractionStep,
    val documents: Map<GenericDocumentType, DocumentDataExtractionResult>,
)
