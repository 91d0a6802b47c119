/*
 * Runs text recognition on one of five input kinds: stored pages, a single bitmap, file URIs, an
 * in-memory document or image refs. It returns the recognized pages inside an OcrResult that holds
 * a new, empty Document. recognize checks the OCR license first, then performOCR sends the input
 * to the matching process method. Each process method creates its own engine, optionally binarizes
 * every image per ocrSettings, runs the engine on an ImageRef made from it and collects one page
 * per image. Errors travel as Result values through binding blocks, where getOrReturn ends the
 * block early with the failing result.
 */
package io.gallero.sdk.ocr.intelligence

import android.graphics.BitmapFactory
import android.os.SystemClock

import io.gallero.common.Result
import io.gallero.sap.SapManager
import io.gallero.sdk.entity.Document
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.licensing.Feature
import io.gallero.sdk.ocr.OcrResult
import io.gallero.sdk.ocr.GalleroOcrEngineManager
import io.gallero.sdk.ocr.GalleroSdkOcrEngine
import io.gallero.sdk.ocr.pdf.BitmapBinarizer
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.page.PageFileType
import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.persistence.page.legacy.PageFileStorage
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider

import java.io.File
import java.io.IOException

internal class TldrOcrPerformer(
    private val sapManager: SapManager,
    private val pageFileStorage: PageFileStorage,
    private val fileIOProcessor: FileIOProcessor,
    private val ocrSettings: OcrSettings,
    private val bitmapBinarizer: BitmapBinarizer,
    private val input: GalleroOcrEngineManager.EngineInput,
) : OcrPerformer {

    private val logger: Logger = LoggerProvider.getLogger()

    /**
     * Without the OCR feature no engine is created and no time is logged; the caller gets
     * InvalidLicenseError straight away.
     */
    override fun recognize(): Result<OcrResult> = if (sapManager.checkLicenseStatus(Feature.OCR)) {
        val started = SystemClock.elapsedRealtime()
        val result: Result<OcrResult> = try {
            performOCR(input)
        } catch (e: IOException) {
            logger.logException(e)
            Result.UnknownError(e.message ?: "Unknown IO error")
        }
        // Logging runs after both success and a caught IOException, because the catch has already
        // turned the exception into a result.
        trackDuration(started)
        result
    } else {
        Result.InvalidLicenseError()
    }

    /**
     * Prefers the cropped DOCUMENT image and falls back to ORIGINAL when the cropped file is
     * absent. The returned file may not exist either, so processPages checks it again.
     */
    private fun pageToFile(page: io.gallero.sdk.persistence.page.legacy.Page): File {
        val croppedFile: File = File(pageFileStorage.getImageURI(page.pageId, PageFileType.DOCUMENT).getPath())
        val originalFile: File = File(pageFileStorage.getImageURI(page.pageId, PageFileType.ORIGINAL).getPath())
        return if (croppedFile.exists()) {
            croppedFile
        } else {
            originalFile
        }
    }

    private fun performOCR(input: GalleroOcrEngineManager.EngineInput): Result<OcrResult> {
        logger.d("OCR", "Starting OCR")
        val pagesResult = when (input) {
            is GalleroOcrEngineManager.PagesInput -> processPages(input)
            is GalleroOcrEngineManager.BitmapInput -> processBitmap(input)
            is GalleroOcrEngineManager.UrisInput -> processUris(input)
            is GalleroOcrEngineManager.DocumentInput -> processDocument(input)
            is GalleroOcrEngineManager.ImageRefsInput -> processImageRefs(input)
        }
        // An error from the process method is returned unchanged; only a success reaches the
        // Success wrapper.
        return binding {
            val pages = pagesResult.getOrReturn()
            Result.Success(OcrResult(Document(), ocrPages = pages))
        }
    }

    private fun processPages(input: GalleroOcrEngineManager.PagesInput): Result<List<io.gallero.sdk.ocr.Page>> {
        val engineResult = GalleroSdkOcrEngine.create()
        return binding {
            val engine = engineResult.getOrReturn()
            val pages = mutableListOf<io.gallero.sdk.ocr.Page>()
            // Pages whose files are missing are skipped without an error, so the output list can
            // be shorter than input.pages and its indexes need not match.
            for (page in input.pages) {
                val file = pageToFile(page)
                if (file.exists()) {
                    val sourceBitmap = pageFileStorage.getImage(file)
                        ?: return@binding Result.IoError("Cannot decode an image for PDF page.")
                    val binarizedBitmap = if (ocrSettings.binarizeImage) {
                        // A binarization error also aborts the run; the second argument is true
                        // here but false in processBitmap.
                        sourceBitmap.let { bitmapBinarizer.binarizeBitmap(it, true).getOrReturn() }
                    } else {
                        sourceBitmap
                    }
                    val ocrPageResult = ImageRef.fromBitmap(binarizedBitmap).use { imageRef ->
                        engine.run(imageRef)
                    }
                    // Recycling happens before the OCR result is checked, so the bitmap is freed
                    // even when this page's recognition failed.
                    binarizedBitmap.recycle()
                    val pageResult = ocrPageResult.getOrReturn()
                    pages.add(pageResult)
                }
            }
            Result.Success(pages)
        }
    }

    private fun processBitmap(input: GalleroOcrEngineManager.BitmapInput): Result<List<io.gallero.sdk.ocr.Page>> {
        val engineResult = GalleroSdkOcrEngine.create()
        // Both the engine and the (optionally binarized) bitmap are prepared before either result is checked
        val bitmapResult = if (ocrSettings.binarizeImage) {
            // The false flag here differs from the true used for bitmaps that this class decodes
            // itself, and the caller's bitmap is never recycled in this method.
            bitmapBinarizer.binarizeBitmap(input.bitmap, false)
        } else {
            Result.Success(input.bitmap)
        }
        val ocrPageResult = binding {
            val engine = engineResult.getOrReturn()
            val bitmap = bitmapResult.getOrReturn()
            ImageRef.fromBitmap(bitmap).use { imageRef ->
                engine.run(imageRef)
            }
        }
        // Wraps the single recognized page in a one-element list so every input kind returns the
        // same shape.
        return binding {
            Result.Success(listOf(ocrPageResult.getOrReturn()))
        }
    }

    private fun processUris(input: GalleroOcrEngineManager.UrisInput): Result<List<io.gallero.sdk.ocr.Page>> {
        val engineResult = GalleroSdkOcrEngine.create()
        return binding {
            val engine = engineResult.getOrReturn()

            val pages = mutableListOf<io.gallero.sdk.ocr.Page>()
            for (uri in input.uris) {
                // Existence is checked through uri.path even for encrypted input, and missing
                // files are skipped like missing stored pages.
                val file = File(uri.path)
                if (file.exists()) {
                    val bitmap = if (input.encryptedInput) {
                        fileIOProcessor.readImage(uri)
                    } else {
                        BitmapFactory.decodeFile(uri.path)
                    } ?: return@binding Result.IoError("Cannot decode an image for PDF page.")
                    val binarizedBitmap = if (ocrSettings.binarizeImage) {
                        bitmap.let { bitmapBinarizer.binarizeBitmap(it, true).getOrReturn() }
                    } else {
                        bitmap
                    }
                    val ocrPageResult = ImageRef.fromBitmap(binarizedBitmap).use { imageRef ->
                        engine.run(imageRef)
                    }
                    binarizedBitmap.recycle()
                    pages.add(ocrPageResult.getOrReturn())
                }
            }
            Result.Success(pages)
        }
    }

    private fun processDocument(input: GalleroOcrEngineManager.DocumentInput): Result<List<io.gallero.sdk.ocr.Page>> {
        val engineResult = GalleroSdkOcrEngine.create()
        return binding {
            val engine = engineResult.getOrReturn()
            val pages = mutableListOf<io.gallero.sdk.ocr.Page>()
            for (documentPage in input.document.pages) {
                // Prefers the document image and falls back to the original. Unlike the page and
                // URI paths, a page with neither image is not skipped but fails the whole run.
                val documentImage = documentPage.getDocumentImage() ?: documentPage.originalImage ?: return@binding Result.IoError("Cannot decode an image for PDF page.")
                val binarizedBitmap = if (ocrSettings.binarizeImage) {
                    bitmapBinarizer.binarizeBitmap(documentImage, recycle = true).getOrReturn()
                } else {
                    documentImage
                }
                val ocrPageResult = ImageRef.fromBitmap(binarizedBitmap).use { imageRef ->
                    engine.run(imageRef)
                }
                // When binarization is off, this recycles the bitmap taken from the document page
                // itself.
                binarizedBitmap.recycle()
                pages.add(ocrPageResult.getOrReturn())
            }
            Result.Success(pages)
        }
    }

    private fun processImageRefs(input: GalleroOcrEngineManager.ImageRefsInput): Result<List<io.gallero.sdk.ocr.Page>> {
        val engineResult = GalleroSdkOcrEngine.create()
        return binding {
            val engine = engineResult.getOrReturn()
            val pages = mutableListOf<io.gallero.sdk.ocr.Page>()
            for (imageRef in input.images) {
                // Binarizing yields a separate ref, which is closed after use; the caller's ref is
                // passed to the engine unchanged otherwise.
                val binarizedImageRef = if (ocrSettings.binarizeImage) {
                    bitmapBinarizer.binarizeImageRef(imageRef).getOrReturn()
                } else {
                    imageRef
                }
                // No recycle happens here. The image refs come from the caller and are left as they
                // are; a binarized copy is closed once OCR on it has finished.
                val ocrPageResult = if (ocrSettings.binarizeImage) {
                    binarizedImageRef.use { engine.run(it) }
                } else {
                    engine.run(binarizedImageRef)
                }.getOrReturn()
                pages.add(ocrPageResult)
            }
            Result.Success(pages)
        }
    }

    private fun trackDuration(started: Long) {
        // elapsedRealtime counts milliseconds, so 2350 ms elapsed is logged as "Ocr total: 2.35
        // sec".
        val ocrTotal = SystemClock.elapsedRealtime() - started
        logger.d("OCR", "Ocr total: ${ocrTotal / 1000f} sec")
    }
}
