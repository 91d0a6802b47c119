/*
 * Writes a PDF with one page per input image, in input order, using a fresh PdfGenerator that is
 * disposed on every path after it is created. Output goes to input.outputFile, or else to the
 * document's file, and the document's folder is created first. addPages branches on the input
 * variant. Image refs and the bitmap go straight to the generator. URIs, stored pages and document
 * pages are read from files, which prefer the processed document image over the original and skip
 * files that don't exist. Every failure is returned as a Result rather than thrown.
 */
package io.gallero.sdk.docprocessing.compose

import io.gallero.common.Result
import io.gallero.sdk.entity.Document
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.imageprocessing.PageBinarization
import io.gallero.sdk.pdfgeneration.PdfConfiguration
import io.gallero.sdk.pdfgeneration.PdfGenerator
import io.gallero.sdk.persistence.document.DocumentStoreStrategy
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.page.PageFileType
import io.gallero.sdk.persistence.page.legacy.PageFileStorage
import java.io.File

/**
 * Composes a PDF without a text layer: one page per input image, in input order. A page's
 * document image is used where it exists, else its original; missing files are skipped.
 */
internal class SimpleComposer(
    private val documentStoreStrategy: DocumentStoreStrategy,
    private val pageFileStorage: PageFileStorage,
    private val fileIOProcessor: FileIOProcessor,
) : Composer {

    override fun composeDocument(document: Document, input: PdfGeneratorInput): Result<Unit> {
        // A generator that can't be created is returned at once as the failure, before the try, so
        // there is nothing to dispose.
        val generator = when (val created = PdfGenerator.createPdfGenerator()) {
            is Result.Success -> created.data
            is Result.Failure -> return created
        }
        return try {
            val outputFile = input.outputFile ?: run {
                // The mkdirs result is ignored; if the folder can't be made, the failure shows up
                // when the stream is opened and becomes an IoError.
                documentStoreStrategy.getDocumentDir(document.id).mkdirs()
                documentStoreStrategy.getDocumentFile(document.id, document.name)
            }
            // beginRender, the pages and endRender must run in this order inside the open stream;
            // use closes the stream afterwards, even when one of them throws.
            fileIOProcessor.openFileOutputStream(outputFile).use { stream ->
                generator.beginRender(stream, input.pdfConfig ?: PdfConfiguration.default()).getOrThrow()
                addPages(generator, input)
                generator.endRender().getOrThrow()
            }
            Result.Success(Unit)
        } catch (failure: Result.Failure) {
            failure
        } catch (e: Exception) {
            Result.IoError(e.message ?: "IO error")
        } finally {
            // Runs after success and after every failure inside the try, so the generator is
            // released exactly once.
            generator.dispose()
        }
    }

    private fun addPages(generator: PdfGenerator, input: PdfGeneratorInput) {
        val binarization = PageBinarization.ENABLED_IF_BINARIZATION_FILTER_SET
        // The when covers every sealed variant. URIs without a path are dropped by mapNotNull, and
        // the bitmap is wrapped in a temporary ImageRef that is closed after its page is added.
        when (input) {
            is ImageRefsInput -> input.images.forEach { generator.addPage(it, binarization).getOrThrow() }
            is BitmapInput -> ImageRef.fromBitmap(input.bitmap).use { generator.addPage(it, binarization).getOrThrow() }
            is UrisInput -> input.uris.mapNotNull { it.path }.forEach { addImageFile(generator, File(it)) }
            is PagesInput -> input.pages.forEach { page ->
                val documentFile = File(pageFileStorage.getImageURI(page.pageId, PageFileType.DOCUMENT).path!!)
                // The original image is used when the document image file is missing. A URI
                // without a path makes !! throw a NullPointerException, and composeDocument
                // returns that as an IoError.
                addImageFile(generator, documentFile.takeIf { it.exists() }
                    ?: File(pageFileStorage.getImageURI(page.pageId, PageFileType.ORIGINAL).path!!))
            }
            is DocumentInput -> input.document.pages.forEach { page ->
                val documentFile = File(page.documentFileUri.path!!)
                // Same fallback as for stored pages, but it takes the file URIs straight from the
                // document's pages instead of asking pageFileStorage.
                addImageFile(generator, documentFile.takeIf { it.exists() } ?: File(page.originalFileUri.path!!))
            }
        }
    }

    private fun addImageFile(generator: PdfGenerator, file: File) {
        // A missing file is skipped silently, so a page whose two images are both gone is left out
        // of the PDF rather than failing it.
        if (file.exists()) {
            // use releases the ImageRef once its page has been added, including when addPage
            // fails.
            ImageRef.fromPath(file.absolutePath).use {
                generator.addPage(it, PageBinarization.ENABLED_IF_BINARIZATION_FILTER_SET).getOrThrow()
            }
        }
    }
}
