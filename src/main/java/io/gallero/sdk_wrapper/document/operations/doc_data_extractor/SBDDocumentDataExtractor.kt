/*
 * Verifies a multi-part document given as JSON objects and reports the result through a delegate.
 * verifyDocument gets license info and runs verifyDocumentParts inside SBWrapper.runFunction.
 * verifyDocumentParts turns each JSON into a GenericDocument on the calling thread and rejects an
 * empty list. The verification then runs on SBWrapper.threadPool. The report JSON or the error is
 * sent back on the main thread.
 */
package io.gallero.sdk_wrapper.document.operations.doc_data_extractor

import io.gallero.common.Result
import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.extensions.deserialize
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate.Companion.sendFailureOnMainThread
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate.Companion.sendResultOnMainThread
import org.json.JSONObject

object SBDDocumentDataExtractor {

    @JvmStatic
    fun verifyDocument(documentPartsAsJsons: List<JSONObject>, resultDelegate: SBResultDelegate) {
        // A null license result ends the call here, so nothing is deserialized or scheduled.
        val licenseInfoOrReject = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return

        SBWrapper.runFunction(licenseInfoOrReject, resultDelegate) {
            verifyDocumentParts(documentPartsAsJsons, resultDelegate)
        }
    }

    private fun verifyDocumentParts(jsons: List<JSONObject>, resultDelegate: SBResultDelegate) {
        // Every element is deserialized before the empty check, so a malformed element throws
        // before any background work starts.
        val documentParts = jsons.map { json ->
            json.deserialize(GenericDocument::class.java)
        }
        // An empty input throws InvalidArgumentError inside the runFunction block and never
        // reaches the thread pool.
        if (documentParts.isEmpty()) {
            throw Result.InvalidArgumentError("documentParts list is empty")
        }
        // From this point, errors no longer propagate to the caller; verifyAndSendResult reports
        // them through the delegate.
        SBWrapper.threadPool.execute {
            verifyAndSendResult(resultDelegate, documentParts)
        }
    }

    private fun verifyAndSendResult(resultDelegate: SBResultDelegate, documentParts: List<GenericDocument>) {
        // Errors from verification, getOrThrow or toJson all go to sendFailureOnMainThread.
        try {
            val verificationReport = SBDWrapper.docDataExtractor.verifyDocument(documentParts).getOrThrow()
            SBResultDelegate.sendResultOnMainThread(resultDelegate, 
                verificationReport.toJson()
            )
        } catch (error: Throwable) {
            SBResultDelegate.sendFailureOnMainThread(resultDelegate, error)
        }
    }
}
