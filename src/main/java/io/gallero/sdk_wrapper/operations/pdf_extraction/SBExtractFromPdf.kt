package io.gallero.sdk_wrapper.operations.pdf_extraction

import io.gallero.sdk.licensing.LicenseInfo
import io.gallero.sdk.pdf.PdfImagesExtractor
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.extensions.deserialize
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.utils.SBStorageUtils
import org.json.JSONArray
import org.json.JSONObject
import java.io.File

/**
 * Object that provides an operation to extract all contained images of a provided pdf file
 */
object SBExtractFromPdf {

    /**
     * Deserialize the arguments and run the extraction on the wrapper's thread pool
     */
    @JvmStatic
    fun extractImagesAsync(
        json: JSONObject,
        extractor: PdfImagesExtractor,
        delegate: SBResultDelegate
    ) {
        // Deserialization happens on the calling thread, so malformed json fails before any
        // background work starts.
        val arguments = json.deserialize(SBWrapperExtractFromPdfArguments::class.java)
        SBWrapper.threadPool.execute {
            runExtraction(arguments, extractor, delegate)
        }
    }

    /**
     * Run extraction operation, send the uri strings of the images and delete a temporary pdf copy
     */
    private fun runExtraction(
        arguments: SBWrapperExtractFromPdfArguments,
        extractor: PdfImagesExtractor,
        delegate: SBResultDelegate
    ) {
        try {
            // Each pdf gets its own subdirectory, so extractions from different files do not
            // overwrite each other's "image" outputs.
            val outputDirectory = File(
                /* parent = */ SBStorageUtils.getImagesFromPdfDirectory(),
                /* child = */ arguments.pdfFile.nameWithoutExtension
            ).apply { mkdirs() }
            // Output files share the base name "image" inside the per-pdf directory.
            val resultUris = extractor.imageUrlsFromPdf(
                /* pdfFile = */ arguments.pdfFile,
                /* outputDirectory = */ outputDirectory,
                /* fileNameWithoutExtension = */ "image",
                quality = arguments.options.quality,
                scaling = arguments.options.scaling
            )
            val uriStrings = resultUris.map {
                it.toString()
            }
            SBResultDelegate.sendResultOnMainThread(delegate, JSONArray(uriStrings))
        } catch (e: Throwable) {
            LoggerProvider.logger.e(SBWrapper.loggerTag, e.message)
            SBResultDelegate.sendFailureOnMainThread(delegate, e)
        } finally {
            // Runs on success and failure alike, so a temporary copy of a content uri never
            // outlives the operation.
            arguments.deleteTmpPdfFile()
        }
    }

    fun extractImages(
        licenseInfo: LicenseInfo,
        argsAsJSON: JSONObject,
        resultDelegate: SBResultDelegate,
        pdfImagesExtractor: PdfImagesExtractor
    ) = SBWrapper.runFunction(licenseInfo, resultDelegate) {
        extractImagesAsync(argsAsJSON, pdfImagesExtractor, resultDelegate)
    }
}
