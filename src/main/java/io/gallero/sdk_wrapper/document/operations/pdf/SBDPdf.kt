/*
 * Turns JSON requests into PDF files, built either from a stored document or from a list of
 * images. Each public entry point first gets license info. Inside SBWrapper.runFunction, it then
 * deserializes and checks the arguments on the calling thread and queues the generation on
 * SBWrapper.threadPool. The background step chooses the OCR or the plain generator. It reports the
 * PDF's file URI string, or the error, to the delegate on the main thread.
 */
package io.gallero.sdk_wrapper.document.operations.pdf

import android.net.Uri
import androidx.core.net.toFile
import io.gallero.sdk.docprocessing.Document
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.ocr.OcrEngineManager
import io.gallero.sdk.pdfgeneration.PdfConfiguration
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.document.operations.configurations.SBDOcrConfiguration
import io.gallero.sdk_wrapper.exceptions.SBWrapperError
import io.gallero.sdk_wrapper.extensions.deserialize
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import org.json.JSONObject
import java.io.File

object SBDPdf {
    /**
     *
     * Generates a pdf from a list of images
     *
     *
     */
    @JvmStatic
    fun generateFromImages(argsAsJson: JSONObject, resultDelegate: SBResultDelegate) {
        // A null license info ends the call here, and no work is queued.
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            startGenerateFromImages(argsAsJson, resultDelegate)
        }
    }

    @JvmStatic
    fun createFromDocument(paramsAsJson: JSONObject, resultDelegate: SBResultDelegate) {
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            startCreateFromDocument(paramsAsJson, resultDelegate)
        }
    }

    private fun startCreateFromDocument(json: JSONObject, delegate: SBResultDelegate) {
        val params = json.deserialize(SBDPdfFromDocumentParams::class.java)

        // The languages are checked before queuing, so a failure here is thrown on the calling
        // thread inside runFunction instead of being sent from the pool.
        params.ocrConfiguration?.checkLanguageList()
        SBWrapper.threadPool.execute { runCreateFromDocument(params, delegate) }
    }

    private fun startGenerateFromImages(json: JSONObject, delegate: SBResultDelegate) {
        val arguments = json.deserialize(SBDCreatePdfFromImagesArguments::class.java)
        // An empty images list is rejected at once, before any background work starts.
        if (arguments.images.isEmpty()) throw SBWrapperError.NoImages()

        arguments.ocrConfiguration?.checkLanguageList()
        SBWrapper.threadPool.execute { runGenerateFromImages(arguments, delegate) }

    }

    /**
     * Runs on a pool thread. Every outcome goes to the delegate as a result or a failure,
     * including exceptions from loading the document or generating the PDF.
     */
    private fun runCreateFromDocument(params: SBDPdfFromDocumentParams, delegate: SBResultDelegate) {
        try {
            val document = SBDWrapper.documentApi.loadDocument(params.documentUuid)
                .getOrThrow()
            // With an OCR configuration the OCR generator is used; when it is null, the elvis
            // operator falls through to the plain generator.
            val pdfFile = params.ocrConfiguration?.let {
                generatePdfWithOcr(document, params.pdfConfiguration, it)
            } ?: generatePdf(document, params.pdfConfiguration)
            // The generator writes to the document's pdfUri, so that file must exist before its
            // URI is reported; a missing file becomes PdfNotCreated and is sent as a failure.
            if (pdfFile.exists()) SBResultDelegate.sendResultOnMainThread(delegate, Uri.fromFile(pdfFile).toString())
            else throw SBWrapperError.PdfNotCreated(params.documentUuid)
        } catch (throwable: Throwable) {
            SBResultDelegate.sendFailureOnMainThread(delegate, throwable)
        }
    }

    private fun runGenerateFromImages(arguments: SBDCreatePdfFromImagesArguments, delegate: SBResultDelegate) {
        // Declared outside the try block so that the finally block can close the refs that were
        // created.
        var images: List<ImageRef>? = null

        try {
            images = arguments.images.map { it.imageRef }
            val pdfFile = arguments.ocrConfiguration?.let {
                generatePdfFromImageRefsWithOcr(images, arguments.pdfConfiguration, it)
            } ?: generatePdfFromImageRefs(images, arguments.pdfConfiguration)
            SBResultDelegate.sendResultOnMainThread(delegate, Uri.fromFile(pdfFile).toString())
        } catch (throwable: Throwable) {
            SBResultDelegate.sendFailureOnMainThread(delegate, throwable)
        } finally {
            // Each ImageRef is closed after success or failure, once the result or the error has
            // been handed to the delegate.
            images?.forEach {
                it.close()
            }
        }
    }

    private fun generatePdf(document: Document, pdfConfig: PdfConfiguration?): File {
        // The generate result is only checked for failure; the output path comes from
        // document.pdfUri. A null config falls back to PdfConfiguration.default().
        SBDWrapper.pdfGenerator.generate(document, pdfConfig ?: PdfConfiguration.default())
            .getOrThrow()
        return document.pdfUri.toFile()
    }

    private fun generatePdfWithOcr(document: Document, pdfConfig: PdfConfiguration?, ocrConfiguration: SBDOcrConfiguration): File {
        // Null language entries are dropped and duplicates merge in the set, so a list of eng,
        // null, eng yields the single language eng.
        SBDWrapper.pdfGeneratorWithOcr(OcrEngineManager.OcrConfig(ocrConfiguration.engineMode, ocrConfiguration.languages.filterNotNull().toSet()))
            .generate(document, pdfConfig ?: PdfConfiguration.default())
            .getOrThrow()
        return document.pdfUri.toFile()
    }

    /**
     * Unlike the document path, the generator returns the File itself.
     */
    private fun generatePdfFromImageRefs(imageRefs: List<ImageRef>, pdfConfig: PdfConfiguration?): File {
        return SBDWrapper.pdfGenerator.generateFromImageRefs(imageRefs, pdfConfig ?: PdfConfiguration.default())
            .getOrThrow()
    }

    private fun generatePdfFromImageRefsWithOcr(imageRefs: List<ImageRef>, pdfConfig: PdfConfiguration?, ocrConfiguration: SBDOcrConfiguration): File {
        return SBDWrapper.pdfGeneratorWithOcr(OcrEngineManager.OcrConfig(ocrConfiguration.engineMode, ocrConfiguration.languages.filterNotNull().toSet()))
            .generateFromImageRefs(imageRefs, pdfConfig ?: PdfConfiguration.default())
            .getOrThrow()
    }
}
