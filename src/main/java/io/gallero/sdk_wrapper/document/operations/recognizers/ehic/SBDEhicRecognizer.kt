/*
 * Recognizes a European health insurance card on an image given by a URI string, using settings
 * from a JSON object. It reports the outcome through an SBResultDelegate on the main thread. The
 * public method checks the license and hands a task to SBWrapper.runFunction. That task decodes
 * the bitmap and queues recognition on the wrapper's thread pool. The private overload configures
 * the shared recognizer, runs it and always recycles the bitmap.
 */
package io.gallero.sdk_wrapper.document.operations.recognizers.ehic

import android.graphics.Bitmap
import io.gallero.sdk.ehicscanner.EuropeanHealthInsuranceCardRecognizerConfiguration
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.document.extensions.toBitmapWithDecoding
import io.gallero.sdk_wrapper.exceptions.SBWrapperError
import io.gallero.sdk_wrapper.extensions.toValidUriOrNull
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import org.json.JSONObject

object SBDEhicRecognizer {

    @JvmStatic
    fun recognize(
        imageFileUri: String,
        configurationAsJSON: JSONObject,
        resultDelegate: SBResultDelegate
    ) {
        // A null license ends the call here, before any task is built.
        val license = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        // Runs when runFunction invokes it; an unparsable URI or a failed decode throws InvalidUri
        // out of the task.
        val task = {
            imageFileUri.toValidUriOrNull()?.toBitmapWithDecoding(SBWrapper.application!!.contentResolver)
                ?.let { image ->
                    SBWrapper.threadPool.execute {
                        // Recognition runs on the thread pool, so the task returns as soon as the
                        // bitmap is decoded.
                        recognize(image, imageFileUri, resultDelegate, configurationAsJSON)
                    }
                } ?: throw SBWrapperError.InvalidUri(imageFileUri)
        }
        SBWrapper.runFunction(
            licenseInfo = license,
            resultDelegate = resultDelegate,
            functionCall = task
        )
    }

    private fun recognize(
        image: Bitmap,
        imageFileUri: String,
        resultDelegate: SBResultDelegate,
        configurationAsJSON: JSONObject
    ) {
        try {
            val recognizer = SBDWrapper.ehicRecognizer
            // The configuration read from this call's JSON is set before each run.
            recognizer.setConfiguration(EuropeanHealthInsuranceCardRecognizerConfiguration(configurationAsJSON))
            // A null result becomes a ResultError naming the URI and is reported through the
            // failure path below.
            val result = recognizer.recognizeBitmap(image, 0)
                ?: throw SBWrapperError.ResultError("Cannot recognize EHIC on the given image: $imageFileUri")
            SBResultDelegate.sendResultOnMainThread(resultDelegate, result.toJson())
        } catch (e: Exception) {
            // Any exception, including one from building the configuration, is delivered as a
            // failure.
            SBResultDelegate.sendFailureOnMainThread(resultDelegate, e)
        } finally {
            // Runs on success and failure alike; the bitmap must not be used after this.
            image.recycle()
        }
    }

}
