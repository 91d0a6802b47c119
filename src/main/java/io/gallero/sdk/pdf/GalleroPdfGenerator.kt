/*
 * Builds PDF files from image URIs, ImageRefs, processed documents or legacy pages by handing them
 * to SimpleComposer. Each public overload fills a legacy Document with an id, a name made of the
 * id plus ".pdf", and a page count. It then calls a private generate variant, which checks the
 * PDF_CREATION license before composing; an unlicensed call returns InvalidLicenseError without
 * composing anything. Overloads that take no output file ask DocumentStoreStrategy for one and
 * give that File back when composing succeeds. URI input is split into content and file URIs,
 * which are recombined into ImageRefs in the caller's order.
 */
package io.gallero.sdk.pdf

import android.content.ContentResolver
import android.content.Context
import android.net.Uri

import androidx.core.net.toFile
import androidx.core.net.toUri

import io.gallero.common.Result
import io.gallero.common.mapSuccess
import io.gallero.sap.SapManager
import io.gallero.sdk.docprocessing.compose.ImageRefsInput
import io.gallero.sdk.docprocessing.compose.PagesInput
import io.gallero.sdk.docprocessing.compose.SimpleComposer
import io.gallero.sdk.docprocessing.compose.UrisInput
import io.gallero.sdk.entity.Document
import io.gallero.sdk.image.BufferImageLoadOptions
import io.gallero.sdk.image.BufferLoadMode
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.image.PathImageLoadOptions
import io.gallero.sdk.image.PathLoadMode
import io.gallero.sdk.licensing.Feature
import io.gallero.sdk.pdfgeneration.PdfConfiguration
import io.gallero.sdk.persistence.document.DocumentStoreStrategy
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.util.FileChooserUtils
import io.gallero.sdk.util.filterContentUrisAndConvertToImageRefs

import java.io.File
import java.util.UUID

internal class GalleroPdfGenerator(
    private val context: Context,
    private val fileIOProcessor: FileIOProcessor,
    private val documentStoreStrategy: DocumentStoreStrategy,
    private val simpleComposer: SimpleComposer,
    private val sapManager: SapManager
) : PdfGenerator {

    /**
     * The id is a new random UUID, so each call gets its own document id and name. The caller's
     * outputFile is used unchanged.
     */
    override fun generate(
        imageFileUris: List<Uri>,
        outputFile: File,
        sourceFilesEncrypted: Boolean,
        pdfConfig: PdfConfiguration,
    ): Result<Unit> {
        return generate(
            imageFileUris,
            outputFile,
            Document().also {
                it.id = UUID.randomUUID().toString()
                it.name = "${it.id}.pdf"
                it.pagesCount = imageFileUris.size
            },
            sourceFilesEncrypted,
            pdfConfig
        )
    }

    override fun generateFromImageRefs(
        images: List<ImageRef>,
        outputFile: File,
        pdfConfig: PdfConfiguration,
    ): Result<Unit> {
        return generateFromImageRefs(
            images,
            outputFile,
            Document().also {
                it.id = UUID.randomUUID().toString()
                it.name = "${it.id}.pdf"
                it.pagesCount = images.size
            },
            pdfConfig,
        )
    }

    /**
     * The output location comes from DocumentStoreStrategy, based on the generated id and name. On
     * success the caller receives the file chosen here.
     */
    override fun generate(
        imageFileUris: List<Uri>,
        sourceFilesEncrypted: Boolean,
        pdfConfig: PdfConfiguration,
    ): Result<File> {
        val document = Document().also {
            it.id = UUID.randomUUID().toString()
            it.name = "${it.id}.pdf"
            it.pagesCount = imageFileUris.size
        }
        val outputFile = documentStoreStrategy.getDocumentFile(document.id, document.name)
        return generate(imageFileUris, outputFile, document, sourceFilesEncrypted, pdfConfig)
            .mapSuccess { outputFile }
    }

    /**
     * Same flow as the URI overload above, with the ImageRefs composed directly.
     */
    override fun generateFromImageRefs(images: List<ImageRef>, pdfConfig: PdfConfiguration): Result<File> {
        val document = Document().also {
            it.id = UUID.randomUUID().toString()
            it.name = "${it.id}.pdf"
            it.pagesCount = images.size
        }
        val outputFile = documentStoreStrategy.getDocumentFile(document.id, document.name)
        return generateFromImageRefs(images, outputFile, document, pdfConfig)
            .mapSuccess { outputFile }
    }

    /**
     * Private worker for URI input. It returns early when the license is missing, then converts
     * content URIs into ImageRefs that load lazily.
     */
    private fun generate(
        imageFileUris: List<Uri>,
        outputFile: File,
        document: Document,
        sourceFilesEncrypted: Boolean,
        pdfConfig: PdfConfiguration,
    ): Result<Unit> {
        if (!sapManager.checkLicenseStatus(Feature.PDF_CREATION)) {
            return Result.InvalidLicenseError()
        }

        try {
            val imageRefsResult =
                filterContentUrisAndConvertToImageRefs(
                    context.contentResolver,
                    imageFileUris,
                    loadOptions = BufferImageLoadOptions(loadMode = BufferLoadMode.LAZY)
                )
            // A conversion failure is returned as it is, before any file URI is looked at.
            if (imageRefsResult is Result.Failure) {
                return imageRefsResult
            }
            val imageRefs = imageRefsResult.getOrNull()
            // Without content image refs, compose from the resolved file paths
            if (imageRefs.isNullOrEmpty()) {
                // Content URIs are dropped here, and each remaining URI is resolved to a
                // filesystem path. URIs that FileChooserUtils cannot resolve are skipped, so the
                // PDF can have fewer pages than pagesCount says.
                val fileUriList = imageFileUris
                    .filter { file ->
                        !file.scheme.orEmpty().startsWith(ContentResolver.SCHEME_CONTENT)
                    }.mapNotNull { srcFile ->
                        FileChooserUtils.getPath(
                            context,
                            srcFile,
                            fileIOProcessor
                        )?.let { path ->
                            path.toUri()
                        }
                    }
                // sourceFilesEncrypted reaches the composer only on this path. The ImageRef path
                // below does not pass it.
                return simpleComposer.composeDocument(
                    document,
                    UrisInput(
                        uris = fileUriList,
                        encryptedInput = sourceFilesEncrypted,
                        pdfConfig = pdfConfig,
                        outputFile = outputFile
                    )
                )
            }

            // File-path refs and content refs are kept in the caller's URI order.
            val contentRefs = imageRefs.iterator()
            // Each content URI takes the next converted ref in order, and each file URI gets a
            // path ref that loads lazily. Example: [content A, file B, content C] with refs [rA,
            // rC] gives [rA, ref(B), rC]. A content URI with no ref left is dropped. Refs still
            // left over are appended at the end, because plus runs only after mapNotNull has taken
            // its share from the iterator.
            return useAutoCloseable<ImageRef, Result<Unit>>(
                imageFileUris
                    .mapNotNull { srcFile ->
                        if (srcFile.scheme.orEmpty().startsWith(ContentResolver.SCHEME_CONTENT)) {
                            if (contentRefs.hasNext()) contentRefs.next() else null
                        } else {
                            // A non-content URI that has no path is skipped.
                            srcFile.path?.let { path ->
                                ImageRef.fromPath(
                                    path = path,
                                    options = PathImageLoadOptions(loadMode = PathLoadMode.LAZY)
                                )
                            }
                        }
                    }
                    .plus(contentRefs.asSequence().toList())
            ) {
                // Delegates to the three-argument public overload. That overload checks the
                // license again and builds its own Document with a new id, instead of using
                // document.
                generateFromImageRefs(it.toList(), outputFile, pdfConfig)
            }
        } catch (e: Throwable) {
            // Any Throwable, including one thrown while composing, becomes an IoError that carries
            // its message, or "IO error" when it has none.
            return Result.IoError(e.message ?: "IO error")
        }
    }

    /**
     * Reuses the processed document's uuid as the legacy id and writes to its pdfUri. toFile()
     * throws IllegalArgumentException if that URI's scheme is not file, and that exception reaches
     * the caller.
     */
    override fun generate(document: io.gallero.sdk.docprocessing.Document, pdfConfig: PdfConfiguration): Result<Unit> {
        val legacyDocument = Document().also {
            it.id = document.uuid
            it.name = "${it.id}.pdf"
            it.pagesCount = document.pageCount
        }
        return generate(document, document.pdfUri.toFile(), legacyDocument, pdfConfig)
    }

    override fun generate(document: io.gallero.sdk.docprocessing.Document, outputFile: File, pdfConfig: PdfConfiguration): Result<Unit> {
        return generate(document, outputFile, Document().also {
            it.id = document.uuid
            it.name = "${it.id}.pdf"
            it.pagesCount = document.pageCount
        }, pdfConfig)
    }

    /**
     * Each page's documentFileUri becomes one composer input. Whether the inputs are read as
     * encrypted follows fileIOProcessor.useEncryption, not a flag from the caller.
     */
    private fun generate(sourceDocument: io.gallero.sdk.docprocessing.Document, outputFile: File, legacyDocument: Document, pdfConfig: PdfConfiguration): Result<Unit> {
        if (!sapManager.checkLicenseStatus(Feature.PDF_CREATION)) {
            return Result.InvalidLicenseError()
        }

        return simpleComposer.composeDocument(
            legacyDocument,
            UrisInput(
                uris = sourceDocument.pages.map { it.documentFileUri },
                encryptedInput = fileIOProcessor.useEncryption,
                pdfConfig = pdfConfig,
                outputFile = outputFile
            )
        )
    }

    /**
     * Shared by the ImageRef paths. The images go to the composer without filtering or reordering.
     */
    private fun generateFromImageRefs(
        images: List<ImageRef>,
        outputFile: File,
        document: Document,
        pdfConfig: PdfConfiguration
    ): Result<Unit> {
        if (!sapManager.checkLicenseStatus(Feature.PDF_CREATION)) {
            return Result.InvalidLicenseError()
        }

        return simpleComposer.composeDocument(
            document,
            ImageRefsInput(
                images = images,
                pdfConfig = pdfConfig,
                outputFile = outputFile
            )
        )
    }

    /**
     * Legacy entry point with the same id, naming and output-location handling as the URI
     * overloads, but the pages are composed through PagesInput.
     */
    @Deprecated("Legacy Page based API")
    override fun generate(pages: List<Page>, pdfConfig: PdfConfiguration): Result<File> {
        val document = Document().also {
            it.id = UUID.randomUUID().toString()
            it.name = "${it.id}.pdf"
            it.pagesCount = pages.size
        }
        val outputFile = documentStoreStrategy.getDocumentFile(document.id, document.name)
        return generate(pages, outputFile, document, pdfConfig)
            .mapSuccess { outputFile }
    }

    @Deprecated("Legacy Page based API")
    override fun generate(pages: List<Page>, outputFile: File, pdfConfig: PdfConfiguration): Result<Unit> {
        return generate(
            pages,
            outputFile,
            Document().also {
                it.id = UUID.randomUUID().toString()
                it.name = "${it.id}.pdf"
                it.pagesCount = pages.size
            },
            pdfConfig
        )
    }

    /**
     * Checks the license first, then hands the pages list to the composer as PagesInput.
     */
    private fun generate(pages: List<Page>, outputFile: File, document: Document, pdfConfig: PdfConfiguration): Result<Unit> {
        if (!sapManager.checkLicenseStatus(Feature.PDF_CREATION)) {
            return Result.InvalidLicenseError()
        }

        return simpleComposer.composeDocument(
            document,
            PagesInput(
                pages = pages.toList(),
                pdfConfig = pdfConfig,
                outputFile = outputFile
            )
        )
    }
}
