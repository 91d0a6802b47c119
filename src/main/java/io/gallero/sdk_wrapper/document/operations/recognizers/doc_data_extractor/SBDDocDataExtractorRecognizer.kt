/*
 * Runs document data extraction on one image and reports the JSON result to a delegate. recognize
 * checks the license first, then calls recognizeInBackground. That method parses the arguments on
 * the calling thread and queues runRecognition on the shared thread pool. runRecognition
 * configures the shared extractor, runs it on the image, and sends either the result or the thrown
 * failure back on the main thread.
 */
package io.gallero.sdk_wrapper.document.operations.recognizers.doc_data_extractor

import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.extensions.deserialize
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate.Companion.sendFailureOnMainThread
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate.Companion.sendResultOnMainThread

import org.json.JSONObject

object SBDDocDataExtractorRecognizer {

    fun recognizeInBackground(json: JSONObject, delegate: SBResultDelegate) {
        val args = json.deserialize(SBDDocDataExtractorRecognizeOnImageArgs::class.java)
        SBWrapper.threadPool.execute { runRecognition(args, delegate) }
    }

    /**
     * Everything inside runCatching, from configuring to sending the result, reports any thrown
     * error through the delegate rather than to the pool thread.
     */
    private fun runRecognition(args: SBDDocDataExtractorRecognizeOnImageArgs, delegate: SBResultDelegate) {
        runCatching {
            val recognizer = SBDWrapper.docDataExtractor

            // Configuration is applied before run so the shared extractor uses this call's
            // settings; getOrThrow turns a failed setup into an exception for runCatching.
            recognizer.setConfiguration(args.configuration).getOrThrow()

            // use closes the image reference and then the result when each block ends, even if an
            // exception escapes.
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
        // When license info comes back null, nothing further runs here; otherwise runFunction
        // receives that license together with the background call.
        SBDWrapper.getLicenseInfoOrReject(resultDelegate)?.let {
            SBWrapper.runFunction(
                licenseInfo = it,
                resultDelegate = resultDelegate,
                functionCall = { recognizeInBackground(argsAsJson, resultDelegate) }
            )
        }
    }
}
