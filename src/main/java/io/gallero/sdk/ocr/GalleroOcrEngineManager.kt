/*
 * Runs text recognition over documents, legacy pages, a single bitmap, image refs or file URIs,
 * using a performer picked from the current engine mode. Each public recognize call checks
 * language data first, wraps its argument in an EngineInput subtype and builds a new performer
 * with the configured languages. It then returns that performer's result unchanged. The shared
 * mutable state is the OcrConfig, which setOcrConfig replaces and every later call reads, so the
 * config must be set before recognizing. URI input is split into content-URI buffer refs and path
 * refs, and those refs are closed once recognition ends.
 */
package io.gallero.sdk.ocr

import app.blobstore.BlobFileStore

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri

import io.gallero.sdk.ocr.Language

import io.gallero.common.Result
import io.gallero.sap.SapManager
import io.gallero.sdk.docprocessing.Document
import io.gallero.sdk.exceptions.ocr.LanguageNotFoundException
import io.gallero.sdk.image.BufferImageLoadOptions
import io.gallero.sdk.image.BufferLoadMode
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.image.PathImageLoadOptions
import io.gallero.sdk.image.PathLoadMode
import io.gallero.sdk.ocr.OcrEngineManager.EngineMode
import io.gallero.sdk.ocr.OcrEngineManager.OcrConfig
import io.gallero.sdk.ocr.intelligence.OcrPerformer
import io.gallero.sdk.ocr.intelligence.OcrSettings
import io.gallero.sdk.ocr.intelligence.TesseractOcrPerformer
import io.gallero.sdk.ocr.intelligence.TldrOcrPerformer
import io.gallero.sdk.ocr.pdf.BitmapBinarizer
import io.gallero.sdk.pdfgeneration.PdfConfiguration
import io.gallero.sdk.persistence.BlobStoreStrategy
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.page.legacy.PageFileStorage
import io.gallero.sdk.util.FileChooserUtils
import io.gallero.sdk.util.filterContentUrisAndConvertToImageRefs

import java.io.File
import java.io.InputStream
import java.io.OutputStream

/**
 * Holds no recognition logic of its own; the storage, processing and settings collaborators are
 * handed unchanged to whichever performer createOcrPerformer builds.
 */
class GalleroOcrEngineManager internal constructor(
    private val context: Context,
    private val blobManager: BlobFileStore,
    private val sapManager: SapManager,
    private val blobStoreStrategy: BlobStoreStrategy,
    private val pageFileStorage: PageFileStorage,
    private val fileIOProcessor: FileIOProcessor,
    private val ocrSettings: OcrSettings,
    private val bitmapBinarizer: BitmapBinarizer,
) : OcrEngineManager {
    /**
     * Read again on every recognize call, so a config set between calls only affects later calls.
     */
    private var ocrConfig: OcrConfig = OcrConfig()

    /**
     * The recognize methods fill in only the primary input, so engineMode stays GALLERO_OCR,
     * pdfConfig and outputFile stay null and sourceOcrPages stays empty. Performer choice uses
     * ocrConfig.engineMode, not this engineMode field.
     */
    sealed class EngineInput {
        abstract val size: Int
        abstract val engineMode: EngineMode
        abstract val outputFile: File?
        abstract val pdfConfig: PdfConfiguration?
        abstract val sourceOcrPages: List<Page>
    }

    data class DocumentInput(
        val document: Document,
        override val engineMode: EngineMode = EngineMode.GALLERO_OCR,
        override val pdfConfig: PdfConfiguration? = null,
        override val outputFile: File? = null,
        override val sourceOcrPages: List<Page> = emptyList(),
    ) : EngineInput() {
        /**
         * Computed on each access from the document's current page count.
         */
        override val size: Int
            get() = document.pageCount
    }

    data class UrisInput(
        val uris: List<Uri>,
        val encryptedInput: Boolean = false,
        override val engineMode: EngineMode = EngineMode.GALLERO_OCR,
        override val pdfConfig: PdfConfiguration? = null,
        override val outputFile: File? = null,
        override val sourceOcrPages: List<Page> = emptyList(),
    ) : EngineInput() {
        override val size: Int
            get() = uris.size
    }

    data class ImageRefsInput(
        val images: List<ImageRef>,
        override val engineMode: EngineMode = EngineMode.GALLERO_OCR,
        override val pdfConfig: PdfConfiguration? = null,
        override val outputFile: File? = null,
        override val sourceOcrPages: List<Page> = emptyList(),
    ) : EngineInput() {
        override val size: Int
            get() = images.size
    }

    data class PagesInput(
        val pages: List<io.gallero.sdk.persistence.page.legacy.Page>,
        override val engineMode: EngineMode = EngineMode.GALLERO_OCR,
        override val pdfConfig: PdfConfiguration? = null,
        override val outputFile: File? = null,
        override val sourceOcrPages: List<Page> = emptyList(),
    ) : EngineInput() {
        override val size: Int
            get() = pages.size
    }

    data class BitmapInput(
        val bitmap: Bitmap,
        override val engineMode: EngineMode = EngineMode.GALLERO_OCR,
        override val pdfConfig: PdfConfiguration? = null,
        override val outputFile: File? = null,
        override val sourceOcrPages: List<Page> = emptyList(),
    ) : EngineInput() {
        /**
         * A bitmap input always counts as exactly one page.
         */
        override val size = 1
    }

    /**
     * Queried from the blob store on every access, so it reflects language data added or removed
     * since the last call.
     */
    override val installedLanguages: Set<Language> get() = blobManager.findOcrDataTypes()

    override val languageDataPath: File get() = blobManager.getOcrDataDirectory()

    /**
     * Only Tesseract mode needs language data on the device. In GALLERO_OCR mode the configured
     * languages are not checked.
     */
    private fun checkMissingLangs() {
        if (ocrConfig.engineMode != EngineMode.GALLERO_OCR) {
            val installedLanguages = this.installedLanguages
            // Set difference of configured minus installed languages; for example, configured
            // {deu, eng} with only {eng} installed leaves {deu} and throws. An empty configured
            // set never throws.
            val missedLanguages = ocrConfig.languages - installedLanguages
            if (missedLanguages.isNotEmpty()) {
                throw LanguageNotFoundException("$missedLanguages Provided set of languages was not presented on device")
            }
        }
    }

    private fun createOcrPerformer(
        engineInput: EngineInput,
        languages: Set<Language>,
    ): OcrPerformer {
        // The two branches are the only engine modes handled; only the Tesseract performer
        // receives the language set and the blob store strategy.
        return when (ocrConfig.engineMode) {
            EngineMode.TESSERACT -> TesseractOcrPerformer(
                sapManager = sapManager,
                languages = languages,
                blobStoreStrategy = blobStoreStrategy,
                pageFileStorage = pageFileStorage,
                fileIOProcessor = fileIOProcessor,
                ocrSettings = ocrSettings,
                bitmapBinarizer = bitmapBinarizer,
                input = engineInput
            )

            EngineMode.GALLERO_OCR -> TldrOcrPerformer(
                sapManager = sapManager,
                pageFileStorage = pageFileStorage,
                fileIOProcessor = fileIOProcessor,
                ocrSettings = ocrSettings,
                bitmapBinarizer = bitmapBinarizer,
                input = engineInput
            )
        }
    }

    /**
     * Follows the same check, wrap and recognize sequence as the other recognize methods.
     */
    @Deprecated("Legacy pages API")
    override fun recognizeFromPages(pages: List<io.gallero.sdk.persistence.page.legacy.Page>): Result<OcrResult> {
        checkMissingLangs()

        return createOcrPerformer(
            engineInput = PagesInput(pages),
            languages = ocrConfig.languages
        ).recognize()
    }

    override fun recognizeFromDocument(document: Document): Result<OcrResult> {
        checkMissingLangs()

        return createOcrPerformer(
            engineInput = DocumentInput(document),
            languages = ocrConfig.languages
        ).recognize()
    }

    override fun recognizeFromBitmap(bitmap: Bitmap): Result<OcrResult> {
        checkMissingLangs()

        return createOcrPerformer(
            engineInput = BitmapInput(bitmap),
            languages = ocrConfig.languages
        ).recognize()
    }

    override fun recognizeFromImageRefs(images: List<ImageRef>): Result<OcrResult> {
        checkMissingLangs()

        return createOcrPerformer(
            engineInput = ImageRefsInput(images),
            languages = ocrConfig.languages
        ).recognize()
    }

    override fun recognizeFromUris(imageFileUris: List<Uri>, sourceFilesEncrypted: Boolean): Result<OcrResult> {
        // Called outside runCatching, so a LanguageNotFoundException reaches the caller instead of
        // becoming an UnknownError.
        checkMissingLangs()

        // Any exception thrown inside, including one rethrown after closing refs, is turned into
        // Result.UnknownError below; the returns inside are non-local returns from this method.
        return runCatching {
            val result = filterContentUrisAndConvertToImageRefs(
                context.contentResolver,
                imageFileUris,
                BufferImageLoadOptions(
                    loadMode = BufferLoadMode.LAZY
                )
            )

            if (result is Result.Failure) return result

            val contentUrisAsImageBuffers = result.getOrNull()

            // Null or empty means no content URI produced an image, so only the non-content URIs
            // are used, resolved to file paths through FileChooserUtils. URIs it cannot resolve
            // are silently dropped.
            if (contentUrisAsImageBuffers.isNullOrEmpty()) {
                val imageFileUriList = mutableListOf<Uri>()
                // A URI with no scheme becomes an empty string and is treated as non-content.
                imageFileUris.filterNot { it.scheme.orEmpty().startsWith("content") }
                    .forEach { imagePath ->
                        FileChooserUtils.getPath(context, imagePath, fileIOProcessor)?.let { f ->
                            imageFileUriList.add(Uri.parse(f))
                        }
                    }

                return createOcrPerformer(
                    engineInput = UrisInput(imageFileUriList, encryptedInput = sourceFilesEncrypted),
                    languages = ocrConfig.languages
                ).recognize()
            } else {
                val pathUriImages = imageFileUris
                    .filterNot { it.scheme.orEmpty().startsWith("content") }
                    .mapNotNull { imagePath: Uri -> imagePath.path }
                    .map { imagePath: String ->
                        ImageRef.fromPath(imagePath, PathImageLoadOptions(loadMode = PathLoadMode.LAZY))
                    }

                val imageRefs = (pathUriImages + contentUrisAsImageBuffers)
                val recognitionResult = try {
                    // Goes through the public method, so the language check runs a second time.
                    recognizeFromImageRefs(imageRefs.toList())
                } catch (error: Throwable) {
                    // Every ref is closed before rethrowing; any close failure is attached to the
                    // original error as suppressed so that error is the one reported.
                    imageRefs.forEach { imageRef ->
                        try {
                            imageRef.close()
                        } catch (closeError: Throwable) {
                            error.addSuppressed(closeError)
                        }
                    }
                    throw error
                }
                // Close errors after a successful recognition are ignored
                imageRefs.forEach { imageRef ->
                    try {
                        imageRef.close()
                    } catch (closeError: Throwable) {
                    }
                }
                return recognitionResult
            }
        }.getOrElse {
            // A throwable with no message still yields a readable error.
            Result.UnknownError(it.message ?: "Unknown error")
        }
    }

    override fun setOcrConfig(ocrConfig: OcrConfig) {
        this.ocrConfig = ocrConfig
    }

    /**
     * Reads the whole input stream into memory before writing. Only the output stream is closed by
     * use; the input stream is left open for the caller.
     */
    private fun saveStreamToFile(fileOutputStream: OutputStream, inputSteam: InputStream) {
        fileOutputStream.use {
            fileOutputStream.write(inputSteam.readBytes())
        }
    }

    companion object {
        private const val CACHE_DIR = "galleroOcrEngine"
    }
}
