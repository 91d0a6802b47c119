/*
 * Chooses which PDF generator implementation to build. Without an OCR configuration it builds
 * GalleroPdfGenerator from a subset of the injected dependencies. With one, it builds
 * GalleroOcrPdfGenerator and passes every dependency plus the configuration. The factory keeps no
 * state beyond its constructor arguments, so the same dependency instances go to every generator
 * it creates.
 */
package io.gallero.sdk.pdfgeneration

import app.blobstore.BlobFileStore

import android.content.Context

import io.gallero.sap.SapManager
import io.gallero.sdk.docprocessing.compose.ComposerCache
import io.gallero.sdk.docprocessing.compose.SimpleComposer
import io.gallero.sdk.ocr.OcrEngineManager
import io.gallero.sdk.ocr.intelligence.OcrSettings
import io.gallero.sdk.ocr.pdf.BitmapBinarizer
import io.gallero.sdk.ocr.pdf.GalleroOcrPdfGenerator
import io.gallero.sdk.pdf.GalleroPdfGenerator
import io.gallero.sdk.persistence.document.DocumentStoreStrategy
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.page.legacy.PageFileStorage

internal class PdfGeneratorFactory(
    private val context: Context,
    private val fileIOProcessor: FileIOProcessor,
    private val documentStoreStrategy: DocumentStoreStrategy,
    private val pageFileStorage: PageFileStorage,
    private val bitmapBinarizer: BitmapBinarizer,
    private val composerCache: ComposerCache,
    private val blobManager: BlobFileStore,
    private val simpleComposer: SimpleComposer,
    private val ocrSettings: OcrSettings,
    private val sapManager: SapManager
) : IPdfGeneratorFactory {
    /**
     * Returns the io.gallero.sdk.pdf.PdfGenerator type, not this package's PdfGenerator class, and
     * builds a new object on each call.
     */
    override fun create(ocrConfiguration: OcrEngineManager.OcrConfig?): io.gallero.sdk.pdf.PdfGenerator {
        return if (ocrConfiguration == null) {
            return GalleroPdfGenerator(context, fileIOProcessor, documentStoreStrategy, simpleComposer, sapManager)
        } else {
            GalleroOcrPdfGenerator(
                context,
                fileIOProcessor,
                documentStoreStrategy,
                pageFileStorage,
                bitmapBinarizer,
                blobManager,
                composerCache,
                simpleComposer,
                ocrSettings,
                sapManager,
                ocrConfiguration
            )
        }
    }
}
