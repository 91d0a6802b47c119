/*
 * Entry points for barcode detection on an image or a PDF. Each method checks the license, fetches
 * the components it needs from SBDWrapper and hands them to SBDetectBarcodes; if fetching a
 * component throws, the error goes to the delegate and the call ends.
 */
package io.gallero.sdk_wrapper.document.operations.barcode.detection

import io.gallero.sdk_wrapper.barcode.operations.detection.SBDetectBarcodes
import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import org.json.JSONObject

object SBDBarcodesDetection {

    @JvmStatic
    fun detectOnImage(argsAsJSON: JSONObject, resultDelegate: SBResultDelegate) {
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return

        // Getting the scanner can throw, so the error is sent to the delegate on the main thread
        // instead of reaching the caller.
        val scanner = try {
            SBDWrapper.barcodeScanner
        } catch (t: Throwable) {
            SBResultDelegate.sendFailureOnMainThread(resultDelegate, t)
            return
        }

        SBDetectBarcodes.detectOnImage(licenseInfo, argsAsJSON, scanner, resultDelegate)
    }

    @JvmStatic
    fun detectOnPdf(argsAsJSON: JSONObject, resultDelegate: SBResultDelegate) {
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return

        val scanner = try {
            SBDWrapper.barcodeScanner
        } catch (t: Throwable) {
            SBResultDelegate.sendFailureOnMainThread(resultDelegate, t)
            return
        }

        // The PDF path also needs the image extractor, fetched after the scanner, so a scanner
        // failure is the one reported.
        val pdfImageExtractor = try {
            SBDWrapper.pdfImagesExtractor
        } catch (t: Throwable) {
            SBResultDelegate.sendFailureOnMainThread(resultDelegate, t)
            return
        }

        SBDetectBarcodes.detectOnPdf(
            licenseInfo,
            argsAsJSON,
            pdfImageExtractor,
            scanner,
            resultDelegate
        )
    }
}
