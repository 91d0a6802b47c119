package io.gallero.sdk.process

import blob.BlobManager
import licensing.LicenseFeature
import features.FeaturePackage
import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import ocrmodel.Language
import ocrmodel.OcrStatus
import ocrconfig.Ocr
import ocrconfig.Ocr.OcrConfig
import ocrconfig.OcrInput
import fileutil.FileUtils
import ocrprocess.OcrGenerator
import ocrprocess.OcrProcess
import ocrprocess.OcrSettings
import io.gallero.pdf.model.PdfConfiguration
import io.gallero.sap.SapManager
import io.gallero.sdk.docprocessing.compose.PagesInput
import io.gallero.sdk.docprocessing.compose.SimpleComposer
import io.gallero.sdk.docprocessing.compose.UrisInput
import io.gallero.sdk.entity.Document
import io.gallero.sdk.exceptions.ocr.LanguageNotFoundException
import io.gallero.sdk.persistence.document.DocumentStoreStrategy
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.util.FileChooserUtils
import java.io.File
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.util.UUID
import javax.crypto.NoSuchPaddingException

class GalleroPdfGenerator(
    private val context: Context,
    private val fileIOProcessor: FileIOProcessor,
    private val ocrGenerator: OcrGenerator,
    private val documentStoreStrategy: DocumentStoreStrategy,
    private val blobManager: BlobManager,
    private val simpleComposer: SimpleComposer,
    private val ocrSettings: OcrSettings,
    private val sapManager: SapManager
) : PdfGenerator {
    companion object {
        private const val CACHE_DIR = "galleroPdfRenderer"
    }

    /**
     * The GALLERO_OCR engine skips the installed-language check. For other engines, every
     * requested language must be in installedLanguages, otherwise this throws.
     */
    private fun checkMissingLangs(ocrConfig: OcrConfig) {
        if (ocrConfig.engine == Ocr.Engine.GALLERO_OCR) return
        val missingLanguages = ocrConfig.languages - installedLanguages
        if (missingLanguages.isNotEmpty()) {
            throw LanguageNotFoundException("$missingLanguages Provided set of languages was not presented on device")
        }
    }

    /**
     * This throws IllegalStateException instead of returning false or null, so OCR callers see a
     * license or feature-package problem as an exception. The license check is the silent variant.
     */
    private fun checkOcrFeaturePackage() {
        if (!FeaturePackage.isAvailable() || !sapManager.checkLicenseStatusSilently(LicenseFeature.OCR)) {
            throw IllegalStateException("OCR feature is not available. Please check your license. and make sure that you use feature package >=2 .")
        }
    }

    /**
     * Content URIs are copied to local files before composing, and those copies are always deleted
     * afterwards, whether composing succeeds or fails. Any failure returns false instead of
     * throwing.
     */
    private fun generate(imageFileUris: Array<Uri>, outputFile: File, document: Document, sourceFilesEncrypted: Boolean, pdfConfig: PdfConfiguration): Boolean {
        // A missing PDF creation license gives false rather than an exception. Callers cannot tell
        // it apart from a compose failure.
        if (!sapManager.checkLicenseStatus(LicenseFeature.PDFCreation)) return false
        // Content URIs are resolved to local files, which are deleted once composing is done
        val nonEncryptedDecryptedFiles = try {
            // This runs in its own try so that a failed resolution returns before any copies exist
            // to delete. A URI with a null scheme fails here too, so the call returns false.
            imageFileUris
                .filter { it.scheme.startsWith(ContentResolver.SCHEME_CONTENT) }
                // Map URIs to local files
                .mapNotNull { FileChooserUtils.getPath(context, it, fileIOProcessor)?.let { path -> File(path) } }
        } catch (t: Throwable) {
            return false
        }
        try {
            // Unresolvable URIs are dropped by mapNotNull, so the PDF can have fewer pages than
            // the pagesCount set by the caller.
            val nonDecryptedFilesUris = imageFileUris
                // Remaining URIs
                .filter { !it.scheme.startsWith(ContentResolver.SCHEME_CONTENT) }
                // Get real path for them
                .mapNotNull { FileChooserUtils.getPath(context, it, fileIOProcessor)?.let { path -> Uri.parse(path) } }
            // Append the URIs of the resolved local files
            val ready2UseFileUris =
                (nonDecryptedFilesUris + nonEncryptedDecryptedFiles.map { Uri.fromFile(it) })
            // Page order follows the merged list: non-content URIs first, then resolved content
            // URIs. For example, the input [content A, file B] composes as [B, A].
            simpleComposer.composeDocument(
                document,
                UrisInput(
                    ready2UseFileUris,
                    if (nonEncryptedDecryptedFiles.isNotEmpty()) fileIOProcessor.useEncryption else sourceFilesEncrypted,
                    pdfConfig,
                    outputFile
                )
            )
        } catch (t: Throwable) {
            // Resolved copies must be removed on this failure path as well, or they remain in
            // local storage.
            for (nonEncryptedDecryptedFile in nonEncryptedDecryptedFiles) {
                nonEncryptedDecryptedFile.delete()
            }
            return false
        }
        for (nonEncryptedDecryptedFile in nonEncryptedDecryptedFiles) {
            nonEncryptedDecryptedFile.delete()
        }
        return true
    }

    /**
     * Unlike the URI variant, nothing is caught here, so exceptions from composeDocument reach the
     * caller.
     */
    @Throws(InvalidAlgorithmParameterException::class, InvalidKeyException::class, NoSuchAlgorithmException::class, NoSuchPaddingException::class)
    private fun generate(pages: Array<Page>, outputFile: File, document: Document, pdfConfig: PdfConfiguration): Boolean {
        if (!sapManager.checkLicenseStatus(LicenseFeature.PDFCreation)) return false
        simpleComposer.composeDocument(document, PagesInput(pages.toList(), pdfConfig, outputFile))
        return true
    }

    @Throws(InvalidAlgorithmParameterException::class, InvalidKeyException::class, NoSuchAlgorithmException::class, NoSuchPaddingException::class)
    private fun generate(sourceDocument: io.gallero.sdk.docprocessing.Document, outputFile: File, legacyDocument: Document, pdfConfig: PdfConfiguration): Boolean {
        if (!sapManager.checkLicenseStatus(LicenseFeature.PDFCreation)) return false
        simpleComposer.composeDocument(
            legacyDocument,
            UrisInput(
                sourceDocument.pages.map { it.documentFileUri },
                fileIOProcessor.useEncryption,
                pdfConfig,
                outputFile
            )
        )
        return true
    }

    /**
     * This is read on each access, so languages installed after construction are seen by later
     * checks.
     */
    private val installedLanguages: Set<Language>
        get() = blobManager.installedLanguages

    /**
     * This is a getter, so each read builds a new Document with a fresh UUID. Every OcrProcess
     * therefore gets its own pending document.
     */
    private val pendingDocument: Document
        get() = Document().apply {
            id = UUID.randomUUID().toString()
            name = "$id.pdf"
            ocrStatus = OcrStatus.PENDING
        }

    @Throws(InvalidAlgorithmParameterException::class, InvalidKeyException::class, NoSuchAlgorithmException::class, NoSuchPaddingException::class)
    override fun generateFromDocument(sourceDocument: io.gallero.sdk.docprocessing.Document, pdfConfig: PdfConfiguration): Boolean {
        // The legacy Document reuses the source uuid, so the id and the "<uuid>.pdf" name match
        // the source document.
        val legacyDocument = Document().apply {
            id = sourceDocument.uuid
            name = "${sourceDocument.uuid}.pdf"
            pagesCount = sourceDocument.pageCount
        }
        // The output goes to the file behind sourceDocument.pdfUri, so an existing PDF there is
        // written over.
        return generate(sourceDocument, FileUtils.toFile(sourceDocument.pdfUri), legacyDocument, pdfConfig)
    }

    @Throws(InvalidAlgorithmParameterException::class, InvalidKeyException::class, NoSuchAlgorithmException::class, NoSuchPaddingException::class)
    override fun generateFromPages(pages: Array<Page>, pdfConfig: PdfConfiguration): File? {
        val document = Document().apply {
            id = UUID.randomUUID().toString()
            name = "$id.pdf"
            pagesCount = pages.size
        }
        // The output path comes from the store strategy, keyed by the random id and the "<id>.pdf"
        // name.
        val outputPdfFile = documentStoreStrategy.getDocumentFile(document.id, document.name)
        // Null means the license check failed. Other failures throw.
        return if (generate(pages, outputPdfFile, document, pdfConfig)) outputPdfFile else null
    }

    override fun generateFromUris(imageFileUris: Array<Uri>, sourceFilesEncrypted: Boolean, pdfConfig: PdfConfiguration): File? {
        val document = Document().apply {
            id = UUID.randomUUID().toString()
            name = "$id.pdf"
            pagesCount = imageFileUris.size
        }
        val outputPdfFile = documentStoreStrategy.getDocumentFile(document.id, document.name)
        // Null covers every failure here: license, URI resolution and composing.
        return if (generate(imageFileUris, outputPdfFile, document, sourceFilesEncrypted, pdfConfig)) outputPdfFile else null
    }

    @Throws(InvalidAlgorithmParameterException::class, InvalidKeyException::class, NoSuchAlgorithmException::class, NoSuchPaddingException::class)
    override fun generateWithOcrFromDocument(document: io.gallero.sdk.docprocessing.Document, pdfConfig: PdfConfiguration, ocrConfig: OcrConfig): Boolean {
        checkOcrFeaturePackage()
        checkMissingLangs(ocrConfig)
        // Here the encryption flag is always fileIOProcessor.useEncryption, because the page files
        // belong to the SDK document.
        val ocrProcess = OcrProcess(
            sapManager = sapManager,
            ocrGenerator = ocrGenerator,
            languages = ocrConfig.languages,
            documentStoreStrategy = documentStoreStrategy,
            simpleComposer = simpleComposer,
            ocrSettings = ocrSettings,
            pendingDocument = pendingDocument,
            input = OcrInput.Uris(
                document.pages.map { it.documentFileUri },
                fileIOProcessor.useEncryption,
                ocrConfig.engine,
                pdfConfig,
                FileUtils.toFile(document.pdfUri)
            )
        )

        val result = ocrProcess.run()
        // Success means an OCR result was produced, not just that a PDF was written.
        return result.ocrResult != null
    }

    @Throws(InvalidAlgorithmParameterException::class, InvalidKeyException::class, NoSuchAlgorithmException::class, NoSuchPaddingException::class)
    override fun generateWithOcrFromPages(pages: List<Page>, pdfConfig: PdfConfiguration, ocrConfig: OcrConfig): File? {
        checkOcrFeaturePackage()
        checkMissingLangs(ocrConfig)
        val ocrProcess = OcrProcess(
            sapManager = sapManager,
            ocrGenerator = ocrGenerator,
            languages = ocrConfig.languages,
            documentStoreStrategy = documentStoreStrategy,
            simpleComposer = simpleComposer,
            ocrSettings = ocrSettings,
            pendingDocument = pendingDocument,
            input = OcrInput.Pages(
                pages,
                ocrConfig.engine,
                pdfConfig
            )
        )

        val result = ocrProcess.run()
        // The PDF file is returned without checking ocrResult.
        return result.pdfFile
    }

    override fun generateWithOcrFromUris(imageFileUris: List<Uri>, sourceFilesEncrypted: Boolean, pdfConfig: PdfConfiguration, ocrConfig: OcrConfig): File? {
        checkOcrFeaturePackage()
        checkMissingLangs(ocrConfig)
        // The same two-step URI resolution as in generate(uris). Copies are deleted on both the
        // success and failure paths, and any Throwable becomes null.
        val nonEncryptedDecryptedFiles = try {
            imageFileUris
                // Content URIs are resolved to local files
                .filter { it.scheme.startsWith(ContentResolver.SCHEME_CONTENT) }
                // Map URIs to local files
                .mapNotNull { FileChooserUtils.getPath(context, it, fileIOProcessor)?.let { path -> File(path) } }
        } catch (t: Throwable) {
            return null
        }
        val pdfFile = try {
            // Remaining URIs
            val nonDecryptedFilesUris = imageFileUris
                .filter { !it.scheme.startsWith(ContentResolver.SCHEME_CONTENT) }
                // Get real path for them
                .mapNotNull { FileChooserUtils.getPath(context, it, fileIOProcessor)?.let { path -> Uri.parse(path) } }
            // Append the URIs of the resolved local files
            val ready2UseFileUris =
                (nonDecryptedFilesUris + nonEncryptedDecryptedFiles.map { Uri.fromFile(it) })
            // When any content URI was resolved, the encryption flag follows
            // fileIOProcessor.useEncryption. Otherwise it is the caller's sourceFilesEncrypted.
            val ocrProcess = OcrProcess(
                sapManager = sapManager,
                ocrGenerator = ocrGenerator,
                languages = ocrConfig.languages,
                documentStoreStrategy = documentStoreStrategy,
                simpleComposer = simpleComposer,
                ocrSettings = ocrSettings,
                pendingDocument = pendingDocument,
                input = OcrInput.Uris(
                    ready2UseFileUris,
                    if (nonEncryptedDecryptedFiles.isEmpty()) sourceFilesEncrypted else fileIOProcessor.useEncryption,
                    ocrConfig.engine,
                    pdfConfig
                )
            )

            val result = ocrProcess.run()
            result.pdfFile
        } catch (t: Throwable) {
            for (nonEncryptedDecryptedFile in nonEncryptedDecryptedFiles) {
                nonEncryptedDecryptedFile.delete()
            }
            return null
        }
        for (nonEncryptedDecryptedFile in nonEncryptedDecryptedFiles) {
            nonEncryptedDecryptedFile.delete()
        }
        return pdfFile
    }

    @Throws(InvalidAlgorithmParameterException::class, InvalidKeyException::class, NoSuchAlgorithmException::class, NoSuchPaddingException::class)
    override fun generateWithOcrPagesFromDocument(document: io.gallero.sdk.docprocessing.Document, pdfConfig: PdfConfiguration, sourceOcrPages: List<io.gallero.sdk.ocr.model.Page>): Boolean {
        checkOcrFeaturePackage()
        // Existing OCR pages are supplied, so no languages or engine are passed and the
        // installed-language check is skipped.
        val ocrProcess = OcrProcess(
            sapManager = sapManager,
            ocrGenerator = ocrGenerator,
            languages = emptySet(),
            documentStoreStrategy = documentStoreStrategy,
            simpleComposer = simpleComposer,
            ocrSettings = ocrSettings,
            pendingDocument = pendingDocument,
            input = OcrInput.Uris(
                document.pages.map { it.documentFileUri },
                fileIOProcessor.useEncryption,
                pdfConfig = pdfConfig,
                outputFile = FileUtils.toFile(document.pdfUri),
                sourceOcrPages = sourceOcrPages
            )
        )

        val result = ocrProcess.run()
        return result.ocrResult != null
    }

    @Throws(InvalidAlgorithmParameterException::class, InvalidKeyException::class, NoSuchAlgorithmException::class, NoSuchPaddingException::class)
    override fun generateWithOcrPagesFromPages(pages: List<Page>, pdfConfig: PdfConfiguration, sourceOcrPages: List<io.gallero.sdk.ocr.model.Page>): File? {
        checkOcrFeaturePackage()
        val ocrProcess = OcrProcess(
            sapManager = sapManager,
            ocrGenerator = ocrGenerator,
            languages = emptySet(),
            documentStoreStrategy = documentStoreStrategy,
            simpleComposer = simpleComposer,
            ocrSettings = ocrSettings,
            pendingDocument = pendingDocument,
            input = OcrInput.Pages(
                pages,
                pdfConfig = pdfConfig,
                sourceOcrPages = sourceOcrPages
            )
        )

        val result = ocrProcess.run()
        return result.pdfFile
    }

    override fun generateWithOcrPagesFromUris(imageFileUris: List<Uri>, sourceFilesEncrypted: Boolean, pdfConfig: PdfConfiguration, sourceOcrPages: List<io.gallero.sdk.ocr.model.Page>): File? {
        checkOcrFeaturePackage()
        val nonEncryptedDecryptedFiles = try {
            imageFileUris
                // Content URIs are resolved to local files
                .filter { it.scheme.startsWith(ContentResolver.SCHEME_CONTENT) }
                // Map URIs to local files
                .mapNotNull { FileChooserUtils.getPath(context, it, fileIOProcessor)?.let { path -> File(path) } }
        } catch (t: Throwable) {
            return null
        }
        val pdfFile = try {
            // Remaining URIs
            val nonDecryptedFilesUris = imageFileUris
                .filter { !it.scheme.startsWith(ContentResolver.SCHEME_CONTENT) }
                // Get real path for them
                .mapNotNull { FileChooserUtils.getPath(context, it, fileIOProcessor)?.let { path -> Uri.parse(path) } }
            // Append the URIs of the resolved local files
            val ready2UseFileUris =
                (nonDecryptedFilesUris + nonEncryptedDecryptedFiles.map { Uri.fromFile(it) })
            // The caller's sourceFilesEncrypted is passed as given, even when content URIs were
            // resolved to local copies.
            val ocrProcess = OcrProcess(
                sapManager = sapManager,
                ocrGenerator = ocrGenerator,
                languages = emptySet(),
                documentStoreStrategy = documentStoreStrategy,
                simpleComposer = simpleComposer,
                ocrSettings = ocrSettings,
                pendingDocument = pendingDocument,
                input = OcrInput.Uris(
                    ready2UseFileUris,
                    sourceFilesEncrypted,
                    pdfConfig = pdfConfig,
                    sourceOcrPages = sourceOcrPages
                )
            )

            val result = ocrProcess.run()
            result.pdfFile
        } catch (t: Throwable) {
            for (nonEncryptedDecryptedFile in nonEncryptedDecryptedFiles) {
                nonEncryptedDecryptedFile.delete()
            }
            return null
        }
        for (nonEncryptedDecryptedFile in nonEncryptedDecryptedFiles) {
            nonEncryptedDecryptedFile.delete()
        }
        return pdfFile
    }

    @Throws(InvalidAlgorithmParameterException::class, InvalidKeyException::class, NoSuchAlgorithmException::class, NoSuchPaddingException::class)
    override fun generateFromDocument(sourceDocument: io.gallero.sdk.docprocessing.Document, outputFile: File, pdfConfig: PdfConfiguration): Boolean {
        val legacyDocument = Document().apply {
            id = sourceDocument.uuid
            name = "${sourceDocument.uuid}.pdf"
            pagesCount = sourceDocument.pageCount
        }
        return generate(sourceDocument, outputFile, legacyDocument, pdfConfig)
    }

    @Throws(InvalidAlgorithmParameterException::class, InvalidKeyException::class, NoSuchAlgorithmException::class, NoSuchPaddingException::class)
    override fun generateFromPages(pages: Array<Page>, outputFile: File, pdfConfig: PdfConfiguration): Boolean {
        val document = Document().apply {
            id = UUID.randomUUID().toString()
            name = "$id.pdf"
            pagesCount = pages.size
        }
        // The random id only names the legacy Document. The PDF goes to the given outputFile.
        return generate(pages, outputFile, document, pdfConfig)
    }

    override fun generateFromUris(imageFileUris: Array<Uri>, outputFile: File, sourceFilesEncrypted: Boolean, pdfConfig: PdfConfiguration): Boolean {
        val document = Document().apply {
            id = UUID.randomUUID().toString()
            name = "$id.pdf"
            pagesCount = imageFileUris.size
        }
        return generate(imageFileUris, outputFile, document, sourceFilesEncrypted, pdfConfig)
    }

    @Throws(InvalidAlgorithmParameterException::class, InvalidKeyException::class, NoSuchAlgorithmException::class, NoSuchPaddingException::class)
    override fun generateWithOcrPagesFromPages(pages: List<Page>, outputFile: File, pdfConfig: PdfConfiguration, sourceOcrPages: List<io.gallero.sdk.ocr.model.Page>): Boolean {
        checkOcrFeaturePackage()
        // The result is true only when OcrProcess yields an ocrResult.
        val ocrProcess = OcrProcess(
            sapManager = sapManager,
            ocrGenerator = ocrGenerator,
            languages = emptySet(),
            documentStoreStrategy = documentStoreStrategy,
            simpleComposer = simpleComposer,
            ocrSettings = ocrSettings,
            pendingDocument = pendingDocument,
            input = OcrInput.Pages(
                pages,
                pdfConfig = pdfConfig,
                outputFile = outputFile,
                sourceOcrPages = sourceOcrPages
            )
        )

        val result = ocrProcess.run()
        return result.ocrResult != null
    }

    @Throws(InvalidAlgorithmParameterException::class, InvalidKeyException::class, NoSuchAlgorithmException::class, NoSuchPaddingException::class)
    override fun generateWithOcrFromPages(pages: List<Page>, outputFile: File, pdfConfig: PdfConfiguration, ocrConfig: OcrConfig): Boolean {
        checkOcrFeaturePackage()
        checkMissingLangs(ocrConfig)
        val ocrProcess = OcrProcess(
            sapManager = sapManager,
            ocrGenerator = ocrGenerator,
            languages = ocrConfig.languages,
            documentStoreStrategy = documentStoreStrategy,
            simpleComposer = simpleComposer,
            ocrSettings = ocrSettings,
            pendingDocument = pendingDocument,
            input = OcrInput.Pages(
                pages,
                ocrConfig.engine,
                pdfConfig,
                outputFile
            )
        )

        val result = ocrProcess.run()
        return result.ocrResult != null
    }

    @Throws(InvalidAlgorithmParameterException::class, InvalidKeyException::class, NoSuchAlgorithmException::class, NoSuchPaddingException::class)
    override fun generateWithOcrPagesFromDocument(document: io.gallero.sdk.docprocessing.Document, outputFile: File, pdfConfig: PdfConfiguration, sourceOcrPages: List<io.gallero.sdk.ocr.model.Page>): Boolean {
        checkOcrFeaturePackage()
        val ocrProcess = OcrProcess(
            sapManager = sapManager,
            ocrGenerator = ocrGenerator,
            languages = emptySet(),
            documentStoreStrategy = documentStoreStrategy,
            simpleComposer = simpleComposer,
            ocrSettings = ocrSettings,
            pendingDocument = pendingDocument,
            input = OcrInput.Uris(
                document.pages.map { it.documentFileUri },
                fileIOProcessor.useEncryption,
                pdfConfig = pdfConfig,
                outputFile = outputFile,
                sourceOcrPages = sourceOcrPages
            )
        )

        val result = ocrProcess.run()
        return result.ocrResult != null
    }

    /**
     * This takes an outputFile but still returns File?. Null means resolution or processing
     * failed, and any Throwable is swallowed.
     */
    override fun generateWithOcrPagesFromUris(imageFileUris: List<Uri>, outputFile: File, sourceFilesEncrypted: Boolean, pdfConfig: PdfConfiguration, sourceOcrPages: List<io.gallero.sdk.ocr.model.Page>): File? {
        checkOcrFeaturePackage()
        val nonEncryptedDecryptedFiles = try {
            imageFileUris
                // Content URIs are resolved to local files
                .filter { it.scheme.startsWith(ContentResolver.SCHEME_CONTENT) }
                // Map URIs to local files
                .mapNotNull { FileChooserUtils.getPath(context, it, fileIOProcessor)?.let { path -> File(path) } }
        } catch (t: Throwable) {
            return null
        }
        val pdfFile = try {
            // Remaining URIs
            val nonDecryptedFilesUris = imageFileUris
                .filter { !it.scheme.startsWith(ContentResolver.SCHEME_CONTENT) }
                // Get real path for them
                .mapNotNull { FileChooserUtils.getPath(context, it, fileIOProcessor)?.let { path -> Uri.parse(path) } }
            // Append the URIs of the resolved local files
            val ready2UseFileUris =
                (nonDecryptedFilesUris + nonEncryptedDecryptedFiles.map { Uri.fromFile(it) })
            val ocrProcess = OcrProcess(
                sapManager = sapManager,
                ocrGenerator = ocrGenerator,
                languages = emptySet(),
                documentStoreStrategy = documentStoreStrategy,
                simpleComposer = simpleComposer,
                ocrSettings = ocrSettings,
                pendingDocument = pendingDocument,
                input = OcrInput.Uris(
                    ready2UseFileUris,
                    sourceFilesEncrypted,
                    pdfConfig = pdfConfig,
                    outputFile = outputFile,
                    sourceOcrPages = sourceOcrPages
                )
            )

            val result = ocrProcess.run()
            result.pdfFile
        } catch (t: Throwable) {
            for (nonEncryptedDecryptedFile in nonEncryptedDecryptedFiles) {
                nonEncryptedDecryptedFile.delete()
            }
            return null
        }
        for (nonEncryptedDecryptedFile in nonEncryptedDecryptedFiles) {
            nonEncryptedDecryptedFile.delete()
        }
        return pdfFile
    }

    /**
     * Both checks run before any URI is resolved, so their exceptions propagate instead of
     * becoming null.
     */
    override fun generateWithOcrFromUris(imageFileUris: List<Uri>, outputFile: File, sourceFilesEncrypted: Boolean, pdfConfig: PdfConfiguration, ocrConfig: OcrConfig): File? {
        checkOcrFeaturePackage()
        checkMissingLangs(ocrConfig)
        val nonEncryptedDecryptedFiles = try {
            imageFileUris
                // Content URIs are resolved to local files
                .filter { it.scheme.startsWith(ContentResolver.SCHEME_CONTENT) }
                // Map URIs to local files
                .mapNotNull { FileChooserUtils.getPath(context, it, fileIOProcessor)?.let { path -> File(path) } }
        } catch (t: Throwable) {
            return null
        }
        val pdfFile = try {
            // Remaining URIs
            val nonDecryptedFilesUris = imageFileUris
                .filter { !it.scheme.startsWith(ContentResolver.SCHEME_CONTENT) }
                // Get real path for them
                .mapNotNull { FileChooserUtils.getPath(context, it, fileIOProcessor)?.let { path -> Uri.parse(path) } }
            // Append the URIs of the resolved local files
            val ready2UseFileUris =
                (nonDecryptedFilesUris + nonEncryptedDecryptedFiles.map { Uri.fromFile(it) })
            val ocrProcess = OcrProcess(
                sapManager = sapManager,
                ocrGenerator = ocrGenerator,
                languages = ocrConfig.languages,
                documentStoreStrategy = documentStoreStrategy,
                simpleComposer = simpleComposer,
                ocrSettings = ocrSettings,
                pendingDocument = pendingDocument,
                input = OcrInput.Uris(
                    ready2UseFileUris, if (nonEncryptedDecryptedFiles.isEmpty()) sourceFilesEncrypted else fileIOProcessor.useEncryption, ocrConfig.engine,
                    pdfConfig,
                    outputFile
                )
            )

            val result = ocrProcess.run()
            result.pdfFile
        } catch (t: Throwable) {
            for (nonEncryptedDecryptedFile in nonEncryptedDecryptedFiles) {
                nonEncryptedDecryptedFile.delete()
            }
            return null
        }
        for (nonEncryptedDecryptedFile in nonEncryptedDecryptedFiles) {
            nonEncryptedDecryptedFile.delete()
        }
        return pdfFile
    }

    @Throws(InvalidAlgorithmParameterException::class, InvalidKeyException::class, NoSuchAlgorithmException::class, NoSuchPaddingException::class)
    override fun generateWithOcrFromDocument(document: io.gallero.sdk.docprocessing.Document, outputFile: File, pdfConfig: PdfConfiguration, ocrConfig: OcrConfig): Boolean {
        checkOcrFeaturePackage()
        checkMissingLangs(ocrConfig)
        val ocrProcess = OcrProcess(
            sapManager = sapManager,
            ocrGenerator = ocrGenerator,
            languages = ocrConfig.languages,
            documentStoreStrategy = documentStoreStrategy,
            simpleComposer = simpleComposer,
            ocrSettings = ocrSettings,
            pendingDocument = pendingDocument,
            input = OcrInput.Uris(
                document.pages.map { it.documentFileUri },
                fileIOProcessor.useEncryption,
                ocrConfig.engine,
                pdfConfig,
                outputFile
            )
        )

        // As elsewhere, the boolean reflects ocrResult and not the existence of the output file.
        val result = ocrProcess.run()
        return result.ocrResult != null
    }
}
