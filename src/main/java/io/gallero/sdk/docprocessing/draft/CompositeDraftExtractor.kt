package io.gallero.sdk.docprocessing.draft

import io.gallero.sdk.entity.DocumentDraft
import io.gallero.sdk.entity.SnappingDraft

/**
 * DraftExtractor for multiple and combined drafts
 *
 * @property combinedDocumentDraftExtractor Instance of [CombinedDocumentDraftExtractor] for extracting combined drafts
 * @property multipleDocumentsDraftExtractor Instance of [MultipleDocumentsDraftExtractor] for extracting multiple docs drafts
 */
class CompositeDraftExtractor(
         val combinedDocumentDraftExtractor: CombinedDocumentDraftExtractor,
         val multipleDocumentsDraftExtractor: MultipleDocumentsDraftExtractor
) : DocumentDraftExtractor {
    override fun extract(draft: SnappingDraft): Array<DocumentDraft> {
        // Only the isCombined flag chooses the branch; a combined draft yields one document,
        // otherwise one document per page.
        return if (draft.isCombined) {
            combinedDocumentDraftExtractor.extract(draft = draft)
        } else {
            multipleDocumentsDraftExtractor.extract(draft = draft)
        }
    }
}
