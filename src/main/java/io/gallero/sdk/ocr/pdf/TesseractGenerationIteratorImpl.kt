/*
 * Builds a searchable PDF with Tesseract one input item per call, and collects each page's
 * recognized text and its block, line and word tree. The constructor prepares the output location,
 * starts Tesseract with the requested languages and attaches a PDF renderer to it. Each
 * generateNextPage call turns the next input into a Leptonica Pix, adds it to the renderer's
 * document and then reads the recognition results into the data holders. The first call begins the
 * document and the call for the last index ends it; with encryption the rendered PDF is then
 * rewritten through the processor. recycle must come last to clear the cache and release the
 * native objects.
 */
package io.gallero.sdk.ocr.pdf

import app.blobstore.BlobFileStore

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.net.Uri

import com.googlecode.leptonica.android.Pix
import com.googlecode.leptonica.android.ReadFile
import com.googlecode.tesseract.android.ResultIterator
import com.googlecode.tesseract.android.TessBaseAPI
import com.googlecode.tesseract.android.TessPdfRenderer

import io.gallero.sdk.ocr.Language

import io.gallero.sdk.docprocessing.compose.ComposerCache
import io.gallero.sdk.entity.Document
import io.gallero.sdk.exceptions.imageprocessing.BitmapAccessException
import io.gallero.sdk.image.EncodeImageOptions
import io.gallero.sdk.image.EncodingFormat
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.ocr.Block
import io.gallero.sdk.ocr.Line
import io.gallero.sdk.ocr.OcrElement
import io.gallero.sdk.ocr.Page
import io.gallero.sdk.ocr.GalleroOcrEngineManager
import io.gallero.sdk.ocr.Word
import io.gallero.sdk.ocr.intelligence.OcrSettings
import io.gallero.sdk.ocr.utils.OcrUtils
import io.gallero.sdk.persistence.document.DocumentStoreStrategy
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.page.PageFileType
import io.gallero.sdk.persistence.page.legacy.PageFileStorage
import io.gallero.sdk.util.pathWithoutExtension
import io.gallero.sdk.util.PolygonHelper

import java.io.ByteArrayOutputStream
import java.io.File
import java.util.UUID

import kotlin.reflect.KClass

internal class TesseractGenerationIteratorImpl(
    documentStoreStrategy: DocumentStoreStrategy,
    private val pageFileStorage: PageFileStorage,
    private val fileIOProcessor: FileIOProcessor,
    private val blobManager: BlobFileStore,
    private val composerCache: ComposerCache,
    private val bitmapBinarizer: BitmapBinarizer,
    document: Document,
    private val engineInput: GalleroOcrEngineManager.EngineInput,
    languages: Collection<Language>,
    private val ocrSettings: OcrSettings
) : GenerationIterator {

    private companion object {
        @Deprecated("Scheduled for removal")
        const val PDF_TEMP_IMAGE_FILE_SUFFIX = "_pdf_image"
    }

    /**
     * Index of the next input item; the first page is opened at 0, and it is incremented only
     * after a page has been handled.
     */
    private var currentPosition = 0
    /**
     * Both holders are replaced at the start of every generateNextPage call, so they only ever
     * hold the results of the latest call.
     */
    private var ocrPages = mutableListOf<Page>()
    var detectedTextBuilder = StringBuilder()

    /**
     * Final PDF location; engineInput.outputFile takes precedence over the strategy's default file
     * for the document.
     */
    val documentFile: File
    private val tessBaseAPI: TessBaseAPI
    private val tessPdfRenderer: TessPdfRenderer

    init {
        documentStoreStrategy.getDocumentDir(document.id).mkdirs()
        documentFile = engineInput.outputFile ?: documentStoreStrategy.getDocumentFile(document.id, document.name)

        // initTessApi joins the codes with "+", so codes eng and deu become "eng+deu".
        tessBaseAPI = initTessApi(Language.languagesToCodes(languages))
        // Without encryption the renderer writes straight to the document path minus its
        // extension; with encryption it writes to the composer cache, and after endDocument that
        // file is written encrypted through the processor and deleted.
        tessPdfRenderer = if (fileIOProcessor.useEncryption) {
            TessPdfRenderer(tessBaseAPI, File(composerCache.cacheDir, documentFile.nameWithoutExtension).path)
        } else {
            TessPdfRenderer(tessBaseAPI, documentFile.pathWithoutExtension())
        }
    }

    /**
     * Reads the iterator's current element at the given level into a Block, Line or Word with
     * empty children. The pixel box (left, top, right, bottom) is divided by the thresholded image
     * size to give a normalized quad that runs clockwise from top-left. For example, box 100, 50,
     * 300, 150 on a 1000x500 image gives left 0.1, top 0.1, right 0.3 and bottom 0.3. The roi
     * stays empty when the box does not have four values or there is no thresholded image. Any
     * other element type throws IllegalArgumentException.
     */
    private fun <T : OcrElement> extractBlock(
        resultIterator: ResultIterator,
        pageIteratorLevel: Int,
        thresholdedImage: Pix?,
        ocrElementType: KClass<T>
    ): T {
        // A null text from the iterator is stored as an empty string.
        val text = resultIterator.getUTF8Text(pageIteratorLevel) ?: ""
        val bbox = resultIterator.getBoundingBox(pageIteratorLevel)
        var rect = Rect()
        var focusRect = RectF()
        var normalizedPolygon = emptyList<PointF>()
        if (bbox.size == 4) {
            rect = Rect(bbox[0], bbox[1], bbox[2], bbox[3])
            if (thresholdedImage != null) {
                val normalizedFocusRect = RectF(
                    bbox[0].toFloat() / thresholdedImage.width,
                    bbox[1].toFloat() / thresholdedImage.height,
                    bbox[2].toFloat() / thresholdedImage.width,
                    bbox[3].toFloat() / thresholdedImage.height
                )

                normalizedPolygon = listOf(
                    PointF(normalizedFocusRect.left, normalizedFocusRect.top),
                    PointF(normalizedFocusRect.right, normalizedFocusRect.top),
                    PointF(normalizedFocusRect.right, normalizedFocusRect.bottom),
                    PointF(normalizedFocusRect.left, normalizedFocusRect.bottom),
                )
            }
        }

        // The unchecked casts hold because each branch builds exactly the class that
        // ocrElementType names, which is T.
        return when (ocrElementType) {
            Block::class -> {
                Block(
                    text = text,
                    confidence = resultIterator.confidence(pageIteratorLevel).toDouble(),
                    roi = normalizedPolygon,
                    lines = emptyList()
                ) as T
            }

            Line::class -> {
                Line(
                    text = text,
                    confidence = resultIterator.confidence(pageIteratorLevel).toDouble(),
                    roi = normalizedPolygon,
                    words = emptyList()
                ) as T
            }

            Word::class -> {
                Word(
                    text = text,
                    confidence = resultIterator.confidence(pageIteratorLevel).toDouble(),
                    roi = normalizedPolygon,
                    glyphs = emptyList()
                ) as T
            }

            else -> throw IllegalArgumentException("Unsupported block type: $ocrElementType")
        }
    }

    /**
     * A null bitmap returns without adding a page, but generateNextPage still advances the
     * position. On every other path the bitmap passed in is recycled here, so the caller cannot
     * use it afterwards.
     */
    private fun generateFromBitmap(bitmap: Bitmap?, useFileIOProcessor: Boolean, uuid: String) {
        if (bitmap == null) return

        val pix: Pix
        if (ocrSettings.binarizeImage) {
            val binarizedBitmap = bitmapBinarizer.binarizeBitmap(bitmap, false).getOrNull()
            pix = ReadFile.readBitmap(binarizedBitmap)

            // With encryption no image path is given, so no page image is written unencrypted to
            // the cache.
            if (useFileIOProcessor && fileIOProcessor.useEncryption) {
                tessBaseAPI.addPageToDocument(pix, "", tessPdfRenderer)
            } else {
                // The temp file holds the binarized bitmap encoded as PNG and is deleted only after Tesseract
                // accepted the page; a failed page throws and leaves the file in the cache.
                val tempFile = writePDFTempImageFile(uuid, ByteArrayOutputStream().also { binarizedBitmap?.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray())
                if (!tessBaseAPI.addPageToDocument(pix, tempFile.path, tessPdfRenderer)) {
                    throw Error("Failed to generation document.")
                }
                tempFile.delete()
            }

            binarizedBitmap?.recycle()
            bitmap.recycle()
        } else {
            // In this branch no image path is given, and the result of addPageToDocument is not
            // checked, so a rejected page does not throw.
            pix = ReadFile.readBitmap(bitmap)
            bitmap.recycle()
            tessBaseAPI.addPageToDocument(pix, "", tessPdfRenderer)
        }

        // This must follow addPageToDocument, because it reads the results Tesseract produced for
        // the page just added.
        prepareOcrPages()
        pix.recycle()
    }

    /**
     * Only the URI path is read, so the URI has to point to a local file; a fresh random UUID
     * names any temp copy.
     */
    private fun generateFromFileURI(fileURI: Uri, useFileIOProcessor: Boolean) {
        val file = File(fileURI.path)
        generateFromImageFile(file, useFileIOProcessor, UUID.randomUUID().toString())
    }

    /**
     * A missing file returns without adding a page. Reading through the processor throws
     * BitmapAccessException when it yields no image. In every branch the recognition runs on the
     * Pix, which is binarized when the settings ask for it. The image path given to Tesseract is
     * either empty, a temp copy of the source file, or the source file itself.
     */
    private fun generateFromImageFile(imageFile: File, useFileIOProcessor: Boolean, uuid: String) {
        if (!imageFile.exists()) return

        val bitmap = if (useFileIOProcessor) {
            fileIOProcessor.readImage(imageFile)
                ?: throw BitmapAccessException("Cannot decode an image for PDF page.")
        } else {
            BitmapFactory.decodeFile(imageFile.path)
        }

        // We use Tesseract's PDF Generation with OCR. The binarization feature just modifies the input image
        val pix: Pix
        if (ocrSettings.binarizeImage) {
            val binarizedBitmap = bitmapBinarizer.binarizeBitmap(bitmap!!, false).getOrNull()
            pix = ReadFile.readBitmap(binarizedBitmap)

            binarizedBitmap?.recycle()

            if (useFileIOProcessor && fileIOProcessor.useEncryption) {
                tessBaseAPI.addPageToDocument(pix, "", tessPdfRenderer)
            } else {
                // The temp copy holds the untouched source file bytes, not the binarized image.
                val tempFile = writePDFTempImageFile(uuid, imageFile)
                if (!tessBaseAPI.addPageToDocument(pix, tempFile.path, tessPdfRenderer)) {
                    throw Error("Failed to generation document.")
                }
                tempFile.delete()
            }

            bitmap.recycle()
        } else {
            pix = ReadFile.readBitmap(bitmap)
            bitmap.recycle()

            if (useFileIOProcessor && fileIOProcessor.useEncryption) {
                tessBaseAPI.addPageToDocument(pix, "", tessPdfRenderer)
            } else {
                // Without binarization the source file itself is given as the page image, so no
                // temp copy is needed.
                tessBaseAPI.addPageToDocument(pix, imageFile.path, tessPdfRenderer)
            }
        }
        prepareOcrPages()
        pix.recycle()
    }

    /**
     * When either binarization or PNG encoding fails, this returns without adding a page, while
     * the position still advances. The binarized ImageRef is closed by use once it has been
     * encoded. Without binarization no image path is given, whatever the encryption setting.
     */
    private fun generateFromImageRef(image: ImageRef, useFileIOProcessor: Boolean, uuid: String) {
        val pix: Pix

        if (ocrSettings.binarizeImage) {
            val binarizedImageRef = bitmapBinarizer.binarizeImageRef(image).getOrNull() ?: return

            // The binarized image is encoded to PNG, closed, and read back as a Pix
            val encodedBinarizedImage = binarizedImageRef.use {
                it.encodeImage(EncodeImageOptions(format = EncodingFormat.PNG))
            }.getOrNull() ?: return
            pix = ReadFile.readMem(encodedBinarizedImage)

            // This is the inverse of the encryption check used in the other paths: without
            // encryption a temp file is written, with encryption no image path is given.
            if (!useFileIOProcessor || !fileIOProcessor.useEncryption) {
                val tempFile = writePDFTempImageFile(uuid, encodedBinarizedImage)
                if (!tessBaseAPI.addPageToDocument(pix, tempFile.path, tessPdfRenderer)) {
                    throw Error("Failed to generation document.")
                }
                tempFile.delete()
            } else {
                tessBaseAPI.addPageToDocument(pix, "", tessPdfRenderer)
            }
        } else {
            val encodedImage = image.encodeImage(EncodeImageOptions(format = EncodingFormat.PNG)).getOrNull() ?: return
            pix = ReadFile.readMem(encodedImage)
            tessBaseAPI.addPageToDocument(pix, "", tessPdfRenderer)
        }

        prepareOcrPages()
        pix.recycle()
    }

    /**
     * Prefers the processed DOCUMENT image and falls back to ORIGINAL when it does not exist. It
     * always reads through the file processor and uses the page id to name the temp file. If
     * neither file exists, generateFromImageFile returns without adding a page.
     */
    private fun generateFromPage(page: io.gallero.sdk.persistence.page.legacy.Page) {
        val documentImageFile = File(pageFileStorage.getImageURI(page.pageId, PageFileType.DOCUMENT).path)
        val originalImageFile = File(pageFileStorage.getImageURI(page.pageId, PageFileType.ORIGINAL).path)
        generateFromImageFile(
            if (documentImageFile.exists()) documentImageFile else originalImageFile,
            true,
            page.pageId
        )
    }

    /**
     * Does the same as the legacy overload, taking both file locations from the page URIs and
     * naming the temp file after the page uuid.
     */
    private fun generateFromPage(page: io.gallero.sdk.docprocessing.Page) {
        val documentImageFile = File(page.documentFileUri.path)
        val originalImageFile = File(page.originalFileUri.path)
        generateFromImageFile(
            if (documentImageFile.exists()) documentImageFile else originalImageFile,
            true,
            page.uuid
        )
    }

    /**
     * Collects every element of one iterator level for the current page. The first element is read
     * right after begin, because next both moves and reports whether another element exists. As a
     * result the list always has at least one entry, even on a page with no text. The iterator and
     * the thresholded image are released here, so each of the three calls per page fetches its
     * own.
     */
    private fun <T : OcrElement> getOcrElements(tessBaseAPI: TessBaseAPI, pageIteratorLevel: Int, ocrElementType: KClass<T>): List<T> {
        val result = mutableListOf<T>()
        val thresholdedImage = tessBaseAPI.thresholdedImage
        val resultIterator = tessBaseAPI.resultIterator
        resultIterator.begin()
        result.add(extractBlock(resultIterator, pageIteratorLevel, thresholdedImage, ocrElementType))
        while (resultIterator.next(pageIteratorLevel)) {
            result.add(extractBlock(resultIterator, pageIteratorLevel, thresholdedImage, ocrElementType))
        }
        resultIterator.delete()
        thresholdedImage?.recycle()
        return result
    }

    private fun initTessApi(codes: List<String>) : TessBaseAPI {
        val tessBaseAPI = TessBaseAPI()
        // The trained data directory comes from the blob store; the data for every joined language
        // code is expected there.
        tessBaseAPI.init(blobManager.getOcrDataDirectory().toString(), codes.joinToString("+"))
        // Automatic page segmentation with orientation and script detection
        tessBaseAPI.setPageSegMode(1)

        return tessBaseAPI
    }

    /**
     * Appends the full page text, then builds the page tree from the block, line and word lists.
     * The page is stored with confidence 0.0 and a polygon that covers the full page.
     */
    private fun prepareOcrPages() {
        detectedTextBuilder.append(tessBaseAPI.utF8Text)

        val blocks = getOcrElements(tessBaseAPI, TessBaseAPI.PageIteratorLevel.RIL_BLOCK, Block::class)
        val lines = getOcrElements(tessBaseAPI, TessBaseAPI.PageIteratorLevel.RIL_TEXTLINE, Line::class)
        val words = getOcrElements(tessBaseAPI, TessBaseAPI.PageIteratorLevel.RIL_WORD, Word::class)

        ocrPages.add(
            Page(
                tessBaseAPI.utF8Text,
                0.0,
                PolygonHelper.getFullPolygon(),
                OcrUtils.buildTreeStructure(blocks, lines, words)
            )
        )
    }

    /**
     * New instances are created instead of clearing the old ones, so lists returned earlier by
     * getDetectedOcrPages keep their content.
     */
    private fun resetDataHolders() {
        detectedTextBuilder = StringBuilder()
        ocrPages = mutableListOf()
    }

    private fun writePDFTempImageFile(uuid: String, sourceData: ByteArray): File {
        val internalStorageRootDirectory = composerCache.cacheDir.apply { mkdirs() }
        // createTempFile inserts a random part between the "gallero_" prefix and the uuid-based
        // suffix, so repeated uuids never clash.
        val tempImageFile = File.createTempFile("gallero_", uuid + PDF_TEMP_IMAGE_FILE_SUFFIX, internalStorageRootDirectory)
        tempImageFile.writeBytes(sourceData)
        return tempImageFile
    }

    private fun writePDFTempImageFile(uuid: String, sourceFile: File): File {
        val internalStorageRootDirectory = composerCache.cacheDir.apply { mkdirs() }
        val tempImageFile = File.createTempFile("gallero_", uuid + PDF_TEMP_IMAGE_FILE_SUFFIX, internalStorageRootDirectory)
        // overwrite is required because createTempFile has already created the empty target;
        // without it copyTo throws FileAlreadyExistsException.
        sourceFile.copyTo(tempImageFile, overwrite = true)
        return tempImageFile
    }

    /**
     * Returns false once every input index has been handled; otherwise it handles exactly one item
     * and returns true. beginDocument runs whenever the position is 0, so it is also called for an
     * empty input before the size check returns false.
     */
    override fun generateNextPage(): Boolean {
        resetDataHolders()

        if (currentPosition == 0) {
            tessBaseAPI.beginDocument(tessPdfRenderer)
        }
        if (currentPosition >= engineInput.size) return false

        when (engineInput) {
            is GalleroOcrEngineManager.BitmapInput -> {
                generateFromBitmap(engineInput.bitmap, true, UUID.randomUUID().toString())
            }
            is GalleroOcrEngineManager.UrisInput -> {
                // For URI input, encryptedInput decides whether the image is read through the file
                // processor or decoded directly.
                generateFromFileURI(engineInput.uris[currentPosition], this.engineInput.encryptedInput)
            }
            is GalleroOcrEngineManager.DocumentInput -> {
                generateFromPage(engineInput.document.pages[currentPosition])
            }
            is GalleroOcrEngineManager.ImageRefsInput -> {
                generateFromImageRef(engineInput.images[currentPosition], true, UUID.randomUUID().toString())
            }
            is GalleroOcrEngineManager.PagesInput -> {
                generateFromPage(engineInput.pages[currentPosition])
            }
        }
        // The document is ended on the same call that handles the last index. With an input of
        // size 3, that happens on the third call, when the position is 2.
        if (currentPosition == engineInput.size - 1) {
            tessBaseAPI.endDocument(tessPdfRenderer)
            if (fileIOProcessor.useEncryption) {
                // This name must match the cache base path given to the renderer in init, with the
                // .pdf extension the renderer adds.
                val renderedFile = File(composerCache.cacheDir, documentFile.nameWithoutExtension + ".pdf")
                fileIOProcessor.write(renderedFile.readBytes(), documentFile)
                renderedFile.delete()
            }
        }
        currentPosition++
        return true
    }

    override fun getDetectedOcrPages(): List<Page> {
        return ocrPages
    }

    override fun getDetectedText(): String {
        return detectedTextBuilder.toString()
    }

    /**
     * Returns -1 before the first page, and afterwards the index of the item handled last.
     */
    override fun getLastProcessedPosition(): Int {
        return currentPosition - 1
    }

    /**
     * Clearing the composer cache also removes temp images that failed pages left behind. The
     * Tesseract instance and the renderer are not usable after this call.
     */
    override fun recycle() {
        composerCache.clear()
        tessBaseAPI.end()
        tessPdfRenderer.recycle()
    }
}
