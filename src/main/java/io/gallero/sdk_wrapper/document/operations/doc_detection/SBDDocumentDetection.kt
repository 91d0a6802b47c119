/*
 * Runs document detection on an image in two ways. scanFromImage checks the license and
 * deserializes JSON arguments. It then configures the shared SBDWrapper.documentScanner on
 * SBWrapper.threadPool, scans, and sends the result JSON or an error to the delegate on the main
 * thread. scanFromBitmap is synchronous: it wraps a bitmap, scans it and returns only the
 * detection result, and its errors go straight to the caller. scanFromBitmap sets no
 * configuration, so it scans with whatever configuration the scanner currently holds, such as one
 * left by an earlier scanFromImage call.
 */
package io.gallero.sdk_wrapper.document.operations.doc_detection

import android.graphics.Bitmap
import io.gallero.sdk.documentscanner.DocumentDetectionResult
import io.gallero.sdk.documentscanner.DocumentScanner
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.extensions.deserialize
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate.Companion.sendFailureOnMainThread
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate.Companion.sendResultOnMainThread
import org.json.JSONObject

object SBDDocumentDetection {

    @JvmStatic
    fun scanFromImage(argsAsJson: JSONObject, resultDelegate: SBResultDelegate) {
        val licenseInfoOrReject = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return

        SBWrapper.runFunction(licenseInfoOrReject, resultDelegate) {
            scanFromJson(argsAsJson, resultDelegate)
        }
    }
    private fun scanFromJson(argsAsJson: JSONObject, resultDelegate: SBResultDelegate) {
        val args = argsAsJson.deserialize(SBDDocumentDetectionFromImageArgs::class.java)
        SBWrapper.threadPool.execute {
            scanAndSendResult(args, resultDelegate)
        }
    }

    private fun scanAndSendResult(
        args: SBDDocumentDetectionFromImageArgs,
        resultDelegate: SBResultDelegate
    ) {
        // These are declared outside both try blocks so the first block can assign them and the
        // second can use them. A setup failure returns before any image is opened, so there is
        // nothing to close.
        val scanner: DocumentScanner
        val image: ImageRef

        try {
            scanner = SBDWrapper.documentScanner
            // This changes the shared scanner's configuration, which stays in effect for later
            // scans, including scanFromBitmap.
            scanner.setConfiguration(args.configuration).getOrThrow()
            image = args.image.imageRef
        } catch (error: Throwable) {
            SBResultDelegate.sendFailureOnMainThread(resultDelegate, error)
            // Returning here stops a second failure report and skips scanning with half-set state.
            return
        }

        try {
            // The scanning result is closed once serialized; the image stays open until the result is sent.
            image.use { imageRef ->
                val scanningResultJson = scanner.scan(imageRef).getOrThrow().use {
                    it.toJson()
                }
                SBResultDelegate.sendResultOnMainThread(resultDelegate, scanningResultJson)
            }
        } catch (error: Throwable) {
            SBResultDelegate.sendFailureOnMainThread(resultDelegate, error)
        }
    }

    @JvmStatic
    fun scanFromBitmap(bitmap: Bitmap): DocumentDetectionResult {
        // The ImageRef is closed by use even if the scan throws, and the exception then reaches
        // the caller.
        val imageRef = ImageRef.fromBitmap(bitmap)
        return imageRef.use {
            // Only detectionResult leaves this block; the scan result is closed once the value is
            // read.
            SBDWrapper.documentScanner.scan(it).getOrThrow().use { result -> result.detectionResult }
        }
    }
}
