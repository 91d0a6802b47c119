/*
 * Runs document quality analysis on one image and returns the result as JSON. After the license
 * check, the arguments are deserialized inside SBWrapper.runFunction and the analysis runs on
 * SBWrapper's thread pool, replying to the delegate on the main thread.
 */
package io.gallero.sdk_wrapper.document.operations.doc_analyzer

import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.extensions.deserialize
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import org.json.JSONObject

object SBDDocumentQualityAnalyzer {

    @JvmStatic
    fun analyzeOnImage(argsAsJson: JSONObject, resultDelegate: SBResultDelegate) {
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return

        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            analyzeInBackground(argsAsJson, resultDelegate)
        }
    }

    private fun analyzeInBackground(args: JSONObject, delegate: SBResultDelegate) {
        // Deserializing before the hand-off means bad arguments fail on this thread, not in the
        // pool task.
        val argsParsed = args.deserialize(SBDDocumentQualityAnalyzeOnImage::class.java)
        SBWrapper.threadPool.execute {
            runAnalysis(argsParsed, delegate)
        }
    }

    private fun runAnalysis(args: SBDDocumentQualityAnalyzeOnImage, delegate: SBResultDelegate) {
        // The configuration is applied to the shared analyzer before each run; if that fails, no
        // analysis is attempted.
        val analyzer = try {
            SBDWrapper.documentQualityAnalyzer
                .also { analyzer -> analyzer.setConfiguration(args.configuration).getOrThrow() }
        } catch (t: Throwable) {
            SBResultDelegate.sendFailureOnMainThread(delegate, t); return
        }

        try {
            // use closes the image reference and the result once the JSON is sent, even when an
            // exception is thrown.
            args.image.imageRef.use { ref ->
                analyzer.run(image = ref).getOrThrow().use {
                    it.let { result ->
                        val resultAsJsonObj = result.toJson()
                        SBResultDelegate.sendResultOnMainThread(delegate, resultAsJsonObj)
                    }
                }
            }
        } catch (t: Throwable) {
            SBResultDelegate.sendFailureOnMainThread(delegate, t)
        }
    }
}
