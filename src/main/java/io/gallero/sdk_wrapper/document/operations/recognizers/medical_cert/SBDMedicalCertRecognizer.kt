/*
 * Scans a medical certificate from an image URI and reports the outcome as JSON through a result
 * delegate. recognize checks the license and then gives runFunction a task. That task decodes the
 * URI into a bitmap and queues scanAndReport on the wrapper's thread pool. scanAndReport runs the
 * scanner and sends either the JSON or the error on the main thread.
 */
package io.gallero.sdk_wrapper.document.operations.recognizers.medical_cert

import android.graphics.Bitmap
import android.net.Uri
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.medicalcertificate.MedicalCertificateScanningParameters
import io.gallero.sdk.medicalcertificate.MedicalCertificateScanningResult
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.document.extensions.toBitmapWithDecoding
import io.gallero.sdk_wrapper.exceptions.SBWrapperError
import io.gallero.sdk_wrapper.extensions.toValidUriOrNull
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import org.json.JSONObject

object SBDMedicalCertRecognizer {

    @JvmStatic
    fun recognize(
        imageFileUri: String,
        configurationAsJSON: JSONObject,
        resultDelegate: SBResultDelegate
    ) {
        // When no license info comes back, the method returns here and no task is built or run.
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return

        // Kept as a lambda so that the work, URI decoding included, runs only when runFunction
        // invokes it; an InvalidUri thrown inside propagates out of this lambda into runFunction.
        val taskOnActiveThread = {

            // Runs on the wrapper's thread pool; the bitmap is always recycled afterwards.
            fun scanAndReport(
                imageUriAsBitmap: Bitmap,
                configurationAsJSON: JSONObject,
                resultDelegate: SBResultDelegate
            ) {
                // The ImageRef and the scanning result are each closed by use whether the step
                // succeeds or throws, while the bitmap is freed separately in finally.
                try {
                    // A failed scan is turned into a failure so the delegate always gets one
                    // answer.
                    val result: MedicalCertificateScanningResult = ImageRef.fromBitmap(imageUriAsBitmap).use { image ->
                        SBDWrapper.medicalCertScanner.run(
                            image,
                            MedicalCertificateScanningParameters(
                                configurationAsJSON
                            )
                        ).getOrNull() ?: throw SBWrapperError.ResultError(
                            "Cannot recognize Medical Certificate."
                        )
                    }

                    // toJson runs inside use so the result is closed as soon as its JSON has been
                    // built.
                    val json = result.use { it.toJson() }
                    SBResultDelegate.sendResultOnMainThread(resultDelegate, json)

                } catch (e: Exception) {
                    // Catches the ResultError above, scanner exceptions and toJson failures alike,
                    // so each of them reaches the delegate as a failure.
                    SBResultDelegate.sendFailureOnMainThread(resultDelegate, e)
                } finally {
                    imageUriAsBitmap.recycle()
                }
            }

            fun decodeUriAndSchedule(
                imageFileUri: String,
                configurationAsJSON: JSONObject,
                resultDelegate: SBResultDelegate
            ) {
                // A null at either step, from an unparsable string or an image that cannot be
                // decoded, falls through to the InvalidUri throw below; application!! throws if
                // the wrapper holds no application.
                imageFileUri.toValidUriOrNull()?.let { imageUri: Uri ->
                    imageUri.toBitmapWithDecoding(
                        SBWrapper.application!!.contentResolver
                    )?.let { bitmap: Bitmap ->
                        SBWrapper.threadPool.execute {
                            scanAndReport(
                                imageUriAsBitmap = bitmap,
                                configurationAsJSON = configurationAsJSON,
                                resultDelegate = resultDelegate
                            )
                        }
                        // This local return from decodeUriAndSchedule skips the throw once the
                        // scan is queued; from then on the bitmap belongs to scanAndReport, which
                        // recycles it.
                        return
                    }
                }

                throw SBWrapperError.InvalidUri(imageFileUri)
            }

            decodeUriAndSchedule(
                imageFileUri = imageFileUri,
                configurationAsJSON = configurationAsJSON,
                resultDelegate = resultDelegate
            )
        }

        // The task only queues the scan, so recognize can return before any result or failure is
        // sent.
        SBWrapper.runFunction(licenseInfo, resultDelegate, functionCall = taskOnActiveThread)
    }

}
