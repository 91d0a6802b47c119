/*
 * Callback contract for reporting an asynchronous outcome, plus companion helpers that shape the
 * payload and deliver it on the main thread. A success either passes the raw value, or wraps it in
 * a JSONObject whose "status" is OK and whose RESULT_KEY holds the value. A cancellation resolves
 * with a JSONObject whose "status" is CANCELED. Failures always reject with an SBWrapperError.
 * Each payload is built on the calling thread, and only the delegate call is posted through
 * SBCommonUtils.runOnMainThread.
 */
package io.gallero.sdk_wrapper.interfaces

import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.enums.SBResultStatus
import io.gallero.sdk_wrapper.exceptions.SBWrapperError
import io.gallero.sdk_wrapper.utils.SBCommonUtils
import org.json.JSONArray
import org.json.JSONObject

/**
 * Receives one outcome per operation: onRejectPromise for errors, and onResolvePromise for
 * results, cancellations and plain success.
 */
interface SBResultDelegate {
    fun onRejectPromise(error: SBWrapperError?)
    fun onResolvePromise(result: Any?)
    companion object {
        private fun rejectDelegate(delegate: SBResultDelegate, e: SBWrapperError?){
            delegate.onRejectPromise(e)
        }

        private fun resolveCanceled(delegate: SBResultDelegate, json: JSONObject){
            delegate.onResolvePromise(json)
        }

        private fun resolveWithStatus(delegate: SBResultDelegate, json: JSONObject){
            delegate.onResolvePromise(json)
        }

        private fun resolveValue(delegate: SBResultDelegate, o: Any?){
            delegate.onResolvePromise(o)
        }

        // Logs, then resolves with the value unchanged; the default null is what
        // sendSuccessOnMainThread delivers.
        private fun postResult(resultDelegate: SBResultDelegate, result: Any? = null) {
            LoggerProvider.logger.i(
                SBWrapper.loggerTag,
                "Resolve delegate: $resultDelegate with result: $result"
            )
            SBCommonUtils.runOnMainThread {
                resolveValue(resultDelegate, result)
            }
        }

        // Logs at error level, then rejects on the main thread with the given error, which may be
        // null.
        private fun postFailure(
            failureResultDelegate: SBResultDelegate,
            wrapperError: SBWrapperError?
        ) {
            LoggerProvider.logger.e(
                SBWrapper.loggerTag,
                "Send failure for delegate: $failureResultDelegate with error: $wrapperError"
            )
            SBCommonUtils.runOnMainThread {
                rejectDelegate(failureResultDelegate, wrapperError)
            }
        }

        internal const val MESSAGE_KEY = "message"
        internal const val RESULT_KEY = "data"

        // Cancellation still goes through onResolvePromise, not onRejectPromise, so callers tell
        // it apart by the "status" field; MESSAGE_KEY is added only when a message is given, and
        // no log line is written.
        internal fun sendCanceledOnMainThread(
            resultDelegate: SBResultDelegate,
            message: String? = null
        ) {
            val json = JSONObject().apply {
                put("status", SBResultStatus.CANCELED.toString())
                if (message != null) {
                    put(MESSAGE_KEY, message)
                }
            }

            SBCommonUtils.runOnMainThread {
                resolveCanceled(resultDelegate, json)
            }
        }

        // Wraps any Throwable in SBWrapperError before rejecting.
        internal fun sendFailureOnMainThread(
            failureResultDelegate: SBResultDelegate,
            error: Throwable
        ) {
            postFailure(
                failureResultDelegate,
                SBWrapperError(error)
            )
        }

        internal fun sendResultOnMainThread(resultDelegate: SBResultDelegate, result: String) {
            postResult(resultDelegate, result)
        }

        // Unlike the plain sendResultOnMainThread overloads, the value is nested under RESULT_KEY
        // next to an OK status. For example, result "a" with no metadata yields {"status": OK,
        // "data": "a"}, and a "metadata" key is added only when metadata is non-null.
        internal fun sendResultWithStatusOnMainThread(
            resultDelegate: SBResultDelegate,
            result: Any,
            metadata: JSONObject? = null
        ) {
            LoggerProvider.logger.i(
                SBWrapper.loggerTag,
                "Resolve delegate: $resultDelegate with status and result: $result"
            )

            val json = JSONObject().apply {
                put("status", SBResultStatus.OK.toString())
                put(RESULT_KEY, result)
                // Add metadata if provided.
                if (metadata != null) {
                    put("metadata", metadata)
                }
            }

            SBCommonUtils.runOnMainThread {
                resolveWithStatus(resultDelegate, json)
            }
        }

        // Resolves with null, so the delegate gets no payload.
        internal fun sendSuccessOnMainThread(resultDelegate: SBResultDelegate) {
            postResult(resultDelegate)
        }

        // The message becomes a plain Throwable inside SBWrapperError, and a null message is
        // passed through as is.
        internal fun sendFailureOnMainThread(
            failureResultDelegate: SBResultDelegate,
            message: String?
        ) {
            postFailure(
                failureResultDelegate,
                SBWrapperError(
                    Throwable(
                        message
                    )
                )
            )
        }

        // The Boolean, JSONObject, JSONArray and String overloads all share postResult and deliver
        // the value without a status wrapper.
        internal fun sendResultOnMainThread(resultDelegate: SBResultDelegate, result: Boolean) {
            postResult(resultDelegate, result)
        }

        internal fun sendResultOnMainThread(resultDelegate: SBResultDelegate, result: JSONObject) {
            postResult(resultDelegate, result)
        }

        internal fun sendResultOnMainThread(resultDelegate: SBResultDelegate, result: JSONArray) {
            postResult(resultDelegate, result)
        }
    }
}
