/*
 * Builds multi-page TIFF output from page images using one TIFF writer created when the exporter
 * is constructed. exportDocument turns a document's page URIs into files and picks a target file,
 * then writeImagesToFile opens each file as an ImageRef. When the file processor uses encryption,
 * pages are rendered to a byte array and written through the processor; otherwise they are written
 * straight to the target file. Both generation paths call begin, then addPage once per image, then
 * end, and ReturnBlockScope stops the sequence at the first failed step.
 */
package app.tiff

import android.content.Context

import androidx.core.net.toFile

import io.gallero.common.Result
import io.gallero.common.ReturnBlockScope
import io.gallero.sdk.docprocessing.Document
import io.gallero.sdk.image.EncryptionMode
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.image.PathImageLoadOptions
import io.gallero.sdk.imageprocessing.PageBinarization
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.tiffgeneration.TiffGenerator
import io.gallero.sdk.tiffgeneration.TiffGeneratorParameters
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider

import java.io.File
import java.io.IOException

class TiffExporter(
    val context: Context,
    val fileIOProcessor: FileIOProcessor,
) {
    /**
     * Both generation methods reuse this single writer; if creating it failed, that failed Result
     * is kept and each generate call returns it unchanged.
     */
    private val tiffWriter: Result<TiffGenerator> = TiffGenerator.createTiffWriter()
    private val logger: Logger = LoggerProvider.getLogger()

    fun generateTiffBytes(
        images: List<ImageRef>,
        parameters: TiffGeneratorParameters,
        binarize: PageBinarization,
    ): Result<ByteArray> {
        val writer = tiffWriter
        // A non-success Result holds no data, so the unchecked cast only retypes the stored
        // failure for this return type.
        if (writer !is Result.Success) {
            @Suppress("UNCHECKED_CAST")
            return writer as Result<ByteArray>
        }
        return try {
            val scope = ReturnBlockScope()
            val tiffGenerator = writer.data
            // getOrReturn throws the step's Result.Failure when it fails, which skips the
            // remaining pages and end; the catch below returns that failure.
            scope.getOrReturn(tiffGenerator.beginGenerationToBuffer(parameters))
            for (image in images) {
                // Pages are added in list order, so the TIFF's page order matches the images list.
                scope.getOrReturn(tiffGenerator.addPage(image, binarize))
            }
            Result.Success(scope.getOrReturn(tiffGenerator.endGenerationToBuffer()))
        } catch (failure: Result.Failure) {
            failure
        } catch (e: Throwable) {
            // Any other exception becomes UnknownError, with a fixed text when the message is
            // null.
            Result.UnknownError(e.message ?: "Unknown error")
        }
    }

    fun exportDocument(
        document: Document,
        file: File?,
        parameters: TiffGeneratorParameters,
    ): Result<Unit> = try {
        // Page URIs are converted to files in page order, so page order carries through to the
        // TIFF.
        val images = document
            .pages
            .map { it.documentFileUri }
            .map { it.toFile() }
            .toList()

        // A null file falls back to the document's own tiffUri as the target.
        writeImagesToFile(
            sourceImages = images,
            encrypt = fileIOProcessor.useEncryption,
            targetFile = file ?: document.tiffUri.toFile(),
            parameters = parameters,
        )
    } catch (e: IOException) {
        (logger).logException(e)
        Result.IoError(e.message ?: "IO error")
    }

    @Suppress("NestedBlockDepth")
    fun writeImagesToFile(
        sourceImages: List<File>,
        encrypt: Boolean,
        targetFile: File,
        parameters: TiffGeneratorParameters = TiffGeneratorParameters(),
        binarize: PageBinarization = PageBinarization.ENABLED_IF_BINARIZATION_FILTER_SET,
    ): Result<Unit> = try {
        val scope = ReturnBlockScope()
        // Source images load with AUTO mode only when encryption is requested; otherwise
        // decryption is disabled.
        val mode = if (encrypt) EncryptionMode.AUTO else EncryptionMode.DISABLED
        val images = sourceImages.map { f ->
            ImageRef.fromPath(f.absolutePath, PathImageLoadOptions(encryptionMode = mode))
        }

        // Encrypted output is generated in memory and written through the file processor
        if (fileIOProcessor.useEncryption) {
            val result = try {
                generateTiffBytes(
                    images = images,
                    parameters = parameters,
                    binarize = binarize,
                )
            } catch (e: Throwable) {
                // Images are released before the exception is rethrown to the outer catches.
                closeAll(images, e)
                throw e
            }
            // Images are closed before the result is checked, so a failed Result still releases
            // them.
            closeAll(images, null)
            // A failed byte result throws its failure here, so nothing is written to the target
            // file.
            val bytes = scope.getOrReturn(result)
            fileIOProcessor.write(bytes, targetFile)
        } else {
            val result = try {
                generateTiffFile(
                    images = images,
                    targetFile = targetFile,
                    parameters = parameters,
                    binarize = binarize,
                )
            } catch (e: Throwable) {
                closeAll(images, e)
                throw e
            }
            closeAll(images, null)
            // A failed file result throws its failure and skips the Success below.
            scope.getOrReturn(result)
        }
        Result.Success(Unit)
    } catch (failure: Result.Failure) {
        failure
    } catch (e: IOException) {
        // Exceptions are mapped by type to matching Result errors; the order matters only because
        // Throwable must come last.
        Result.IoError(e.message ?: "IO error")
    } catch (e: IllegalStateException) {
        Result.IllegalStateError(e.message ?: "Illegal state error")
    } catch (e: IllegalArgumentException) {
        Result.InvalidArgumentError(e.message ?: "Invalid argument error")
    } catch (e: Throwable) {
        Result.UnknownError(e.message ?: "Unknown error")
    }

    // Closes every image; close errors are attached to the given cause or to the first close error
    private fun closeAll(images: List<ImageRef>, cause: Throwable?) {
        // Starting from cause means every close error is suppressed onto it; with no cause, the
        // first close error takes that role.
        var closeError = cause
        for (image in images) {
            try {
                image.close()
            } catch (e: Throwable) {
                val first = closeError
                if (first != null) {
                    first.addSuppressed(e)
                } else {
                    closeError = e
                }
            }
        }
    }

    fun generateTiffFile(
        images: List<ImageRef>,
        targetFile: File,
        parameters: TiffGeneratorParameters = TiffGeneratorParameters(),
        binarize: PageBinarization = PageBinarization.ENABLED_IF_BINARIZATION_FILTER_SET,
    ): Result<Unit> {
        val writer = tiffWriter
        if (writer !is Result.Success) {
            @Suppress("UNCHECKED_CAST")
            return writer as Result<Unit>
        }
        return try {
            val scope = ReturnBlockScope()
            val tiffGenerator = writer.data
            // This inner try logs an IOException from begin, addPage or end and returns IoError;
            // other exceptions reach the outer catches.
            try {
                scope.getOrReturn(tiffGenerator.beginGenerationToFile(targetFile.absolutePath, parameters))
                for (image in images) {
                    scope.getOrReturn(tiffGenerator.addPage(image, binarize))
                }
                scope.getOrReturn(tiffGenerator.endGenerationToFile())
                Result.Success(Unit)
            } catch (e: IOException) {
                logger.logException(e)
                Result.IoError(e.message ?: "IO error")
            }
        } catch (failure: Result.Failure) {
            // The failure thrown by getOrReturn is returned as the method's result.
            failure
        } catch (e: Throwable) {
            Result.UnknownError(e.message ?: "Unknown error")
        }
    }
}
