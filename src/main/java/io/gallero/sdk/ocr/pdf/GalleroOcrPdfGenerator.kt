/*
 * Produces PDFs that carry recognized text, from image URIs, image refs, legacy pages or
 * processing documents, and implements both PdfGenerator and OcrPdfGenerator in one class. Each
 * public entry point first checks the license and, unless existing OCR pages are supplied, the
 * installed language data. It then wraps its input into an engine input paired with a freshly made
 * pending Document. The private generate runs a page iterator chosen by engine mode, joins the
 * recognized text into that Document and, on an IOException, composes the PDF again through the
 * simple composer. URI entry points turn content URIs into image refs, send those through the
 * image-ref variants and close the refs afterwards.
 */
package io.gallero.sdk.ocr.pdf

import app.blobstore.BlobFileStore
import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.os.SystemClock
import androidx.core.net.toFile
import io.gallero.common.Result
import io.gallero.sap.SapManager
import io.gallero.sdk.docprocessing.compose.BitmapInput
import io.gallero.sdk.docprocessing.compose.ComposerCache
import io.gallero.sdk.docprocessing.compose.DocumentInput
import io.gallero.sdk.docprocessing.compose.ImageRefsInput
import io.gallero.sdk.docprocessing.compose.PagesInput
import io.gallero.sdk.docprocessing.compose.PdfGeneratorInput
import io.gallero.sdk.docprocessing.compose.SimpleComposer
import io.gallero.sdk.docprocessing.compose.UrisInput
import io.gallero.sdk.entity.Document
import io.gallero.sdk.image.BufferImageLoadOptions
import io.gallero.sdk.image.BufferLoadMode
import io.gallero.sdk.image.EncryptionMode
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.image.PathImageLoadOptions
import io.gallero.sdk.image.PathLoadMode
import io.gallero.sdk.licensing.Feature
import io.gallero.sdk.licensing.isLicenseValid
import io.gallero.sdk.ocr.OcrEngineManager
import io.gallero.sdk.ocr.OcrResult
import io.gallero.sdk.ocr.Page
import io.gallero.sdk.ocr.GalleroOcrEngineManager
import io.gallero.sdk.ocr.intelligence.OcrSettings
import io.gallero.sdk.pdf.PdfGenerator
import io.gallero.sdk.pdfgeneration.PdfConfiguration
import io.gallero.sdk.persistence.document.DocumentStoreStrategy
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.page.legacy.PageFileStorage
import io.gallero.sdk.util.FileChooserUtils
import io.gallero.sdk.util.filterContentUrisAndConvertToImageRefs
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider
import java.io.File
import java.io.IOException
import java.util.UUID
import io.gallero.sdk.ocr.Language
import io.gallero.sdk.ocr.OcrStatus

/** The deprecation text of the legacy-page entry points, as [PdfGenerator] gives it. */
private const val FOCUS_DEPRECATION_MESSAGE = "Legacy Page based API"

/**
 * This is an implementation of OcrPdfGenerator
 */
internal class GalleroOcrPdfGenerator(
    private val context: Context,
    private val fileIOProcessor: FileIOProcessor,
    private val documentStoreStrategy: DocumentStoreStrategy,
    private val pageFileStorage: PageFileStorage,
    private val bitmapBinarizer: BitmapBinarizer,
    private val blobManager: BlobFileStore,
    private val composerCache: ComposerCache,
    private val simpleComposer: SimpleComposer,
    private val ocrSettings: OcrSettings,
    private val sapManager: SapManager,
    private val ocrConfig: OcrEngineManager.OcrConfig,
) : PdfGenerator, OcrPdfGenerator {

    /**
     * Shared logger; every message from this class uses the tag OCR.
     */
    private val logger: Logger = LoggerProvider.getLogger()

    /**
     * Compares the configured languages with the language data found in the blob store, for
     * engines other than GALLERO_OCR. Example: configured languages A and B with only A installed
     * leaves the set {B} missing, so the result is ComponentUnavailableError whose message starts
     * with that set.
     */
    private fun checkMissingLangs(ocrConfig: OcrEngineManager.OcrConfig): Result<Unit> {
        // Installed language packs are only checked for the Tesseract engine
        if (ocrConfig.engineMode == OcrEngineManager.EngineMode.GALLERO_OCR) {
            return Result.Success(Unit)
        }
        // Set difference, so a configured language present in the installed set drops out. An
        // empty configuration passes here and is rejected later by the private generate when the
        // engine is TESSERACT.
        val missingLangs = ocrConfig.languages - getInstalledLanguages()
        if (missingLangs.isNotEmpty()) {
            return Result.ComponentUnavailableError("$missingLangs Provided set of languages was not presented on device")
        }
        return Result.Success(Unit)
    }

    /**
     * Succeeds only when the license info is valid and both the OCR and PDF_CREATION features pass
     * the silent status check; any other case gives InvalidLicenseError.
     */
    private fun checkOcrFeaturePackage(): Result<Unit> {
        // The && chain short-circuits, in the order license info, OCR, PDF_CREATION, so a feature
        // is only checked when everything to its left passed.
        if (isLicenseValid(sapManager.getLicenseInfo()) && sapManager.checkLicenseStatusSilently(Feature.OCR) && sapManager.checkLicenseStatusSilently(Feature.PDF_CREATION)) {
            return Result.Success(Unit)
        }
        return Result.InvalidLicenseError()
    }

    /**
     * Runs recognition and PDF writing for one engine input, page by page, and returns an
     * OcrResult with the written file and the collected OCR pages. Exceptions from the iterator
     * are not caught here; they reach the private generate after the iterator has been recycled.
     */
    private fun createPDFWithOCR(
        languages: Set<Language>?,
        document: Document,
        engineInput: GalleroOcrEngineManager.EngineInput
    ): OcrResult {
        logger.d("OCR", "Starting OCR with languages: $languages")
        // The iterator type follows the engine mode carried by the input, not the one in
        // ocrConfig.
        val generationIterator = when (engineInput.engineMode) {
            OcrEngineManager.EngineMode.TESSERACT -> {
                // Only this branch receives the bitmap binarizer, blob store, composer cache,
                // languages and OCR settings. The languages!! holds because the private generate
                // returns early for TESSERACT when languages are null or empty.
                TesseractGenerationIteratorImpl(
                    documentStoreStrategy = documentStoreStrategy,
                    pageFileStorage = pageFileStorage,
                    fileIOProcessor = fileIOProcessor,
                    blobManager = blobManager,
                    composerCache = composerCache,
                    bitmapBinarizer = bitmapBinarizer,
                    document = document,
                    engineInput = engineInput,
                    languages = languages!!,
                    ocrSettings = ocrSettings,
                )
            }

            OcrEngineManager.EngineMode.GALLERO_OCR -> {
                // This branch takes no languages, so the language set plays no part for this
                // engine.
                TldrGenerationIteratorImpl(
                    documentStoreStrategy = documentStoreStrategy,
                    pageFileStorage = pageFileStorage,
                    fileIOProcessor = fileIOProcessor,
                    document = document,
                    engineInput = engineInput
                )
            }
        }

        try {

            // generateNextPage is called until it returns false; each true result means one more
            // page was produced, and its detected text is logged at debug level.
            while (generationIterator.generateNextPage()) {
                logger.d("OCR", "Page generated: ${generationIterator.getDetectedText()}")
            }
            // An explicit output file in the input wins; otherwise the file is the document
            // store's file for the pending document's id and name.
            val file =
                engineInput.outputFile ?: documentStoreStrategy.getDocumentFile(
                    document.id,
                    document.name
                )

            // ocrPages are read after the loop, so they hold the pages gathered over the whole
            // run.
            return OcrResult(
                sandwichedPdfDocument = document,
                sandwichedPdfDocumentFile = file,
                ocrPages = generationIterator.getDetectedOcrPages()
            )
        } finally {
            // Recycling in finally releases the iterator on both success and exception, before the
            // result or the exception leaves this method.
            generationIterator.recycle()
        }
    }

    /**
     * Keeps only URIs whose scheme does not start with content, where a null scheme counts as
     * non-content. URIs whose path resolves to null are dropped, and the rest come back as parsed
     * paths in input order.
     */
    private fun filterNonContentUris(imageFileUris: List<Uri>): List<Uri> {
        // Resolves the file paths of all URIs that are not content URIs
        return imageFileUris.filter { !it.scheme.orEmpty().startsWith(ContentResolver.SCHEME_CONTENT) }
            .mapNotNull { FileChooserUtils.getPath(context, it, fileIOProcessor)?.let { Uri.parse(it) } }
    }

    private fun getInstalledLanguages(): Set<Language> {
        // Nothing is cached, so each language check asks the blob store again.
        return blobManager.findOcrDataTypes()
    }

    /**
     * This wraps non-content URIs with a non-null path as lazily loaded refs and puts each content
     * ref in its content URI's place, so the refs keep the URIs' order. When the source files are
     * encrypted, decryption mode is AUTO.
     */
    private fun getImageRefsInUriOrder(
        imageFileUris: List<Uri>,
        sourceFilesEncrypted: Boolean,
        contentImageRefs: List<ImageRef>
    ): List<ImageRef> {
        // One iterator over the content refs is shared by the mapping below, so the n-th content
        // URI gets the n-th ref. Example: URIs [file a, content b, file c, content d] with refs
        // [B, D] give [A, B, C, D], where A and C are lazy path refs.
        val contentRefs = contentImageRefs.iterator()
        // Refs left over once every content URI has been matched are appended at the end by the
        // plus below.
        return imageFileUris
            .mapNotNull {
                // A URI with a null scheme counts as non-content. A content URI with no ref left
                // is dropped from the output.
                if (it.scheme.orEmpty().startsWith(ContentResolver.SCHEME_CONTENT)) {
                    if (contentRefs.hasNext()) contentRefs.next() else null
                } else {
                    // A non-content URI whose path is null yields no ref and is dropped.
                    it.path?.let { path ->
                        ImageRef.fromPath(
                            path,
                            PathImageLoadOptions(
                                loadMode = PathLoadMode.LAZY,
                                encryptionMode = if (sourceFilesEncrypted) EncryptionMode.AUTO else EncryptionMode.DISABLED
                            )
                        )
                    }
                }
            }
            .plus(contentRefs.asSequence().toList())
    }

    /**
     * Each call makes a new Document with a random UUID id and the name <id>.pdf, so every
     * generation gets its own default file in the document store. Its OCR status stays PENDING
     * until saveMetaData sets DONE.
     */
    private fun getPendingDocument(): Document {
        return Document().apply {
            id = UUID.randomUUID().toString()
            name = "$id.pdf"
            ocrStatus = OcrStatus.PENDING
        }
    }

    /**
     * Called only after createPDFWithOCR has returned, so a fallback or failed run leaves the
     * document PENDING with no text.
     */
    private fun saveMetaData(doc: Document, text: String) {
        doc.ocrStatus = OcrStatus.DONE
        doc.ocrText = text
        trackDocument(doc)
    }

    /**
     * Only logs the document language when it is set; nothing is persisted here.
     */
    private fun trackDocument(doc: Document) {
        doc.language?.let {
            logger.d("OCR", "Document language assigned: ${it.ocrBlobLanguageTag}")
        }
    }

    /**
     * ocrStarted must come from SystemClock.elapsedRealtime, which counts milliseconds; a start
     * 2500 ms ago is logged as 2.5 sec.
     */
    private fun trackDuration(ocrStarted: Long) {
        val estimated = (SystemClock.elapsedRealtime() - ocrStarted).toFloat()
        logger.d("OCR", "Ocr total: ${estimated / 1000} sec")
    }

    /**
     * The license and language checks run before any URI is touched, and their failures are
     * returned unchanged. Content URIs become lazy buffer image refs. If none result, the job goes
     * through UrisInput with the non-content URIs resolved to file paths; otherwise it goes
     * through generateFromImageRefs with the refs in input order. Any throwable, including one
     * rethrown after closing the refs, becomes an IoError with the exception message or IO error.
     */
    override fun generate(imageFileUris: List<Uri>, sourceFilesEncrypted: Boolean, pdfConfig: PdfConfiguration): Result<File> {
        (checkOcrFeaturePackage() as? Result.Failure)?.let { return it }
        (checkMissingLangs(ocrConfig) as? Result.Failure)?.let { return it }

        return try {
            val contentResolver = context.contentResolver
            val resultImageRefs = filterContentUrisAndConvertToImageRefs(
                contentResolver,
                imageFileUris,
                BufferImageLoadOptions(loadMode = BufferLoadMode.LAZY),
            )
            // A failure while converting the content URIs ends the call before any OCR work.
            if (resultImageRefs is Result.Failure) {
                return resultImageRefs
            }
            val imageRefs = resultImageRefs.getOrNull()
            // Null and an empty list both mean no content refs. In this path any content URIs are
            // removed by filterNonContentUris, so only file-based sources reach the engine.
            if (imageRefs.isNullOrEmpty()) {
                when (
                    val res = generate(
                        languages = ocrConfig.languages,
                        document = getPendingDocument(),
                        engineInput = GalleroOcrEngineManager.UrisInput(
                            uris = filterNonContentUris(imageFileUris),
                            encryptedInput = sourceFilesEncrypted,
                            engineMode = ocrConfig.engineMode,
                            pdfConfig = pdfConfig
                        )
                    )
                ) {
                    is Result.Failure -> res
                    is Result.Success -> {
                        with(res.data.sandwichedPdfDocumentFile) {
                            if (this != null) {
                                Result.Success(this)
                            } else {
                                Result.IoError("Failed to generate PDF with OCR")
                            }
                        }
                    }
                }
            } else {
                // Non-content refs and content refs keep the input order as PDF pages.
                val newImageRefs = getImageRefsInUriOrder(imageFileUris, sourceFilesEncrypted, imageRefs)
                // generateFromImageRefs repeats the license and language checks before building an
                // ImageRefsInput. The refs load lazily and are read during generation, so they are
                // closed only after it returns or throws.
                val result = try {
                    generateFromImageRefs(newImageRefs.toMutableList(), pdfConfig)
                } catch (ex: Throwable) {
                    // On a throwable, every ref is closed and each close error is attached to the
                    // original as suppressed, so the first cause stays the one reported. The outer
                    // catch then turns the rethrow into IoError.
                    newImageRefs.forEach { imageRef ->
                        try {
                            imageRef.close()
                        } catch (closeEx: Throwable) {
                            ex.addSuppressed(closeEx)
                        }
                    }
                    throw ex
                }
                // After a normal return, every ref is closed as well; one ref failing to close
                // does not stop the others from being closed.
                newImageRefs.forEach { imageRef ->
                    try {
                        imageRef.close()
                    } catch (closeEx: Throwable) {
                        // errors while releasing the images are not reported
                    }
                }
                result
            }
        } catch (ex: Throwable) {
            Result.IoError(ex.message ?: "IO error")
        }
    }

    /**
     * Builds an ImageRefsInput with the configured engine mode and no output file, so the PDF
     * lands in the document store's file for the new pending document, and that file is returned.
     */
    override fun generateFromImageRefs(images: List<ImageRef>, pdfConfig: PdfConfiguration): Result<File> {
        (checkOcrFeaturePackage() as? Result.Failure)?.let { return it }
        (checkMissingLangs(ocrConfig) as? Result.Failure)?.let { return it }

        return when (
            val res = generate(
                languages = ocrConfig.languages,
                document = getPendingDocument(),
                engineInput = GalleroOcrEngineManager.ImageRefsInput(
                    images = images,
                    engineMode = ocrConfig.engineMode,
                    pdfConfig = pdfConfig
                )
            )
        ) {
            is Result.Failure -> res
            is Result.Success -> {
                with(res.data.sandwichedPdfDocumentFile) {
                    if (this != null) {
                        Result.Success(this)
                    } else {
                        Result.IoError("Failed to generate PDF with OCR")
                    }
                }
            }
        }
    }

    /**
     * Same flow with an explicit output file. Every success becomes Success(Unit) without checking
     * whether a file was recorded.
     */
    override fun generateFromImageRefs(
        images: List<ImageRef>,
        outputFile: File,
        pdfConfig: PdfConfiguration
    ): Result<Unit> {
        (checkOcrFeaturePackage() as? Result.Failure)?.let { return it }
        (checkMissingLangs(ocrConfig) as? Result.Failure)?.let { return it }

        return when (
            val res = generate(
                languages = ocrConfig.languages,
                document = getPendingDocument(),
                engineInput = GalleroOcrEngineManager.ImageRefsInput(
                    images = images,
                    engineMode = ocrConfig.engineMode,
                    pdfConfig = pdfConfig,
                    outputFile = outputFile
                )
            )
        ) {
            is Result.Failure -> res
            is Result.Success -> Result.Success(Unit)
        }
    }

    /**
     * When existing OCR pages are supplied, the language check is skipped and an empty language
     * set is passed. As in the URI and page variants, the engine mode is left to the input's
     * default, which needs no language data.
     */
    override fun generateFromImageRefs(
        images: List<ImageRef>,
        pdfConfig: PdfConfiguration,
        sourceOcrPages: List<Page>
    ): Result<File> {
        (checkOcrFeaturePackage() as? Result.Failure)?.let { return it }

        // The language set is empty, so the private generate accepts this call only when the
        // input's engine mode is not TESSERACT.
        return when (
            val res = generate(
                languages = emptySet(),
                document = getPendingDocument(),
                engineInput = GalleroOcrEngineManager.ImageRefsInput(
                    images = images,
                    pdfConfig = pdfConfig,
                    sourceOcrPages = sourceOcrPages
                )
            )
        ) {
            is Result.Failure -> res
            is Result.Success -> {
                with(res.data.sandwichedPdfDocumentFile) {
                    if (this != null) {
                        Result.Success(this)
                    } else {
                        Result.IoError("Failed to generate PDF with OCR")
                    }
                }
            }
        }
    }

    /**
     * Follows the File-returning URI variant and passes outputFile on in both paths. It has no
     * outer catch, so a throwable from the content conversion, the path resolution or
     * generateFromImageRefs reaches the caller; in the ref path this happens after the refs are
     * closed.
     */
    override fun generate(imageFileUris: List<Uri>, outputFile: File, sourceFilesEncrypted: Boolean, pdfConfig: PdfConfiguration): Result<Unit> {
        (checkOcrFeaturePackage() as? Result.Failure)?.let { return it }
        (checkMissingLangs(ocrConfig) as? Result.Failure)?.let { return it }

        val contentResolver = context.contentResolver
        val resultImageRefs = filterContentUrisAndConvertToImageRefs(
            contentResolver,
            imageFileUris,
            BufferImageLoadOptions(loadMode = BufferLoadMode.LAZY),
        )
        if (resultImageRefs is Result.Failure) {
            return resultImageRefs
        }
        val imageRefs = resultImageRefs.getOrNull()
        if (imageRefs.isNullOrEmpty()) {
            return when (
                val res = generate(
                    languages = ocrConfig.languages,
                    document = getPendingDocument(),
                    engineInput = GalleroOcrEngineManager.UrisInput(
                        uris = filterNonContentUris(imageFileUris),
                        encryptedInput = sourceFilesEncrypted,
                        engineMode = ocrConfig.engineMode,
                        pdfConfig = pdfConfig,
                        outputFile = outputFile
                    )
                )
            ) {
                is Result.Failure -> res as Result<Unit>
                is Result.Success -> {
                    with(res.data.sandwichedPdfDocumentFile) {
                        if (this != null) {
                            Result.Success(Unit)
                        } else {
                            Result.IoError("Failed to generate PDF with OCR")
                        }
                    }
                }
            }
        } else {
            // Non-content refs and content refs keep the input order, as in the File-returning
            // variant.
            val newImageRefs =
                getImageRefsInUriOrder(imageFileUris, sourceFilesEncrypted, imageRefs)
            // The ref path uses the outputFile overload, so the PDF built from the refs is written
            // to outputFile.
            val result = try {
                generateFromImageRefs(newImageRefs.toMutableList(), outputFile, pdfConfig)
            } catch (ex: Throwable) {
                newImageRefs.forEach { imageRef ->
                    try {
                        imageRef.close()
                    } catch (closeEx: Throwable) {
                        ex.addSuppressed(closeEx)
                    }
                }
                throw ex
            }
            newImageRefs.forEach { imageRef ->
                try {
                    imageRef.close()
                } catch (closeEx: Throwable) {
                    // errors while releasing the images are not reported
                }
            }
            return result
        }
    }

    /**
     * Sets no engine mode and passes an empty language set, as in the File-returning
     * sourceOcrPages variant. The caller's OCR pages travel inside the ImageRefsInput.
     */
    override fun generateFromImageRefs(
        images: List<ImageRef>,
        outputFile: File,
        pdfConfig: PdfConfiguration,
        sourceOcrPages: List<Page>
    ): Result<Unit> {
        (checkOcrFeaturePackage() as? Result.Failure)?.let { return it }

        return when (
            val res = generate(
                languages = emptySet(),
                document = getPendingDocument(),
                engineInput = GalleroOcrEngineManager.ImageRefsInput(
                    images = images,
                    pdfConfig = pdfConfig,
                    outputFile = outputFile,
                    sourceOcrPages = sourceOcrPages
                )
            )
        ) {
            is Result.Failure -> res
            is Result.Success -> Result.Success(Unit)
        }
    }

    /**
     * Legacy pages go in as PagesInput with the configured engine mode; the returned file is the
     * one recorded in the OcrResult.
     */
    @Deprecated(FOCUS_DEPRECATION_MESSAGE)
    override fun generate(pages: List<io.gallero.sdk.persistence.page.legacy.Page>, pdfConfig: PdfConfiguration): Result<File> {
        (checkOcrFeaturePackage() as? Result.Failure)?.let { return it }
        (checkMissingLangs(ocrConfig) as? Result.Failure)?.let { return it }

        return when (
            val res = generate(
                languages = ocrConfig.languages,
                document = getPendingDocument(),
                engineInput = GalleroOcrEngineManager.PagesInput(
                    pages = pages,
                    engineMode = ocrConfig.engineMode,
                    pdfConfig = pdfConfig,
                )
            )
        ) {
            is Result.Failure -> res
            is Result.Success -> {
                with(res.data.sandwichedPdfDocumentFile) {
                    if (this != null) {
                        Result.Success(this)
                    } else {
                        Result.IoError("Failed to generate PDF with OCR")
                    }
                }
            }
        }
    }

    /**
     * Same as the legacy File variant but writes to outputFile, and any success becomes
     * Success(Unit).
     */
    @Deprecated(FOCUS_DEPRECATION_MESSAGE)
    override fun generate(pages: List<io.gallero.sdk.persistence.page.legacy.Page>, outputFile: File, pdfConfig: PdfConfiguration): Result<Unit> {
        (checkOcrFeaturePackage() as? Result.Failure)?.let { return it }
        (checkMissingLangs(ocrConfig) as? Result.Failure)?.let { return it }

        return when (
            val res = generate(
                languages = ocrConfig.languages,
                document = getPendingDocument(),
                engineInput = GalleroOcrEngineManager.PagesInput(
                    pages = pages,
                    engineMode = ocrConfig.engineMode,
                    outputFile = outputFile,
                    pdfConfig = pdfConfig,
                )
            )
        ) {
            is Result.Failure -> res
            is Result.Success -> Result.Success(Unit)
        }
    }

    /**
     * The processing document's page files become the URIs, in page order, and their encryption
     * follows fileIOProcessor.useEncryption. The output path comes from pdfUri through toFile,
     * which throws IllegalArgumentException unless the URI scheme is file; that exception is
     * raised while the arguments are built and is not caught in this method.
     */
    override fun generate(document: io.gallero.sdk.docprocessing.Document, pdfConfig: PdfConfiguration): Result<Unit> {
        (checkOcrFeaturePackage() as? Result.Failure)?.let { return it }
        (checkMissingLangs(ocrConfig) as? Result.Failure)?.let { return it }

        return when (
            val res = generate(
                languages = ocrConfig.languages,
                document = getPendingDocument(),
                engineInput = GalleroOcrEngineManager.UrisInput(
                    uris = document.pages.map { it.documentFileUri },
                    encryptedInput = fileIOProcessor.useEncryption,
                    engineMode = ocrConfig.engineMode,
                    pdfConfig = pdfConfig,
                    outputFile = document.pdfUri.toFile(),
                )
            )
        ) {
            is Result.Failure -> res
            is Result.Success -> Result.Success(Unit)
        }
    }

    /**
     * As above, but the given outputFile replaces the document's pdfUri, so no URI conversion
     * takes place.
     */
    override fun generate(document: io.gallero.sdk.docprocessing.Document, outputFile: File, pdfConfig: PdfConfiguration): Result<Unit> {
        (checkOcrFeaturePackage() as? Result.Failure)?.let { return it }
        (checkMissingLangs(ocrConfig) as? Result.Failure)?.let { return it }

        return when (
            val res = generate(
                languages = ocrConfig.languages,
                document = getPendingDocument(),
                engineInput = GalleroOcrEngineManager.UrisInput(
                    uris = document.pages.map { it.documentFileUri },
                    encryptedInput = fileIOProcessor.useEncryption,
                    engineMode = ocrConfig.engineMode,
                    pdfConfig = pdfConfig,
                    outputFile = outputFile,
                )
            )
        ) {
            is Result.Failure -> res
            is Result.Success -> Result.Success(Unit)
        }
    }

    /**
     * URI variant for callers that supply OCR pages. It skips the language check and sets an empty
     * language set and no engine mode. The content-ref split, ref closing and IoError mapping
     * match the plain File-returning URI variant.
     */
    override fun generate(
        imageFileUris: List<Uri>,
        sourceFilesEncrypted: Boolean,
        pdfConfig: PdfConfiguration,
        sourceOcrPages: List<Page>
    ): Result<File> {
        (checkOcrFeaturePackage() as? Result.Failure)?.let { return it }

        return try {
            val contentResolver = context.contentResolver
            val resultImageRefs = filterContentUrisAndConvertToImageRefs(
                contentResolver,
                imageFileUris,
                BufferImageLoadOptions(loadMode = BufferLoadMode.LAZY),
            )
            if (resultImageRefs is Result.Failure) {
                return resultImageRefs
            }
            val imageRefs = resultImageRefs.getOrNull()
            if (imageRefs.isNullOrEmpty()) {
                when (
                    val res = generate(
                        languages = emptySet(),
                        document = getPendingDocument(),
                        engineInput = GalleroOcrEngineManager.UrisInput(
                            uris = filterNonContentUris(imageFileUris),
                            encryptedInput = sourceFilesEncrypted,
                            pdfConfig = pdfConfig,
                            sourceOcrPages = sourceOcrPages
                        )
                    )
                ) {
                    is Result.Failure -> res
                    is Result.Success -> {
                        with(res.data.sandwichedPdfDocumentFile) {
                            if (this != null) {
                                Result.Success(this)
                            } else {
                                Result.IoError("Failed to generate PDF with OCR")
                            }
                        }
                    }
                }
            } else {
                // Refs in input order go to the sourceOcrPages overload, so the supplied pages
                // reach the engine in both paths.
                val newImageRefs = getImageRefsInUriOrder(imageFileUris, sourceFilesEncrypted, imageRefs)
                val result = try {
                    generateFromImageRefs(newImageRefs.toMutableList(), pdfConfig, sourceOcrPages)
                } catch (ex: Throwable) {
                    newImageRefs.forEach { imageRef ->
                        try {
                            imageRef.close()
                        } catch (closeEx: Throwable) {
                            ex.addSuppressed(closeEx)
                        }
                    }
                    throw ex
                }
                newImageRefs.forEach { imageRef ->
                    try {
                        imageRef.close()
                    } catch (closeEx: Throwable) {
                        // errors while releasing the images are not reported
                    }
                }
                result
            }
        } catch (ex: Throwable) {
            Result.IoError(ex.message ?: "IO error")
        }
    }

    /**
     * Unit-returning form of the previous variant. Unlike the plain Unit URI variant, it catches
     * any throwable and returns it as IoError.
     */
    override fun generate(imageFileUris: List<Uri>, outputFile: File, sourceFilesEncrypted: Boolean, pdfConfig: PdfConfiguration, sourceOcrPages: List<Page>): Result<Unit> {
        (checkOcrFeaturePackage() as? Result.Failure)?.let { return it }

        return try {
            val contentResolver = context.contentResolver
            val resultImageRefs = filterContentUrisAndConvertToImageRefs(
                contentResolver,
                imageFileUris,
                BufferImageLoadOptions(loadMode = BufferLoadMode.LAZY),
            )
            if (resultImageRefs is Result.Failure) {
                return resultImageRefs
            }
            val imageRefs = resultImageRefs.getOrNull()
            if (imageRefs.isNullOrEmpty()) {
                when (
                    val res = generate(
                        languages = emptySet(),
                        document = getPendingDocument(),
                        engineInput = GalleroOcrEngineManager.UrisInput(
                            uris = filterNonContentUris(imageFileUris),
                            encryptedInput = sourceFilesEncrypted,
                            pdfConfig = pdfConfig,
                            outputFile = outputFile,
                            sourceOcrPages = sourceOcrPages
                        )
                    )
                ) {
                    is Result.Failure -> res as Result<Unit>
                    is Result.Success -> {
                        with(res.data.sandwichedPdfDocumentFile) {
                            if (this != null) {
                                Result.Success(Unit)
                            } else {
                                Result.IoError("Failed to generate PDF with OCR")
                            }
                        }
                    }
                }
            } else {
                val newImageRefs =
                    getImageRefsInUriOrder(imageFileUris, sourceFilesEncrypted, imageRefs)
                val result = try {
                    generateFromImageRefs(newImageRefs.toMutableList(), outputFile, pdfConfig, sourceOcrPages)
                } catch (ex: Throwable) {
                    newImageRefs.forEach { imageRef ->
                        try {
                            imageRef.close()
                        } catch (closeEx: Throwable) {
                            ex.addSuppressed(closeEx)
                        }
                    }
                    throw ex
                }
                newImageRefs.forEach { imageRef ->
                    try {
                        imageRef.close()
                    } catch (closeEx: Throwable) {
                        // errors while releasing the images are not reported
                    }
                }
                result
            }
        } catch (ex: Throwable) {
            Result.IoError(ex.message ?: "IO error")
        }
    }

    /**
     * Legacy pages with supplied OCR pages; as in the other sourceOcrPages entry points, the
     * language check is skipped and no engine mode is set.
     */
    @Deprecated(FOCUS_DEPRECATION_MESSAGE)
    override fun generate(
        pages: List<io.gallero.sdk.persistence.page.legacy.Page>,
        pdfConfig: PdfConfiguration,
        sourceOcrPages: List<Page>
    ): Result<File> {
        (checkOcrFeaturePackage() as? Result.Failure)?.let { return it }

        return when (
            val res = generate(
                languages = emptySet(),
                document = getPendingDocument(),
                engineInput = GalleroOcrEngineManager.PagesInput(
                    pages = pages,
                    pdfConfig = pdfConfig,
                    sourceOcrPages = sourceOcrPages,
                )
            )
        ) {
            is Result.Failure -> res
            is Result.Success -> {
                with(res.data.sandwichedPdfDocumentFile) {
                    if (this != null) {
                        Result.Success(this)
                    } else {
                        Result.IoError("Failed to generate PDF with OCR")
                    }
                }
            }
        }
    }

    /**
     * Returns Unit but still checks the recorded file, so the IOException fallback, which records
     * none, ends as IoError here.
     */
    @Deprecated(FOCUS_DEPRECATION_MESSAGE)
    override fun generate(
        pages: List<io.gallero.sdk.persistence.page.legacy.Page>,
        outputFile: File,
        pdfConfig: PdfConfiguration,
        sourceOcrPages: List<Page>
    ): Result<Unit> {
        (checkOcrFeaturePackage() as? Result.Failure)?.let { return it }

        return when (
            val res = generate(
                languages = emptySet(),
                document = getPendingDocument(),
                engineInput = GalleroOcrEngineManager.PagesInput(
                    pages = pages,
                    pdfConfig = pdfConfig,
                    outputFile = outputFile,
                    sourceOcrPages = sourceOcrPages,
                )
            )
        ) {
            is Result.Failure -> res
            is Result.Success -> {
                with(res.data.sandwichedPdfDocumentFile) {
                    if (this != null) {
                        Result.Success(Unit)
                    } else {
                        Result.IoError("Failed to generate PDF with OCR")
                    }
                }
            }
        }
    }

    /**
     * Document variant with supplied OCR pages. The output file again comes from pdfUri through
     * toFile and is evaluated before any OCR work starts.
     */
    override fun generate(
        document: io.gallero.sdk.docprocessing.Document,
        pdfConfig: PdfConfiguration,
        sourceOcrPages: List<Page>
    ): Result<Unit> {
        (checkOcrFeaturePackage() as? Result.Failure)?.let { return it }

        return when (
            val res = generate(
                languages = emptySet(),
                document = getPendingDocument(),
                engineInput = GalleroOcrEngineManager.UrisInput(
                    uris = document.pages.map { it.documentFileUri },
                    encryptedInput = fileIOProcessor.useEncryption,
                    pdfConfig = pdfConfig,
                    outputFile = document.pdfUri.toFile(),
                    sourceOcrPages = sourceOcrPages,
                )
            )
        ) {
            is Result.Failure -> res
            is Result.Success -> Result.Success(Unit)
        }
    }

    /**
     * As above with an explicit output file, so pdfUri is not read.
     */
    override fun generate(
        document: io.gallero.sdk.docprocessing.Document,
        outputFile: File,
        pdfConfig: PdfConfiguration,
        sourceOcrPages: List<Page>
    ): Result<Unit> {
        (checkOcrFeaturePackage() as? Result.Failure)?.let { return it }

        return when (
            val res = generate(
                languages = emptySet(),
                document = getPendingDocument(),
                engineInput = GalleroOcrEngineManager.UrisInput(
                    uris = document.pages.map { it.documentFileUri },
                    encryptedInput = fileIOProcessor.useEncryption,
                    pdfConfig = pdfConfig,
                    outputFile = outputFile,
                    sourceOcrPages = sourceOcrPages,
                )
            )
        ) {
            is Result.Failure -> res
            is Result.Success -> Result.Success(Unit)
        }
    }

    /**
     * Every entry point runs OCR through this method. It rejects TESSERACT without languages, runs
     * createPDFWithOCR, records the joined text on the pending document and wraps the OcrResult.
     * An IOException leads to the text-less compose below; other throwables leave the method. The
     * duration is logged on every exit.
     */
    private fun generate(
        languages: Set<Language>?,
        document: Document,
        engineInput: GalleroOcrEngineManager.EngineInput
    ): Result<OcrResult> {
        // res is replaced only when createPDFWithOCR returns, so an IOException thrown inside that
        // call leaves the catch holding this empty result.
        var res = OcrResult(
            sandwichedPdfDocument = null,
            sandwichedPdfDocumentFile = null,
            ocrPages = emptyList()
        )
        // Taken before the language check, so trackDuration in finally also covers the early
        // return.
        val ocrStarted = SystemClock.elapsedRealtime()
        try {
            // For TESSERACT, a null or empty language set ends the run with
            // ComponentUnavailableError before any iterator is made; this is what keeps the
            // languages!! in createPDFWithOCR from failing.
            if (engineInput.engineMode == OcrEngineManager.EngineMode.TESSERACT && languages.isNullOrEmpty()) {
                logger.d("OCR", "OCR languages blobs are not available - abort OCR")
                return Result.ComponentUnavailableError("OCR languages blobs are not available")
            }
            res = this.createPDFWithOCR(
                languages = languages,
                document = document,
                engineInput = engineInput,
            )

            // Page texts are joined with no separator; pages with text Hello and World give
            // HelloWorld.
            val text =
                res.ocrPages.fold("") { prev, next -> prev + next.text }

            // The document is marked DONE only after the PDF was fully generated.
            saveMetaData(doc = document, text = text)
            return Result.Success(res)

        } catch (e: IOException) {
            // On an IOException the OCR result is dropped and the PDF is composed again without a
            // text layer. The returned Success then carries the initial empty OcrResult, so its
            // sandwichedPdfDocumentFile is null. Callers that check that file turn this into an
            // IoError, while callers returning Unit report success. A failed compose is returned
            // as that failure.
            logger.logException(e)

            // On I/O failure the PDF is composed by the simple composer instead
            val pdfGeneratorInput: PdfGeneratorInput = when (engineInput) {
                is GalleroOcrEngineManager.BitmapInput -> BitmapInput(
                    bitmap = engineInput.bitmap,
                    pdfConfig = engineInput.pdfConfig,
                    outputFile = engineInput.outputFile,
                )
                is GalleroOcrEngineManager.PagesInput -> PagesInput(
                    pages = engineInput.pages,
                    pdfConfig = engineInput.pdfConfig,
                    outputFile = engineInput.outputFile,
                )
                is GalleroOcrEngineManager.UrisInput -> UrisInput(
                    uris = engineInput.uris,
                    encryptedInput = engineInput.encryptedInput,
                    pdfConfig = engineInput.pdfConfig,
                    outputFile = engineInput.outputFile,
                )
                is GalleroOcrEngineManager.DocumentInput -> DocumentInput(
                    document = engineInput.document,
                    pdfConfig = engineInput.pdfConfig,
                    outputFile = engineInput.outputFile,
                )
                is GalleroOcrEngineManager.ImageRefsInput -> ImageRefsInput(
                    images = engineInput.images,
                    pdfConfig = engineInput.pdfConfig,
                    outputFile = engineInput.outputFile,
                )
            }
            (simpleComposer.composeDocument(document, pdfGeneratorInput) as? Result.Failure)?.let { return it }
            // Reached only when the compose succeeded. The composer inputs above keep the images,
            // pdfConfig, outputFile and, for URIs, the encryption flag; they leave out the engine
            // mode and any supplied OCR pages.
            return Result.Success(res)
        } finally {
            // Runs on success, on the early language return, after the fallback and when a
            // throwable escapes.
            trackDuration(ocrStarted)
        }
    }
}
