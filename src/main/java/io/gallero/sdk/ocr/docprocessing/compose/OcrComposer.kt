/*
 * Composes a document by running OCR on the given input and storing the recognized text and a DONE
 * status on the document. composeDocument first checks the OCR license and then finds the
 * installed language data. It then converts the input into an engine input, whose engine mode
 * picks a Tesseract-based or a Tldr page iterator, and drives that iterator page by page. An
 * IOException anywhere in this path hands the whole job to the simple composer instead.
 */
package io.gallero.sdk.ocr.docprocessing.compose

import android.os.SystemClock
import app.blobstore.BlobFileStore
import io.gallero.sdk.ocr.Language
import io.gallero.sdk.ocr.OcrStatus
import io.gallero.common.Result
import io.gallero.sap.SapManager
import io.gallero.sdk.docprocessing.compose.BitmapInput
import io.gallero.sdk.docprocessing.compose.Composer
import io.gallero.sdk.docprocessing.compose.ComposerCache
import io.gallero.sdk.docprocessing.compose.DocumentInput
import io.gallero.sdk.docprocessing.compose.ImageRefsInput
import io.gallero.sdk.docprocessing.compose.PagesInput
import io.gallero.sdk.docprocessing.compose.PdfGeneratorInput
import io.gallero.sdk.docprocessing.compose.SimpleComposer
import io.gallero.sdk.docprocessing.compose.UrisInput
import io.gallero.sdk.entity.Document
import io.gallero.sdk.exceptions.ocr.OcrBlobException
import io.gallero.sdk.licensing.Feature
import io.gallero.sdk.ocr.OcrEngineManager
import io.gallero.sdk.ocr.GalleroOcrEngineManager
import io.gallero.sdk.ocr.intelligence.OcrSettings
import io.gallero.sdk.ocr.pdf.BitmapBinarizer
import io.gallero.sdk.ocr.pdf.TesseractGenerationIteratorImpl
import io.gallero.sdk.ocr.pdf.TldrGenerationIteratorImpl
import io.gallero.sdk.persistence.document.DocumentStoreStrategy
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.page.legacy.PageFileStorage
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider
import java.io.IOException

/*
* Composer that runs OCR on the input and stores the recognized text in the document.
*/
internal class OcrComposer(
    private val fileIOProcessor: FileIOProcessor,
    private val documentStoreStrategy: DocumentStoreStrategy,
    private val pageFileStorage: PageFileStorage,
    private val bitmapBinarizer: BitmapBinarizer,
    private val blobManager: BlobFileStore,
    private val composerCache: ComposerCache,
    private val simpleComposer: SimpleComposer,
    private val sapManager: SapManager,
    private val ocrSettings: OcrSettings
) : Composer {

    private val logger: Logger = LoggerProvider.logger

    /**
     * Returns the recognized text from performOCR and does not return a file path.
     */
    private fun createPDF(
        document: Document,
        generatorInput: PdfGeneratorInput,
        availableLanguages: Set<Language>
    ): String {
        return performOCR(document, generatorInput, availableLanguages)
    }

    private fun ocrWithDefaultLanguage(
        document: Document,
        generatorInput: PdfGeneratorInput,
        availableLanguages: Set<Language>
    ): String {
        // The when has no else branch, so each new PdfGeneratorInput subtype needs its own case
        // here before it can be used.
        val engineInput = when (generatorInput) {
            is PagesInput -> GalleroOcrEngineManager.PagesInput(pages = generatorInput.pages)
            is UrisInput -> GalleroOcrEngineManager.UrisInput(uris = generatorInput.uris, generatorInput.encryptedInput)
            is BitmapInput -> GalleroOcrEngineManager.BitmapInput(bitmap = generatorInput.bitmap)
            is DocumentInput -> GalleroOcrEngineManager.DocumentInput(generatorInput.document)
            is ImageRefsInput -> GalleroOcrEngineManager.ImageRefsInput(images = generatorInput.images)
        }
        // Only the Tesseract iterator gets the blob store, cache, binarizer, languages and
        // settings, so the language set affects only that mode.
        val iterator = when (engineInput.engineMode) {
            OcrEngineManager.EngineMode.TESSERACT -> TesseractGenerationIteratorImpl(
                documentStoreStrategy, pageFileStorage, fileIOProcessor, blobManager, composerCache,
                bitmapBinarizer, document, engineInput, availableLanguages, ocrSettings
            )
            OcrEngineManager.EngineMode.GALLERO_OCR -> TldrGenerationIteratorImpl(
                documentStoreStrategy, pageFileStorage,
                fileIOProcessor, document, engineInput
            )
        }
        // Each generateNextPage call processes one page and returns false when none remain. The
        // finally block recycles the iterator even when generation throws, for example with an
        // IOException that composeDocument then catches.
        return try {
            while (iterator.generateNextPage()) {
                logger.d("OCR", "Page generated: " + iterator.getDetectedText())
            }
            iterator.getDetectedText()
        } finally {
            iterator.recycle()
        }
    }

    /**
     * Default implementation of the OCR process.
     */
    private fun performOCR(
        document: Document,
        input: PdfGeneratorInput,
        availableLanguages: Set<Language>
    ): String {
        logger.d("OCR", "Starting OCR with languages: $availableLanguages")
        return ocrWithDefaultLanguage(document, input, availableLanguages)
    }

    /**
     * Changes the document object only in place. Nothing here persists it.
     */
    private fun saveMetaData(document: Document, elementText: String) {
        document.ocrStatus = OcrStatus.DONE
        document.ocrText = elementText

        trackDocument(document)
    }

    private fun trackDocument(document: Document) {
        val language = document.language
        if (language != null) {
            logger.d("OCR", "Document language assigned: ${language.ocrBlobLanguageTag}")
        }
    }

    /**
     * This logs only for documents that have a language. The 1.0f factor makes the division
     * floating point: a start of 1000 ms and an end of 3500 ms give 2.5 sec, where integer
     * division would give 2.
     */
    private fun trackDuration(document: Document, ocrStartedAt: Long) {
        if (document.language == null) return
        val ocrEndedAt = SystemClock.elapsedRealtime()
        val duration = 1.0f * (ocrEndedAt - ocrStartedAt) / 1000
        logger.d("OCR", "Ocr total: $duration sec")
    }

    /**
     * An unlicensed call returns an error before any blob lookup. Only IOException is caught, and
     * then the simple composer's result is returned in place of this one. Any other exception
     * propagates to the caller.
     */
    override fun composeDocument(document: Document, input: PdfGeneratorInput): Result<Unit> {
        if (!sapManager.checkLicenseStatus(Feature.OCR)) {
            return Result.ComponentUnavailableError("OCR feature is not available due to license restrictions")
        }
        return try {
            // The start time is taken before the blob lookup, so the logged duration includes it.
            val ocrStartedAt = SystemClock.elapsedRealtime()
            val availableLanguages = blobManager.findOcrDataTypes()
            if (availableLanguages.isEmpty()) {
                logger.d("OCR", "OCR languages blobs are not available - abort OCR")
                throw OcrBlobException("OCR languages blobs are not available")
            }
            val text = createPDF(document, input, availableLanguages)
            // The text and status are stored before the duration is logged, so a document marked
            // DONE always has ocrText set.
            saveMetaData(document, text)
            trackDuration(document, ocrStartedAt)
            Result.Success(Unit)
        } catch (e: IOException) {
            simpleComposer.composeDocument(document, input)
        }
    }
}
