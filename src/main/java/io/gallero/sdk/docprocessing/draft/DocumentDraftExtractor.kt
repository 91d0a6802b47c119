/*
 * Declares how a snapping draft is split into document drafts, returned as an array.
 */
package io.gallero.sdk.docprocessing.draft

import io.gallero.sdk.entity.DocumentDraft
import io.gallero.sdk.entity.SnappingDraft

/**
 * Splits a snapping draft into the document drafts to be composed.
 */
interface DocumentDraftExtractor {
    fun extract(draft: SnappingDraft): Array<DocumentDraft>
}
