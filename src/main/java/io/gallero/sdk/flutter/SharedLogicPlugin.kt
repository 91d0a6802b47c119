/*
 * Routes Flutter method-channel calls for barcode document parsing, barcode detection on images
 * and PDFs, image data reading and snapshots to the SDK wrapper. onMethodCall matches the method
 * name and passes the call to a private handler. That handler moves to the Default dispatcher,
 * turns the call's argument map into a JSONObject and hands it to the wrapper along with a
 * delegate that wraps the channel result. Failures are sent back as a channel error on the Main
 * dispatcher and logged.
 */
package io.gallero.sdk.flutter

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.gallero.sdk.flutter.utils.GalleroSDKPluginResultDelegate
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk_wrapper.document.operations.barcode.detection.SBDBarcodesDetection
import io.gallero.sdk_wrapper.document.operations.barcode.parsing.SBDBarcodeDocumentParser
import io.gallero.sdk_wrapper.document.operations.image_operations.SBDImageOperations
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Members of ICoroutineActivityResultHandler are forwarded to the given coroutineResultHandler, so
 * this class adds only the method routing.
 */
class SharedLogicPlugin(
    coroutineResultHandler: CoroutineResultHandler
) : ISdkSubplugin, ICoroutineActivityResultHandler by coroutineResultHandler {

    /**
     * Returns true once a handler has run, and false for a null or unrecognised method name, in
     * which case result is not touched here.
     */
    override suspend fun onMethodCall(call: MethodCall, result: MethodChannel.Result): Boolean {
        val method = call.method ?: return false
        // The else branch returns from onMethodCall directly; every other branch yields Unit,
        // which the trailing let replaces with true.
        return when (method) {
            "parseBarcodeDocument" -> parseBarcodeDocument(call, result)
            "scanBarcodeFromImage" -> scanBarcodeFromImage(call, result)
            "scanBarcodeFromPdf" -> scanBarcodeFromPdf(call, result)
            "readImageData" -> readImageData(call, result)
            "makeSnapshot" -> makeSnapshot(result)
            else -> return false
        }.let { true }
    }
    /**
     * Takes no call arguments, only the channel result to wrap in the delegate.
     */
    private suspend fun makeSnapshot(methodResult: MethodChannel.Result) {
        withContext(Dispatchers.Default) {
            SBDImageOperations.makeSnapshot(GalleroSDKPluginResultDelegate(methodResult))
        }
    }

    private suspend fun parseBarcodeDocument(call: MethodCall, methodResult: MethodChannel.Result) {
        withContext(Dispatchers.Default) {
            try {
                // The cast throws if arguments is not a Map (including null), and that exception
                // lands in the catch below like any failure from the wrapper.
                val json = JSONObject(call.arguments as Map<*, *>)
                SBDBarcodeDocumentParser.parseDocument(json, GalleroSDKPluginResultDelegate(methodResult))
            } catch (e: Throwable) {
                // Errors are reported back on the main thread
                withContext(Dispatchers.Main) {
                    // The error code is this fixed string whatever the caught type, with the
                    // exception message as detail.
                    methodResult.error("IllegalStateException", e.message, null)
                    LoggerProvider.getLogger().logException(e)
                }
            }
        }
    }

    private suspend fun readImageData(call: MethodCall, methodResult: MethodChannel.Result)  {
        withContext(Dispatchers.Default) {
            try {
                val json = JSONObject(call.arguments as Map<*, *>)
                SBDImageOperations.getImageData(json, GalleroSDKPluginResultDelegate(methodResult))
            } catch (e: Throwable) {
                withContext(Dispatchers.Main) {
                    methodResult.error("IllegalStateException", e.message, null)
                    LoggerProvider.getLogger().logException(e)
                }
            }
        }
    }

    private suspend fun scanBarcodeFromImage(call: MethodCall, methodResult: MethodChannel.Result)  {
        withContext(Dispatchers.Default) {
            try {
                val json = JSONObject(call.arguments as Map<*, *>)
                // Same flow as parseBarcodeDocument; only the wrapper entry point differs, with
                // detectOnPdf used in scanBarcodeFromPdf.
                SBDBarcodesDetection.detectOnImage(json, GalleroSDKPluginResultDelegate(methodResult))
            } catch (e: Throwable) {
                withContext(Dispatchers.Main) {
                    methodResult.error("IllegalStateException", e.message, null)
                    LoggerProvider.getLogger().logException(e)
                }
            }
        }
    }

    private suspend fun scanBarcodeFromPdf(call: MethodCall, methodResult: MethodChannel.Result)  {
        withContext(Dispatchers.Default) {
            try {
                val json = JSONObject(call.arguments as Map<*, *>)
                SBDBarcodesDetection.detectOnPdf(json, GalleroSDKPluginResultDelegate(methodResult))
            } catch (e: Throwable) {
                withContext(Dispatchers.Main) {
                    methodResult.error("IllegalStateException", e.message, null)
                    LoggerProvider.getLogger().logException(e)
                }
            }
        }
    }
}
