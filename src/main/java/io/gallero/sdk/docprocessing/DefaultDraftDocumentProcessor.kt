/*
 * Turns a document draft into a stored document. It ensures the document's directory exists and
 * has a composer chosen for that document write the draft's pages with the draft's PDF settings.
 * It then lets the monitor update the document and returns the document, pages and resolved
 * document file. An IOException from storage or composition propagates to the caller, and the
 * monitor is then never called.
 */
package io.gallero.sdk.docprocessing

import io.gallero.sdk.docprocessing.compose.ComposerFactory
import io.gallero.sdk.docprocessing.compose.PagesInput
import io.gallero.sdk.entity.Document
import io.gallero.sdk.entity.DocumentDraft
import io.gallero.sdk.persistence.document.DocumentStoreStrategy
import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.pdfgeneration.PdfConfiguration
import io.gallero.sdk.util.log.LoggerProvider
import java.io.IOException

internal class DefaultDraftDocumentProcessor(
    private val documentStoreStrategy: DocumentStoreStrategy,
    private val composerFactory: ComposerFactory,
    private val processorMonitor: ProcessorMonitor<Document>
) : DraftDocumentProcessor {

    private val logger = LoggerProvider.getLogger()

    @Throws(IOException::class)
    private fun composeDocumentPages(document: Document, pages: List<Page>, pdfConfig: PdfConfiguration) {
        documentStoreStrategy.ensureDocumentDirectory(document.id)
        val composer = composerFactory.composerForDocument(document)
        logger.d("Processing", "(${document.name}) Using composer: ${composer.javaClass.simpleName}")
        composer.composeDocument(document, PagesInput(pages, pdfConfig))
    }

    @Throws(IOException::class)
    override fun processDocument(documentDraft: DocumentDraft): DocumentProcessingResult {
        val document = documentDraft.document
        composeDocumentPages(
            document,
            documentDraft.pages,
            documentDraft.pdfConfig
        )
        // This runs only after composing succeeds. With DocumentProcessorMonitor, it records the
        // written file's length and the thumbnail path on the document.
        processorMonitor.onProcessed(document)
        return DocumentProcessingResult(
            document,
            documentDraft.pages,
            documentStoreStrategy.getDocumentFile(document.id, document.name)
        )
    }
}
