/*
 * Runs check recognition on an image passed as JSON and sends the JSON result or the failure to a
 * delegate on the main thread. recognize checks the license, then arguments are deserialized on
 * the caller's thread and the scan is queued on the shared thread pool. The shared scanner is
 * reconfigured before each run.
 */
package io.gallero.sdk_wrapper.document.operations.recognizers.check

import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.extensions.deserialize
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import org.json.JSONObject

object SBDCheckRecognizer {
    fun submitCheckRecognition(
        argsAsJson: JSONObject,
        delegate: SBResultDelegate
    ) {
        // Parsing happens here, so argument errors throw to the caller rather than the delegate.
        val args = argsAsJson.deserialize<SBDCheckRecognizeOnImageArgs>()
        SBWrapper.threadPool.execute {
            scanCheckAndDeliver(args = args, delegate = delegate)
        }
    }

    private fun scanCheckAndDeliver(args: SBDCheckRecognizeOnImageArgs, delegate: SBResultDelegate) {
        try {
            val scanner = SBDWrapper.fennoNex
            // getOrThrow turns a failed result into an exception for the catch below.
            scanner.setConfiguration(args.configuration).getOrThrow()
            // use closes the image reference and the scan result after the reply, even when it
            // throws.
            args.image.imageRef.use { imageRef ->
                scanner.run(imageRef).getOrThrow().use { scanned ->
                    SBResultDelegate.sendResultOnMainThread(delegate, scanned.toJson())
                }
            }
        } catch (e: Throwable) {
            SBResultDelegate.sendFailureOnMainThread(delegate, e)
        }
    }

    /** Recognizes Check in the image. */
    @JvmStatic
    fun recognize(argsAsJson: JSONObject, resultDelegate: SBResultDelegate) {
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            submitCheckRecognition(argsAsJson, resultDelegate)
        }
    }
}
