package io.gallero.sdk.ocr.pdf

import android.graphics.Bitmap
import android.net.Uri

import io.gallero.sdk.entity.Document
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.ocr.Page
import io.gallero.sdk.ocr.GalleroOcrEngineManager
import io.gallero.sdk.pdfgeneration.PdfConfiguration
import io.gallero.sdk.persistence.document.DocumentStoreStrategy
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.page.PageFileType
import io.gallero.sdk.persistence.page.legacy.PageFileStorage

import java.io.File
import java.io.OutputStream

/**
 * Implementation of the [GenerationIterator] on top of the core [io.gallero.sdk.pdfgeneration.OcrPdfGenerator].
 *
 * @param documentStoreStrategy [DocumentStoreStrategy] of the Document Store Manager
 * @param engineInput The [GalleroOcrEngineManager.EngineInput] to generate the pdf from.
 * @param document The Document object in which OCR will be performed
 */
internal class TldrGenerationIteratorImpl(
    documentStoreStrategy: DocumentStoreStrategy,
    private val pageFileStorage: PageFileStorage,
    private val fileIOProcessor: FileIOProcessor,
    val document: Document,
    private val engineInput: GalleroOcrEngineManager.EngineInput
) : GenerationIterator {

    /**
     * Current position of processed input
     */
    private var currentPosition = 0

    /**
     * List of detected OCR pages from input
     */
    private var ocrPages: MutableList<Page> = arrayListOf()

    /**
     * Builder for the detected text from ocr pages.
     */
    var detectedTextBuilder = StringBuilder()

    var fileOutputStream: OutputStream? = null

    /**
     * Generated output [pdf] file.
     */
    val documentFile: File = with(documentStoreStrategy) {
        // The directory is created even when an explicit output file is given, because that file
        // may lie elsewhere.
        this.getDocumentDir(document.id).mkdirs()
        return@with engineInput.outputFile ?: this.getDocumentFile(document.id, document.name)
    }

    /**
     * Instance of the [io.gallero.sdk.pdfgeneration.OcrPdfGenerator] class to generate pdf pages.
     */
    private val corePdfGenerator =
        io.gallero.sdk.pdfgeneration.OcrPdfGenerator.createOcrPdfGenerator().getOrNull()

    /**
     * Generate pdf page, detect ocr and attach to [ocrPages] and append to [detectedTextBuilder],
     * from [bitmap] and [ocrPage].
     */
    private fun generateFromBitmap(bitmap: Bitmap, ocrPage: Page?) {
        ImageRef.CREATOR.fromBitmap(bitmap).use { imageRef ->
            corePdfGenerator?.addPage(imageRef, ocrPage)?.getOrNull()
        }.also {
            // The bitmap is recycled once its page has been added, so a caller must not use it
            // after this call.
            bitmap.recycle()
            // If no page was produced, appending null adds the literal text "null" to the builder.
            detectedTextBuilder.append(it?.text)
            it?.let {
                ocrPages.add(it)
            }
        }
    }

    /**
     * Generate pdf page, detect ocr and attach to [ocrPages] and append to [detectedTextBuilder],
     * from [fileURI] and [useEncryptedImages] which indicates image from the file [fileURI]
     * is encrypted or not.
     */
    private fun generateFromFileURI(fileURI: Uri, useEncryptedImages: Boolean, ocrPage: Page?) {
        generateFromImageFile(File(fileURI.path), useEncryptedImages, ocrPage)
    }

    /**
     * Generate pdf page, detect ocr and attach to [ocrPages] and append to [detectedTextBuilder],
     * from [imagePath] and [useEncryptedImages] which indicates image from the file [imagePath]
     * is encrypted or not.
     */
    private fun generateFromImageFile(imagePath: File, useEncryptedImages: Boolean, ocrPage: Page?) {
        // A missing file is skipped silently, so the call still counts as processed but adds no
        // text and no page.
        if (imagePath.exists()) {
            ImageRef.CREATOR.fromPath(imagePath.absolutePath).use { imageRef ->
                corePdfGenerator?.addPage(imageRef, ocrPage)?.getOrNull()
            }.also {
                detectedTextBuilder.append(it?.text)
                it?.let {
                    ocrPages.add(it)
                }
            }
        }
    }

    /**
     * Generate pdf page, detect ocr and attach to [ocrPages] and append to [detectedTextBuilder],
     * from [image] and [ocrPage].
     */
    private fun generateFromImageRef(image: ImageRef, ocrPage: Page?) {
        corePdfGenerator?.addPage(image, ocrPage)?.getOrNull().also {
            detectedTextBuilder.append(it?.text)
            it?.let {
                ocrPages.add(it)
            }
        }
    }

    /**
     * Generate pdf page, detect ocr and attach to [ocrPages] and append to [detectedTextBuilder],
     * from [page] and [ocrPage].
     */
    private fun generateFromPage(page: io.gallero.sdk.persistence.page.legacy.Page, ocrPage: Page?) {
        val documentFileFromLegacyPage = File(pageFileStorage.getImageURI(page.pageId, PageFileType.DOCUMENT).path)
        val originalFileFromLegacyPage = File(pageFileStorage.getImageURI(page.pageId, PageFileType.ORIGINAL).path)

        // The processed document image is preferred, and the original is used only when it does
        // not exist.
        val pageFile: File = if (documentFileFromLegacyPage.exists()) {
            documentFileFromLegacyPage
        } else {
            originalFileFromLegacyPage
        }

        generateFromImageFile(
            pageFile,
            fileIOProcessor.useEncryption,
            ocrPage
        )
    }

    /**
     * Generate pdf page, detect ocr and attach to [ocrPages] and append to [detectedTextBuilder],
     * from [page] and [ocrPage].
     */
    private fun generateFromPage(page: io.gallero.sdk.docprocessing.Page, ocrPage: Page?) {
        val documentFileFromLegacyPage = File(page.documentFileUri.path)
        val originalFileFromLegacyPage = File(page.originalFileUri.path)

        val pageFile: File = if (documentFileFromLegacyPage.exists()) {
            documentFileFromLegacyPage
        } else {
            originalFileFromLegacyPage
        }

        generateFromImageFile(
            pageFile,
            fileIOProcessor.useEncryption,
            ocrPage
        )
    }

    /**
     * New instances are created instead of clearing the old ones, so a list returned earlier keeps
     * its contents.
     */
    private fun resetDataHolders() {
        detectedTextBuilder = StringBuilder()
        ocrPages = arrayListOf()
    }

    override fun generateNextPage(): Boolean {
        // Text and pages describe only the item produced by this call; callers must read them
        // before the next call replaces them.
        resetDataHolders()

        // The output stream is opened and rendering begun only on the first call, even if the
        // input is empty, so an empty input still creates the document file.
        if (currentPosition == 0) {
            fileOutputStream = fileIOProcessor.openFileOutputStream(documentFile)
            fileOutputStream?.let {
                corePdfGenerator?.beginRender(it, engineInput.pdfConfig ?: PdfConfiguration.default())
            }
        }

        // Checked after the first-call setup, so once every item is consumed each further call
        // returns false and does nothing else.
        if (currentPosition >= engineInput.size) {
            return false
        }

        when (engineInput) {
            is GalleroOcrEngineManager.PagesInput -> {
                val nextPage: io.gallero.sdk.persistence.page.legacy.Page = engineInput.pages[currentPosition]
                // Source OCR pages are optional per position; a shorter or empty list yields null
                // rather than an exception.
                val ocrPage = engineInput.sourceOcrPages.getOrNull(currentPosition)
                generateFromPage(nextPage, ocrPage)
            }
            is GalleroOcrEngineManager.BitmapInput -> {
                // Bitmap input always uses the same single bitmap, whatever the current position.
                val nextBitmap = engineInput.bitmap
                val ocrPage = engineInput.sourceOcrPages.getOrNull(currentPosition)
                generateFromBitmap(nextBitmap, ocrPage)
            }
            is GalleroOcrEngineManager.UrisInput -> {
                val fileUri = engineInput.uris[currentPosition]
                val useEncryptedImages = engineInput.encryptedInput
                val ocrPage = engineInput.sourceOcrPages.getOrNull(currentPosition)
                generateFromFileURI(fileUri, useEncryptedImages, ocrPage)
            }
            is GalleroOcrEngineManager.DocumentInput -> {
                val nextPage = engineInput.document.pages[currentPosition]
                val ocrPage = engineInput.sourceOcrPages.getOrNull(currentPosition)
                generateFromPage(nextPage, ocrPage)
            }
            is GalleroOcrEngineManager.ImageRefsInput -> {
                val nextPage = engineInput.images[currentPosition]
                val ocrPage = engineInput.sourceOcrPages.getOrNull(currentPosition)
                generateFromImageRef(nextPage, ocrPage)
            }
        }

        // Runs after the last input item is written, so the PDF is ended and the stream closed
        // exactly once; with size 0 this never runs, and the stream opened above stays open.
        if (currentPosition == engineInput.size - 1) { // We finish current pdf generation
            corePdfGenerator?.endRender()
            fileOutputStream?.close()
        }

        currentPosition++
        return true
    }

    override fun getDetectedText(): String {
        return detectedTextBuilder.toString()
    }

    override fun getDetectedOcrPages(): List<Page> {
        return ocrPages
    }

    /**
     * Returns -1 before the first item is processed, since the position is advanced after each
     * item.
     */
    override fun getLastProcessedPosition(): Int {
        return currentPosition - 1
    }

    override fun recycle() {
    }
}
