/*
 * Runs Tesseract OCR over one of several input kinds and turns the output into pages of blocks,
 * lines and words, wrapped in an OcrResult. recognize first checks the OCR license. Then
 * ocrWithAvailableLanguages creates one TessBaseAPI for the configured languages and dispatches on
 * the input type to a process function. Each process function loads bitmaps one by one and
 * binarizes them if OcrSettings asks for it. It hands each bitmap to Tesseract with setImage,
 * collects a page from processOcrPage, and ends the API in a finally block, so each API instance
 * serves one recognize call. processOcrPage walks the results at three levels through
 * getOcrElements and extractBlock.
 */
package io.gallero.sdk.ocr.intelligence

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.os.SystemClock
import com.googlecode.leptonica.android.Pix
import com.googlecode.tesseract.android.ResultIterator
import com.googlecode.tesseract.android.TessBaseAPI
import io.gallero.sdk.ocr.Language
import io.gallero.common.Result
import io.gallero.common.mapSuccess
import io.gallero.sap.SapManager
import io.gallero.sdk.entity.Document
import io.gallero.sdk.licensing.Feature
import io.gallero.sdk.ocr.Block
import io.gallero.sdk.ocr.Line
import io.gallero.sdk.ocr.OcrElement
import io.gallero.sdk.ocr.OcrResult
import io.gallero.sdk.ocr.GalleroOcrEngineManager
import io.gallero.sdk.ocr.Word
import io.gallero.sdk.ocr.pdf.BitmapBinarizer
import io.gallero.sdk.ocr.utils.OcrUtils
import io.gallero.sdk.persistence.BlobStoreStrategy
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.page.PageFileType
import io.gallero.sdk.persistence.page.legacy.PageFileStorage
import io.gallero.sdk.util.PolygonHelper
import io.gallero.sdk.util.log.LoggerProvider
import java.io.File
import java.io.IOException
import kotlin.reflect.KClass

/**
 * The constructor parameters fix everything for one run: the input to read, the language set, and
 * the helpers for licensing, file access and binarization. All of them are read-only vals.
 */
internal class TesseractOcrPerformer(
    private val sapManager: SapManager,
    private val languages: Set<Language>,
    private val blobStoreStrategy: BlobStoreStrategy,
    private val pageFileStorage: PageFileStorage,
    private val fileIOProcessor: FileIOProcessor,
    private val ocrSettings: OcrSettings,
    private val bitmapBinarizer: BitmapBinarizer,
    private val input: GalleroOcrEngineManager.EngineInput,
) : OcrPerformer {

    private val logger = LoggerProvider.getLogger()

    /**
     * Returns InvalidLicenseError before touching Tesseract when the OCR feature is not licensed.
     * An IOException from the OCR path becomes IoError, with its message or a fallback text. Other
     * exceptions are not caught here, so the duration is logged only for returned results and IO
     * failures.
     */
    override fun recognize(): Result<OcrResult> {
        if (!sapManager.checkLicenseStatus(Feature.OCR)) {
            return Result.InvalidLicenseError()
        }

        // elapsedRealtime is a monotonic clock, so the measured span is not affected by wall-clock
        // changes.
        val ocrStartedMillis = SystemClock.elapsedRealtime()

        val ocrResult = try {
            logger.d("OCR", "Starting OCR with languages: $languages")
            ocrWithAvailableLanguages(input, languages)
        } catch (ex: IOException) {
            logger.logException(ex)
            Result.IoError(ex.message ?: "Unknown IO error")
        }

        trackDuration(ocrStartedMillis)

        return ocrResult
    }

    /**
     * Builds one element of type T from the iterator's current position at the given level.
     * Missing text becomes an empty string. The four box values are left, top, right and bottom in
     * pixels. When they are present and the thresholded image is known, each is divided by that
     * image's size: a box of 50, 100, 150, 200 on a 500 by 400 image gives 0.1, 0.25, 0.3 and 0.5.
     * Without a box or an image, the polygon stays empty.
     */
    private fun <T : OcrElement> extractBlock(
        resultIterator: ResultIterator,
        pageIteratorLevel: Int,
        thresholdedImage: Pix?,
        ocrElementType: KClass<T>,
    ): T {
        val utf8Text = resultIterator.getUTF8Text(pageIteratorLevel) ?: ""
        val boundingBox = resultIterator.getBoundingBox(pageIteratorLevel)

        var rect = Rect()
        var normalized = RectF()
        var polygon = emptyList<PointF>()

        if (boundingBox.size == 4) {
            rect = Rect(boundingBox[0], boundingBox[1], boundingBox[2], boundingBox[3])

            if (thresholdedImage != null) {
                val imageWidth = thresholdedImage.width.toFloat()
                val imageHeight = thresholdedImage.height.toFloat()

                normalized = RectF(
                    boundingBox[0].toFloat() / imageWidth,
                    boundingBox[1].toFloat() / imageHeight,
                    boundingBox[2].toFloat() / imageWidth,
                    boundingBox[3].toFloat() / imageHeight,
                )

                // The corners run clockwise from top-left in normalized coordinates, and this list
                // is the only geometry handed to the element.
                polygon = listOf(
                    PointF(normalized.left, normalized.top),
                    PointF(normalized.right, normalized.top),
                    PointF(normalized.right, normalized.bottom),
                    PointF(normalized.left, normalized.bottom),
                )
            }
        }

        // The cast to T holds because each branch builds exactly the class it matched. Child lists
        // start empty, and any other OcrElement subclass is rejected with
        // IllegalArgumentException.
        return when (ocrElementType) {
            Block::class ->
                Block(
                    utf8Text,
                    resultIterator.confidence(pageIteratorLevel).toDouble(),
                    polygon,
                    emptyList(),
                ) as T

            Line::class ->
                Line(
                    utf8Text,
                    resultIterator.confidence(pageIteratorLevel).toDouble(),
                    polygon,
                    emptyList(),
                ) as T

            Word::class ->
                Word(
                    utf8Text,
                    resultIterator.confidence(pageIteratorLevel).toDouble(),
                    polygon,
                    emptyList(),
                ) as T

            else ->
                throw IllegalArgumentException("Unsupported block type: $ocrElementType")
        }
    }

    /**
     * Collects every element at one iterator level for the image currently set on this API. The
     * iterator and thresholded image are fetched on each call and released in finally, even if
     * extraction throws. When there is no iterator, the result is an empty list.
     */
    private fun <T : OcrElement> TessBaseAPI.getOcrElements(
        pageIteratorLevel: Int,
        ocrElementType: KClass<T>,
    ): List<T> {
        val blocks = mutableListOf<T>()

        // These local copies pin the property values, so the objects used in the loop are the same
        // ones released in finally.
        val thresholdedImage = thresholdedImage
        val resultIterator = resultIterator

        try {
            if (resultIterator != null) {
                // The first element is read right after begin, because next moves past the current
                // element and returns false once none remain.
                resultIterator.begin()
                blocks += extractBlock(
                    resultIterator = resultIterator,
                    pageIteratorLevel = pageIteratorLevel,
                    thresholdedImage = thresholdedImage,
                    ocrElementType = ocrElementType,
                )
                while (resultIterator.next(pageIteratorLevel)) {
                    blocks += extractBlock(
                        resultIterator = resultIterator,
                        pageIteratorLevel = pageIteratorLevel,
                        thresholdedImage = thresholdedImage,
                        ocrElementType = ocrElementType,
                    )
                }
            }
        } finally {
            resultIterator?.delete()
            thresholdedImage?.recycle()
        }

        return blocks
    }

    /**
     * Loads recognition data from the blob store's OCR directory. The codes are joined with plus,
     * so eng and deu become eng+deu. The page segmentation mode is set before any image is given.
     */
    private fun initTessApi(languageCodes: List<String>) = TessBaseAPI().apply {
        init(blobStoreStrategy.ocrDataDirectory.toString(), languageCodes.joinToString("+"))
        setPageSegMode(1)
    }

    private fun ocrWithAvailableLanguages(
        input: GalleroOcrEngineManager.EngineInput,
        languages: Set<Language>,
    ): Result<OcrResult> {
        // One API instance is created here and passed to exactly one process function, which ends
        // it.
        val tess = initTessApi(Language.codesOf(languages))

        return when (input) {
            is GalleroOcrEngineManager.BitmapInput -> processBitmap(input, tess)
            is GalleroOcrEngineManager.PagesInput -> processPages(input, tess)
            is GalleroOcrEngineManager.UrisInput -> processUris(input, tess)
            is GalleroOcrEngineManager.DocumentInput -> processDocument(input, tess)
            is GalleroOcrEngineManager.ImageRefsInput -> processImageRefs(input, tess)
        }.mapSuccess { pages ->
            // Construct an empty document
            val document = Document()
            // Only a successful page list reaches this point; failures from the process functions
            // pass through mapSuccess unchanged.
            OcrResult(document, null, pages)
        }
    }

    /**
     * Prefers the page's DOCUMENT image file and falls back to the ORIGINAL path without checking
     * that it exists. processPages skips the page if that file is missing too.
     */
    private fun pageToFile(page: io.gallero.sdk.persistence.page.legacy.Page): File {
        val originalFile = File(pageFileStorage.getImageURI(page.pageId, PageFileType.DOCUMENT).path)
        return if (originalFile.exists()) {
            originalFile
        } else {
            File(pageFileStorage.getImageURI(page.pageId, PageFileType.ORIGINAL).path)
        }
    }

    /**
     * Recognizes a single bitmap. A binarization failure returns from this function directly out
     * of run, and the finally block still ends the API. Other exceptions propagate to recognize.
     */
    private fun processBitmap(
        input: GalleroOcrEngineManager.BitmapInput,
        tess: TessBaseAPI,
    ): Result<List<io.gallero.sdk.ocr.Page>> =
        try {
            val workingBitmap: Bitmap = if (ocrSettings.binarizeImage) {
                bitmapBinarizer
                    .binarizeBitmap(input.bitmap, recycle = true)
                    .run {
                        if (this is Result.Success) {
                            this.data
                        } else {
                            return this as Result.Failure
                        }
                    }
            } else {
                input.bitmap
            }

            tess.setImage(workingBitmap)
            val ocrPage = tess.processOcrPage()

            Result.Success(listOf(ocrPage))
        } finally {
            tess.end()
        }

    /**
     * Recognizes each page of an in-memory document in order. If both the document image and the
     * original image of a page are null, the whole run stops with IoError, and pages already
     * recognized are discarded. A binarization failure stops the run the same way.
     */
    private fun processDocument(
        input: GalleroOcrEngineManager.DocumentInput,
        tess: TessBaseAPI,
    ): Result<List<io.gallero.sdk.ocr.Page>> {
        val ocrPages = mutableListOf<io.gallero.sdk.ocr.Page>()
        val pages = input.document.pages

        try {
            for (page in pages) {
                // The document image is preferred, and the original image is used only when it is
                // null.
                val bitmap = page.getDocumentImage() ?: page.originalImage
                    ?: return Result.IoError("Cannot decode an image for PDF page.")

                val workingBitmap = if (ocrSettings.binarizeImage) {
                    bitmapBinarizer
                        .binarizeBitmap(bitmap = bitmap, recycle = true)
                        .run {
                            if (this is Result.Success) {
                                this.data
                            } else {
                                return this as Result.Failure
                            }
                        }
                } else {
                    bitmap
                }

                tess.setImage(workingBitmap)

                bitmap.recycle()

                val ocrPage = tess.processOcrPage()

                ocrPages += ocrPage
            }
        } finally {
            tess.end()
        }

        return Result.Success(ocrPages)
    }

    /**
     * Each image reference is decoded and optionally binarized. A failure from either step returns
     * from the function through the labeled return in doOnFailure, so getOrThrow is reached only
     * on success. Pages come out in input order, and thrown exceptions are not caught here.
     */
    private fun processImageRefs(
        input: GalleroOcrEngineManager.ImageRefsInput,
        tess: TessBaseAPI,
    ): Result<List<io.gallero.sdk.ocr.Page>> =
        try {
            val ocrPages = mutableListOf<io.gallero.sdk.ocr.Page>()

            for (imageRef in input.images) {
                val bitmap = imageRef
                    .toBitmap()
                    .doOnFailure { return@processImageRefs it }
                    .getOrThrow()

                val workingBitmap = if (ocrSettings.binarizeImage) {
                    bitmapBinarizer
                        .binarizeBitmap(bitmap, recycle = true)
                        .doOnFailure { return@processImageRefs it }
                        .getOrThrow()
                } else {
                    bitmap
                }

                tess.setImage(workingBitmap)

                bitmap.recycle()

                val ocrPage = tess.processOcrPage()

                ocrPages += ocrPage
            }

            Result.Success(ocrPages)
        } finally {
            tess.end()
        }

    /**
     * Reads the full text and mean confidence for the current image, then walks the results at
     * levels 1, 2 and 3 for blocks, lines and words. The page polygon always covers the whole
     * page, and OcrUtils combines the three flat lists into the page structure.
     */
    private fun TessBaseAPI.processOcrPage(): io.gallero.sdk.ocr.Page {
        val pageText = getUTF8Text()
        val pageConfidence = meanConfidence().toDouble()
        val blocks = getOcrElements(1, Block::class)
        val lines = getOcrElements(2, Line::class)
        val words = getOcrElements(3, Word::class)

        val pagePolygon = PolygonHelper.getFullPolygon()

        val documentStructure = OcrUtils.buildTreeStructure(blocks, lines, words)

        return io.gallero.sdk.ocr.Page(pageText, pageConfidence, pagePolygon, documentStructure)
    }

    /**
     * Recognizes stored pages, skipping any whose image file is absent, so the result can hold
     * fewer pages than the input. The inner finally ends the API before the outer catches map
     * exceptions to Result types. Result.Failure is caught first and returned as is, and the
     * catches run from specific exceptions down to Throwable.
     */
    private fun processPages(
        input: GalleroOcrEngineManager.PagesInput,
        tess: TessBaseAPI,
    ): Result<List<io.gallero.sdk.ocr.Page>> =
        try {
            try {
                val ocrPages = mutableListOf<io.gallero.sdk.ocr.Page>()

                for (page in input.pages) {
                    val existingFile = pageToFile(page)
                    if (!existingFile.exists()) {
                        continue
                    }

                    // A file that exists but cannot be decoded ends the run with IoError rather
                    // than being skipped.
                    val bitmap = pageFileStorage.getImage(existingFile)
                        ?: return Result.IoError("Cannot decode an image for PDF page.")

                    val workingBitmap = if (ocrSettings.binarizeImage) {
                        bitmapBinarizer
                            .binarizeBitmap(bitmap, recycle = true)
                            .doOnFailure { return@processPages it }
                            .getOrThrow()
                    } else {
                        bitmap
                    }

                    tess.setImage(workingBitmap)

                    bitmap.recycle()

                    val ocrPage = tess.processOcrPage()

                    ocrPages += ocrPage
                }

                Result.Success(ocrPages)
            } finally {
                tess.end()
            }
        } catch (failure: Result.Failure) {
            failure
        } catch (ex: IOException) {
            Result.IoError(ex.message ?: "IO error")
        } catch (ex: IllegalStateException) {
            Result.IllegalStateError(ex.message ?: "Illegal state error")
        } catch (ex: IllegalArgumentException) {
            Result.InvalidArgumentError(ex.message ?: "Invalid argument error")
        } catch (ex: Throwable) {
            Result.UnknownError(ex.message ?: "Unknown error")
        }

    /**
     * Recognizes images at file URIs, skipping paths that do not exist. Encrypted input is read
     * through fileIOProcessor, where a null image gives IoError; plain input is decoded with
     * BitmapFactory. Thrown exceptions are mapped to Result types as in processPages, and finally
     * ends the API in every case.
     */
    private fun processUris(
        input: GalleroOcrEngineManager.UrisInput,
        tess: TessBaseAPI,
    ): Result<List<io.gallero.sdk.ocr.Page>> =
        try {
            val ocrPages = mutableListOf<io.gallero.sdk.ocr.Page>()

            for (uri in input.uris) {
                if (!File(uri.path).exists()) {
                    continue
                }

                val bitmap = if (input.encryptedInput) {
                    fileIOProcessor.readImage(uri)
                        ?: return Result.IoError("Cannot decode an image for PDF page.")
                } else {
                    BitmapFactory.decodeFile(uri.path)
                }

                // Tesseract receives the binarized bitmap only when the setting is on; otherwise
                // the decoded bitmap goes in directly.
                if (ocrSettings.binarizeImage) {
                    val binarizedBitmap = bitmapBinarizer
                        .binarizeBitmap(bitmap, recycle = true)
                        .doOnFailure { return@processUris it }
                        .getOrThrow()

                    tess.setImage(binarizedBitmap)

                    binarizedBitmap.recycle()
                } else {
                    tess.setImage(bitmap)
                }

                bitmap.recycle()

                val ocrPage = tess.processOcrPage()

                ocrPages += ocrPage
            }

            Result.Success(ocrPages)
        } catch (failure: Result.Failure) {
            failure
        } catch (ex: IOException) {
            Result.IoError(ex.message ?: "IO error")
        } catch (ex: IllegalStateException) {
            Result.IllegalStateError(ex.message ?: "Illegal state error")
        } catch (ex: IllegalArgumentException) {
            Result.InvalidArgumentError(ex.message ?: "Invalid argument error")
        } catch (ex: Throwable) {
            Result.UnknownError(ex.message ?: "Unknown error")
        } finally {
            tess.end()
        }

    /**
     * Logs the elapsed time in seconds, so 2350 ms is printed as 2.35 sec.
     */
    private fun trackDuration(ocrStartedMillis: Long) {
        val duration = SystemClock.elapsedRealtime() - ocrStartedMillis
        logger.d("OCR", "Ocr total: ${duration / 1_000f} sec")
    }
}
