/*
 * Turns a whole snapping draft into one document draft that holds every page. It asks the store
 * strategy for a unique PDF file name and gives the document a random id and an unscheduled OCR
 * status.
 */
package io.gallero.sdk.docprocessing.draft

import io.gallero.sdk.ocr.OcrStatus

import io.gallero.sdk.entity.Document
import io.gallero.sdk.entity.DocumentDraft
import io.gallero.sdk.entity.SnappingDraft
import io.gallero.sdk.persistence.document.DocumentStoreStrategy

import java.util.UUID

/**
 * Generates DocumentDraft for combined doc (One document, draft contains multiple pages)
 *
 * @property documentStoreStrategy Strategy, that generates name for document
 */
class CombinedDocumentDraftExtractor internal constructor(
        internal val documentStoreStrategy: DocumentStoreStrategy
) : DocumentDraftExtractor {
    override fun extract(draft: SnappingDraft): Array<DocumentDraft> {
        // The .pdf suffix is added before the strategy makes the name unique, so uniqueness is
        // checked against the final file name.
        val name = documentStoreStrategy.getUniqueName(draft.documentName + ".pdf")
        return arrayOf(
                DocumentDraft(
                        Document().apply {
                                id = UUID.randomUUID().toString()
                                this.name = name
                                pagesCount = draft.size()
                                ocrStatus = OcrStatus.NOT_SCHEDULED
                        },
                        draft.pages
                )
        )
    }
}
