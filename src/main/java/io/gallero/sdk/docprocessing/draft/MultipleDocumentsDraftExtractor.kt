/*
 * Splits a snapping draft into one document draft per page, each with its own random id, a page
 * count of one and an unscheduled OCR status.
 */
package io.gallero.sdk.docprocessing.draft

import io.gallero.sdk.ocr.OcrStatus

import io.gallero.sdk.entity.Document
import io.gallero.sdk.entity.DocumentDraft
import io.gallero.sdk.entity.SnappingDraft

import java.util.UUID

/**
 * Generates DocumentDraft for multiple docs (Each page, draft contains only one page)
 */
class MultipleDocumentsDraftExtractor() : DocumentDraftExtractor {
    override fun extract(draft: SnappingDraft): Array<DocumentDraft> {

        val drafts: Array<DocumentDraft?> = arrayOfNulls(draft.size())
        for (index in 0 until draft.size()) {
            // Each page's document gets the same name, the draft name plus .pdf, with no
            // uniqueness step; a draft named Scan with three pages yields three Scan.pdf
            // documents.
            val name = "${draft.documentName}.pdf"
                drafts[index] =
                        DocumentDraft(
                                Document().apply {
                                        id = UUID.randomUUID().toString()
                                        this.name = name
                                        pagesCount = 1
                                        ocrStatus = OcrStatus.NOT_SCHEDULED
                                },
                                listOf(draft.getPage(index))
                        )
        }
        // The loop fills every slot, so requireNoNulls turns the nullable array into an
        // Array<DocumentDraft>; an empty draft gives an empty array.
        return drafts.requireNoNulls()
    }
}
