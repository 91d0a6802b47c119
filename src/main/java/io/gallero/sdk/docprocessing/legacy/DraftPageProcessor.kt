package io.gallero.sdk.docprocessing.legacy

import kotlin.Deprecated

import io.gallero.common.Result
import io.gallero.sdk.documentscanner.DocumentScanner
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.page.legacy.draft.DraftPageFileStorage

/**
 * Implementation of [PageProcessor] for draft pages
 *
 * @property fileIOProcessor Required for reading files
 * @property draftPageFileStorage  Storage for draft page images
 */
@Deprecated("")
class DraftPageProcessor(fileIOProcessor: FileIOProcessor,
                         draftPageFileStorage: DraftPageFileStorage, documentScannerWrapper: Result<DocumentScanner>) :
        PageProcessor(fileIOProcessor, draftPageFileStorage, documentScannerWrapper) {
}
