package io.gallero.sdk_wrapper.barcode.operations.detection

import io.gallero.sdk.barcode.BarcodeScanner
import io.gallero.sdk.barcode.BarcodeScannerResult
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.licensing.LicenseInfo
import io.gallero.sdk.pdf.PdfImagesExtractor
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.extensions.deserialize
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.utils.SBStorageUtils
import java.io.File
import java.util.UUID
import org.json.JSONObject

object SBDetectBarcodes {
    /**
     * Schedules barcode detection on a specified image.
     * This function is designed to offload work to a separate thread,
     * ensuring that the main thread remains available for handling user interactions.
     *
     * @param argsAsJson JSON object containing the arguments for the operation.
     * @param barcodeDetector - the barcode scanner to use
     * @param resultDelegate - the delegate which provides the asynchronous result of this operation.
     */
    private fun scheduleImageDetection(
        argsAsJson: JSONObject,
        barcodeDetector: BarcodeScanner,
        resultDelegate: SBResultDelegate
    ) {
        val args = argsAsJson.deserialize(SBDetectBarcodesOnImageArguments::class.java)

        // The configuration is applied on the caller's thread, so a bad configuration fails
        // synchronously and reaches runFunction's failure path.
        barcodeDetector.setConfiguration(args.configuration).getOrThrow()

        // Detection runs on the pool; its errors are reported by detectBarcodesOnImage itself.
        SBWrapper.threadPool.execute {
            detectBarcodesOnImage(args, resultDelegate, barcodeDetector)
        }
    }


    /**
     * Schedules barcode detection on a given PDF document by converting it into images
     * and processing each image for barcode detection. This method enqueues the barcode
     * detection tasks on a separate thread, freeing up the main thread for UI interactions.
     *
     * @param argsAsJson JSON object containing the document to convert into images and process for barcodes.
     * @param pdfImagesExtractor A [PdfImagesExtractor] responsible for converting the PDF document into a collection of images.
     * @param resultDelegate A [SBResultDelegate] that will be used to provide the asynchronous result of barcode detection.
     * @param barcodeDetector A [BarcodeScanner] used for detecting barcodes on the individual images extracted from the PDF document.
     */
    private fun schedulePdfDetection(
        argsAsJson: JSONObject,
        pdfImagesExtractor: PdfImagesExtractor,
        resultDelegate: SBResultDelegate,
        barcodeDetector: BarcodeScanner
    ) {
        // Deserialization errors surface synchronously; the PDF work and its configuration happen
        // on the pool.
        val args = argsAsJson.deserialize(SBDetectBarcodesOnPdfArguments::class.java)

        SBWrapper.threadPool.execute {
            detectBarcodesOnPdf(args, pdfImagesExtractor, resultDelegate, barcodeDetector)
        }
    }



    /**
     * Performs barcode detection on an image.
     *
     * @param args - the SBDetectBarcodesOnImageArguments containing the arguments for this operation.
     * @param resultDelegate - the delegate which provides the asynchronous result of this operation.
     * @param barcodeDetector - the barcode scanner to use
     */
    private fun detectBarcodesOnImage(
        args: SBDetectBarcodesOnImageArguments,
        resultDelegate: SBResultDelegate,
        barcodeDetector: BarcodeScanner,
    ) {
        // Building the image is caught separately so a bad source is reported without attempting
        // detection.
        val image = try {
            args.image.imageRef
        } catch (error: Throwable) {
            LoggerProvider.getLogger().e(SBWrapper.loggerTag, error.message)
            SBResultDelegate.sendFailureOnMainThread(resultDelegate, error)
            return
        }

        val result: BarcodeScannerResult
        try {
            // The image is closed after detection and the scanner result is closed after sending,
            // so the JSON is produced before either is released.
            image.use {
                barcodeDetector.run(image).getOrThrow().use {
                    result = it

                    SBResultDelegate.sendResultOnMainThread(resultDelegate, result.toJson())
                }
            }
        } catch (error: Throwable) {
            LoggerProvider.getLogger().e(SBWrapper.loggerTag, error.message)
            SBResultDelegate.sendFailureOnMainThread(resultDelegate, error)
            return
        }
    }

    /**
     * Processes a PDF document to extract images and detect barcodes on each image.
     * This method first converts the PDF document into a series of images, then uses
     * a barcode scanner to detect barcodes on each image. The results from all images
     * are combined into a single result object.
     *
     * @param args An [SBDetectBarcodesOnPdfArguments] object containing the document to convert into images and process for barcodes.
     * @param pdfImagesExtractor A [PdfImagesExtractor] responsible for converting the PDF document into a collection of images.
     * @param resultDelegate A [SBResultDelegate] that will be used to provide the asynchronous result of barcode detection.
     * @param barcodeDetector A [BarcodeScanner] used for detecting barcodes on the individual images extracted from the PDF document.
     */
    private fun detectBarcodesOnPdf(
        args: SBDetectBarcodesOnPdfArguments,
        pdfImagesExtractor: PdfImagesExtractor,
        resultDelegate: SBResultDelegate,
        barcodeDetector: BarcodeScanner
    ) {

        // lateinit so finally can reach it; if creating the File throws first, the cleanup access
        // throws and runCatching absorbs it.
        lateinit var imagesOutputUrl: File
        try {
            // Extract images
            imagesOutputUrl = File(SBStorageUtils.getTmpFilesDirectory(), UUID.randomUUID().toString())
            imagesOutputUrl.mkdirs()

            // Pages whose uri has no path, or whose image cannot be loaded, are skipped silently
            // rather than failing the whole document.
            val barcodes = pdfImagesExtractor.imageUrlsFromPdf(
                args.pdfFile,
                imagesOutputUrl,
                "image",
                quality = 100
            ).mapNotNull { uri ->
                val page = ImageRef.fromPath(uri.path ?: return@mapNotNull null) ?: return@mapNotNull null
                page.use {
                    // The configuration is reapplied on each page, after the scan has moved to the
                    // pool thread.
                    barcodeDetector.setConfiguration(args.configuration).getOrThrow()
                    return@use barcodeDetector.run(page).getOrThrow().barcodes
                }
            }.flatten()

            // Merge the results
            val result = BarcodeScannerResult(barcodes, barcodes.isNotEmpty())

            // Converted to JSON inside use so the merged result is closed once serialized.
            SBResultDelegate.sendResultOnMainThread(resultDelegate, result.use { it.toJson() })
        }
        catch (error : Throwable) {
            LoggerProvider.getLogger().e(SBWrapper.loggerTag, error.message)
            SBResultDelegate.sendFailureOnMainThread(resultDelegate, error)
        }
        finally {
            //Cleanup
            args.deleteTmpPdfFile()
            // Pages are extracted into a folder of this scan's own, so the images that
            // extractImagesFromPdf answered stay in place.
            runCatching { imagesOutputUrl.deleteRecursively() }
        }
    }

    fun detectOnImage(
        licenseInfo: LicenseInfo,
        argsAsJson: JSONObject,
        barcodeDetector: BarcodeScanner,
        resultDelegate: SBResultDelegate
    ): Unit? = SBWrapper.runFunction(
        licenseInfo = licenseInfo,
        resultDelegate = resultDelegate,
    ) {
        // Returns after scheduling; the detection result arrives later through resultDelegate.
        scheduleImageDetection(
            argsAsJson, barcodeDetector, resultDelegate
        )
    }

    fun detectOnPdf(
        licenseInfo: LicenseInfo,
        argsAsJson: JSONObject,
        pdfImagesExtractor: PdfImagesExtractor,
        barcodeDetector: BarcodeScanner,
        resultDelegate: SBResultDelegate
    ): Unit? = SBWrapper.runFunction(
        licenseInfo = licenseInfo,
        resultDelegate = resultDelegate,
    ) {
        schedulePdfDetection(
            argsAsJson, pdfImagesExtractor, resultDelegate, barcodeDetector
        )
    }

}
