/*
 * Scans one image for an MRZ and delivers the outcome to a delegate. recognize gates the work on
 * license info, then recognizeInBackground parses the JSON arguments on the caller's thread and
 * submits runRecognition to the shared pool. There the shared scanner is configured, run on the
 * image, and either the result JSON or the caught error is posted on the main thread.
 */
package io.gallero.sdk_wrapper.document.operations.recognizers.mrz

import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.extensions.deserialize
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate.Companion.sendFailureOnMainThread
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate.Companion.sendResultOnMainThread

import org.json.JSONObject

object SBDMrzRecognizer {

    fun recognizeInBackground(json: JSONObject, delegate: SBResultDelegate) {
        val args = json.deserialize(SBDMrzRecognizeOnImageArgs::class.java)
        SBWrapper.threadPool.execute { runRecognition(args, delegate) }
    }

    /**
     * A configuration, scan or send error inside this block ends up in onFailure, so the delegate
     * receives exactly one outcome.
     */
    private fun runRecognition(args: SBDMrzRecognizeOnImageArgs, delegate: SBResultDelegate) {
        runCatching {
            val recognizer = SBDWrapper.mrzScanner

            recognizer.setConfiguration(args.configuration).getOrThrow()

            // The image reference and the scan result are both closed by use after their blocks,
            // on success or on failure.
            args.image.imageRef
                .use { imageRef ->
                    recognizer.run(imageRef)
                        .getOrThrow()
                        .use { result -> SBResultDelegate.sendResultOnMainThread(delegate, result.toJson()) }
                }
        }.onFailure { SBResultDelegate.sendFailureOnMainThread(delegate, it) }
    }

    @JvmStatic
    fun recognize(argsAsJson: JSONObject, resultDelegate: SBResultDelegate) {
        // A null license info returns without scanning; otherwise the scan goes through
        // runFunction.
        SBDWrapper.getLicenseInfoOrReject(resultDelegate)?.let {
            SBWrapper.runFunction(
                licenseInfo = it,
                resultDelegate = resultDelegate,
                functionCall = { recognizeInBackground(argsAsJson, resultDelegate) }
            )
        }
    }
}
