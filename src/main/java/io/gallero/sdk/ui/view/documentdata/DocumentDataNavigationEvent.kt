/*
 * Navigation event sent when extraction ends, carrying the final list of extracted document
 * results.
 */
package io.gallero.sdk.ui.view.documentdata

import io.gallero.sdk.documentdata.DocumentDataExtractionResult
import io.gallero.sdk.ui.utils.Event

sealed class DocumentDataNavigationEvent : Event {
    data class DocumentDataExtractionFinished(val resultDocuments: List<DocumentDataExtractionResult>) : DocumentDataNavigationEvent()
}
