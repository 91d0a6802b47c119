/*
 * Connects Flutter method-channel calls to the static Gallero SDK wrapper operations and their
 * ready-made scanner screens. onMethodCall looks up the method name in a fixed table and hands the
 * call to a private wrapper. Each wrapper casts the arguments to a map and converts them to a
 * JSONObject. It then passes that object, along with a GalleroSDKPluginResultDelegate built around
 * the call's result, to one SBD operation. Screen launches use the held activity, and activity
 * results that come back are forwarded to SBDRtuUi. Exceptions thrown before an operation returns
 * are caught, sent back as a channel error and logged, so a failed parse still gets a reply.
 */
package io.gallero.sdk.flutter

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResult
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry
import io.gallero.sdk.flutter.utils.GalleroSDKPluginResultDelegate
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk_wrapper.document.operations.doc_analyzer.SBDDocumentQualityAnalyzer
import io.gallero.sdk_wrapper.document.operations.doc_detection.SBDDocumentDetection
import io.gallero.sdk_wrapper.document.operations.document.SBDDocument
import io.gallero.sdk_wrapper.document.operations.image_filters.SBDImageFilters
import io.gallero.sdk_wrapper.document.operations.image_operations.SBDImageOperations
import io.gallero.sdk_wrapper.document.operations.ocr.SBDOcr
import io.gallero.sdk_wrapper.document.operations.pdf.SBDPdf
import io.gallero.sdk_wrapper.document.operations.pdf_extraction.SBDExtractFromPdf
import io.gallero.sdk_wrapper.document.operations.tif.SBDTiff
import io.gallero.sdk_wrapper.document.rtuui.SBDRtuUi
import kotlinx.coroutines.Deferred
import org.json.JSONException
import org.json.JSONObject

/**
 * Acts as an ISdkSubplugin that reports whether it took a call. ICoroutineActivityResultHandler is
 * implemented by class delegation to coroutineResultHandler, so any interface member not
 * overridden here runs on the handler passed in. Every start* route launches from the activity
 * given here.
 */
class GalleroSdkUiPlugin(
    val activity: Activity,
    private val coroutineResultHandler: CoroutineResultHandler
    ) : ISdkSubplugin, PluginRegistry.ActivityResultListener, ICoroutineActivityResultHandler by coroutineResultHandler {
    /**
     * Returns true as soon as a wrapper has been invoked, not when the SDK work finishes. The
     * reply to Dart is sent later through the result delegate, or by a catch block if something
     * throws first. For false, result is left untouched, so no reply has been sent. Although the
     * function is suspend, no branch suspends, because every wrapper is a plain function that runs
     * synchronously on the calling coroutine.
     */
    override suspend fun onMethodCall(call: MethodCall, result: MethodChannel.Result): Boolean {
        // A call with no method name is declined just like an unknown name; the when's else branch
        // would also return false for it.
        return if (call.method == null) {
            false
        } else when (call.method) {
            "applyFiltersOnImageRef" -> {
                applyFiltersOnImageRef(call, result)
                true
            }
            "applyFiltersOnImageFile" -> {
                applyFiltersOnImageFile(call, result)
                true
            }
            "resizeImageRef" -> {
                resizeImageRef(call, result)
                true
            }
            "resizeImageFile" -> {
                resizeImageFile(call, result)
                true
            }
            "rotateImageRef" -> {
                rotateImageRef(call, result)
                true
            }
            "rotateImageFile" -> {
                rotateImageFile(call, result)
                true
            }
            "cropImageRef" -> {
                cropImageRef(call, result)
                true
            }
            "analyzeDocumentQuality" -> {
                analyzeDocumentQuality(call, result)
                true
            }
            "cropImageFile" -> {
                cropImageFile(call, result)
                true
            }
            "detectDocumentOnImage" -> {
                // The channel name and the wrapper name differ here. Dart only sees the string, so
                // renaming either side must keep this mapping.
                detectDocument(call, result)
                true
            }
            "createDocumentFromLegacyPages" -> {
                createDocumentFromLegacyPages(call, result)
                true
            }
            "createDocument" -> {
                createDocument(call, result)
                true
            }
            "createDocumentFromPdf" -> {
                createDocumentFromPdf(call, result)
                true
            }
            "deleteDocument" -> {
                deleteDocument(call, result)
                true
            }
            "deleteAllDocuments" -> {
                deleteAllDocuments(call, result)
                true
            }
            "cloneDocument" -> {
                cloneDocument(call, result)
                true
            }
            "addPages" -> {
                addPages(call, result)
                true
            }
            "generatePdfFromDocument" -> {
                generatePdfFromDocument(call, result)
                true
            }
            "generateTiffFromDocument" -> {
                generateTiffFromDocument(call, result)
                true
            }
            "generatePdfFromImages" -> {
                generatePdfFromImages(call, result)
                true
            }
            "removePages" -> {
                removePages(call, result)
                true
            }
            "removeAllPages" -> {
                removeAllPages(call, result)
                true
            }
            "recognizeOcrOnImages" -> {
                recognizeOcrOnImages(call, result)
                true
            }
            "recognizeOcrOnDocument" -> {
                recognizeOcrOnDocument(call, result)
                true
            }
            "generateTiffFromImages" -> {
                generateTiffFromImages(call, result)
                true
            }
            "extractImagesFromPdf" -> {
                extractImagesFromPdf(call, result)
                true
            }
            "loadDocument" -> {
                loadDocument(call, result)
                true
            }
            "documentExists" -> {
                documentExists(call, result)
                true
            }
            "getStoredDocumentUuids" -> {
                getStoredDocumentUuids(call, result)
                true
            }
            "startDocumentScanner" -> {
                // Only the screen routes receive the activity, and they pass the held property
                // rather than a per-call one. They also use their own try/catch instead of
                // handleMethodCall.
                startDocumentScanner(activity, call, result)
                true
            }
            "startDocumentDataExtractor" -> {
                startDocumentDataExtractor(activity, call, result)
                true
            }
            "startTextPatternScanner" -> {
                startTextPatternScanner(activity, call, result)
                true
            }
            "startMrzScanner" -> {
                startMrzScanner(activity, call, result)
                true
            }
            "startVinScanner" -> {
                startVinScanner(activity, call, result)
                true
            }
            "startCreditCardScanner" -> {
                startCreditCardScanner(activity, call, result)
                true
            }
            "startFennoNex" -> {
                startFennoNex(activity, call, result)
                true
            }
            "startCroppingScreen" -> {
                startCroppingScreen(activity, call, result)
                true
            }
            "modifyPage" -> {
                modifyPage(call, result)
                true
            }
            "movePage" -> {
                movePage(call, result)
                true
            }
            else -> false
        }
    }

    /**
     * Overrides the delegated member but only forwards to the same coroutineResultHandler that
     * class delegation would use, so the behaviour matches the delegated default. The Deferred
     * completes whenever that handler completes it.
     */
    override fun launchIntent(activity: Activity, intent: Intent): Deferred<ActivityResult>  = coroutineResultHandler.launchIntent(activity, intent)

    /**
     * Implements Flutter's ActivityResultListener, where the Boolean tells the registry whether
     * this listener consumed the result. Every result is handed unchanged to SBDRtuUi, and this
     * class keeps no request codes of its own.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        return SBDRtuUi.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Error wrapper shared by every non-screen route. It runs action synchronously, so only
     * exceptions thrown before the action returns are caught; failures reported later must arrive
     * through the result delegate. Exception is caught here, not Throwable, so an Error propagates
     * out of onMethodCall. The lambdas passed in ignore both parameters and read call and
     * methodResult from the enclosing wrapper instead.
     */
    private fun handleMethodCall(call: MethodCall, methodResult: MethodChannel.Result, action: (MethodCall, MethodChannel.Result) -> Unit) {
        try {
            action(call, methodResult)
        } catch (e: Exception) {
            // Maps the exception class to a channel error code. The is-checks also match
            // subclasses: a NumberFormatException is an IllegalArgumentException and is reported
            // under that code. Anything else, including a failed cast of the arguments to Map,
            // becomes UnknownException. The message is passed as-is and may be null; details are
            // always null.
            methodResult.error(
                when (e) {
                    is JSONException -> "JsonException"
                    is IllegalArgumentException -> "IllegalArgumentException"
                    else -> "UnknownException"
                }, e.message, null
            )
            // Logging runs after the error reply, so the reply is already sent even if the logger
            // throws. A throw from the logger would escape this catch block.
            LoggerProvider.getLogger().logException(e)
        }
    }

    /**
     * Screen launchers differ from handleMethodCall in three ways. They catch Throwable, they
     * report every failure as ParseConfigException whatever its cause, and toString() turns a
     * missing message into the text "null". Only failures thrown before the SBDRtuUi call returns
     * reach this catch.
     */
    private fun startDocumentScanner(activity: Activity, call: MethodCall, methodResult: MethodChannel.Result) {
        try {
            // Arguments must be a map. Null or any other type throws here and ends up as
            // ParseConfigException.
            val callMap = call.arguments as Map<*, *>
            // Nested Dart maps and lists arrive as Java Map and List values, and JSONObject wraps
            // them as nested JSONObject and JSONArray entries.
            val parsedConfig = JSONObject(callMap)
            // A fresh delegate is bound to this call's result, and the scanner's outcome is
            // answered through it, not by this method.
            SBDRtuUi.startDocumentScanner(activity, parsedConfig, GalleroSDKPluginResultDelegate(methodResult))
        } catch (e: Throwable) {
            methodResult.error("ParseConfigException", e.message.toString(), null)
            LoggerProvider.getLogger().logException(e)
        }
    }

    /**
     * Same launch pattern as startDocumentScanner; only the SBDRtuUi entry point differs, so the
     * error code and its message handling are the same.
     */
    private fun startTextPatternScanner(activity: Activity, call: MethodCall, methodResult: MethodChannel.Result) {
        try {
            val callMap = call.arguments as Map<*, *>
            val parsedConfig = JSONObject(callMap)
            SBDRtuUi.startTextPatternScanner(activity, parsedConfig, GalleroSDKPluginResultDelegate(methodResult))
        } catch (e: Throwable) {
            methodResult.error("ParseConfigException", e.message.toString(), null)
            LoggerProvider.getLogger().logException(e)
        }
    }

    private fun startMrzScanner(activity: Activity, call: MethodCall, methodResult: MethodChannel.Result) {
        try {
            val callMap = call.arguments as Map<*, *>
            val parsedConfig = JSONObject(callMap)
            SBDRtuUi.startMrzScanner(activity, parsedConfig, GalleroSDKPluginResultDelegate(methodResult))
        } catch (e: Throwable) {
            methodResult.error("ParseConfigException", e.message.toString(), null)
            LoggerProvider.getLogger().logException(e)
        }
    }

    private fun startVinScanner(activity: Activity, call: MethodCall, methodResult: MethodChannel.Result) {
        try {
            val callMap = call.arguments as Map<*, *>
            val parsedConfig = JSONObject(callMap)
            SBDRtuUi.startVinScanner(activity, parsedConfig, GalleroSDKPluginResultDelegate(methodResult))
        } catch (e: Throwable) {
            methodResult.error("ParseConfigException", e.message.toString(), null)
            LoggerProvider.getLogger().logException(e)
        }
    }

    /**
     * Errors from the credit card screen launch are also reported as ParseConfigException, even
     * when the config parsed correctly and the launch itself failed.
     */
    private fun startCreditCardScanner(activity: Activity, call: MethodCall, methodResult: MethodChannel.Result) {
        try {
            val callMap = call.arguments as Map<*, *>
            val parsedConfig = JSONObject(callMap)

            SBDRtuUi.startCreditCardScanner(activity, parsedConfig, GalleroSDKPluginResultDelegate(methodResult))
        } catch (e: Throwable) {
            methodResult.error("ParseConfigException", e.message.toString(), null)
            LoggerProvider.getLogger().logException(e)
        }
    }

    private fun startDocumentDataExtractor(activity: Activity, call: MethodCall, methodResult: MethodChannel.Result) {
        try {
            val callMap = call.arguments as Map<*, *>
            val parsedConfig = JSONObject(callMap)

            SBDRtuUi.startDocumentDataExtractor(activity, parsedConfig, GalleroSDKPluginResultDelegate(methodResult))
        } catch (e: Throwable) {
            methodResult.error("ParseConfigException", e.message.toString(), null)
            LoggerProvider.getLogger().logException(e)
        }
    }

    /**
     * Follows the screen pattern, so it needs a map payload even if the screen needs no settings;
     * a null payload fails the cast.
     */
    private fun startFennoNex(activity: Activity, call: MethodCall, methodResult: MethodChannel.Result) {
        try {
            val callMap = call.arguments as Map<*, *>
            val parsedConfig = JSONObject(callMap)

            SBDRtuUi.startFennoNex(activity, parsedConfig, GalleroSDKPluginResultDelegate(methodResult))
        } catch (e: Throwable) {
            methodResult.error("ParseConfigException", e.message.toString(), null)
            LoggerProvider.getLogger().logException(e)
        }
    }

    /**
     * Like the scanner launches, this route is routed with the held activity and answers through
     * the delegate, not through a value returned here.
     */
    private fun startCroppingScreen(activity: Activity, call: MethodCall, methodResult: MethodChannel.Result) {
        try {
            val callMap = call.arguments as Map<*, *>
            val parsedConfig = JSONObject(callMap)
            SBDRtuUi.startCroppingScreen(activity, parsedConfig, GalleroSDKPluginResultDelegate(methodResult))
        } catch (e: Throwable) {
            methodResult.error("ParseConfigException", e.message.toString(), null)
            LoggerProvider.getLogger().logException(e)
        }
    }

    /**
     * Non-screen wrappers run inside handleMethodCall, so their errors carry typed codes instead
     * of ParseConfigException. For example, a JSONException thrown while building the arguments
     * reaches Dart with the code JsonException.
     */
    private fun applyFiltersOnImageRef(call: MethodCall, methodResult: MethodChannel.Result) {
        handleMethodCall(call, methodResult) { _, _ ->
            val callMap = call.arguments as Map<*, *>
            // Parsed once per call and never cached, so each operation sees only its own call's
            // arguments.
            val parsedArguments = JSONObject(callMap)

            // From here the delegate owns the reply for this call. The wrapper touches
            // methodResult again only if this line throws before returning.
            SBDImageFilters.applyFiltersOnImage(parsedArguments, GalleroSDKPluginResultDelegate(methodResult))
        }
    }

    /**
     * Twin of applyFiltersOnImageRef. The two share the same argument handling and differ only in
     * which SBDImageFilters method receives the JSON.
     */
    private fun applyFiltersOnImageFile(call: MethodCall, methodResult: MethodChannel.Result) {
        handleMethodCall(call, methodResult) { _, _ ->
            val callMap = call.arguments as Map<*, *>
            val parsedArguments = JSONObject(callMap)

            SBDImageFilters.applyFiltersOnImageFile(parsedArguments, GalleroSDKPluginResultDelegate(methodResult))
        }
    }

    /**
     * Resize, rotate and crop each have two wrappers that parse the same way and differ only in
     * the SBDImageOperations method they call. A new pair built in this shape gets
     * handleMethodCall's error codes automatically.
     */
    private fun resizeImageRef(call: MethodCall, methodResult: MethodChannel.Result) {
        handleMethodCall(call, methodResult) { _, _ ->
            val callMap = call.arguments as Map<*, *>
            val parsedArguments = JSONObject(callMap)

            SBDImageOperations.resizeImage(parsedArguments, GalleroSDKPluginResultDelegate(methodResult))
        }
    }

    private fun resizeImageFile(call: MethodCall, methodResult: MethodChannel.Result) {
        handleMethodCall(call, methodResult) { _, _ ->
            val callMap = call.arguments as Map<*, *>
            val parsedArguments = JSONObject(callMap)

            SBDImageOperations.resizeImageFile(parsedArguments, GalleroSDKPluginResultDelegate(methodResult))
        }
    }

    private fun rotateImageRef(call: MethodCall, methodResult: MethodChannel.Result) {
        handleMethodCall(call, methodResult) { _, _ ->
            val callMap = call.arguments as Map<*, *>
            val parsedArguments = JSONObject(callMap)

            SBDImageOperations.rotateImage(parsedArguments, GalleroSDKPluginResultDelegate(methodResult))
        }
    }

    private fun rotateImageFile(call: MethodCall, methodResult: MethodChannel.Result) {
        handleMethodCall(call, methodResult) { _, _ ->
            val callMap = call.arguments as Map<*, *>
            val parsedArguments = JSONObject(callMap)

            SBDImageOperations.rotateImageFile(parsedArguments, GalleroSDKPluginResultDelegate(methodResult))
        }
    }

    private fun cropImageRef(call: MethodCall, methodResult: MethodChannel.Result) {
        handleMethodCall(call, methodResult) { _, _ ->
            val callMap = call.arguments as Map<*, *>
            val parsedArguments = JSONObject(callMap)

            SBDImageOperations.cropImage(parsedArguments, GalleroSDKPluginResultDelegate(methodResult))
        }
    }

    private fun cropImageFile(call: MethodCall, methodResult: MethodChannel.Result) {
        handleMethodCall(call, methodResult) { _, _ ->
            val callMap = call.arguments as Map<*, *>
            val parsedArguments = JSONObject(callMap)

            SBDImageOperations.cropImageFile(parsedArguments, GalleroSDKPluginResultDelegate(methodResult))
        }
    }

    /**
     * The quality analysis is answered through the delegate like the other operations; nothing
     * here inspects its outcome.
     */
    private fun analyzeDocumentQuality(call: MethodCall, methodResult: MethodChannel.Result) {
        handleMethodCall(call, methodResult) { _, _ ->
            val callMap = call.arguments as Map<*, *>
            val parsedArguments = JSONObject(callMap)

            SBDDocumentQualityAnalyzer.analyzeOnImage(parsedArguments, GalleroSDKPluginResultDelegate(methodResult))
        }
    }

    /**
     * Reached from the channel name detectDocumentOnImage; the work is done by
     * SBDDocumentDetection.scanFromImage.
     */
    private fun detectDocument(call: MethodCall, methodResult: MethodChannel.Result) {
        handleMethodCall(call, methodResult) { _, _ ->
            val callMap = call.arguments as Map<*, *>
            val parsedArguments = JSONObject(callMap)

            SBDDocumentDetection.scanFromImage(parsedArguments, GalleroSDKPluginResultDelegate(methodResult))
        }
    }

    private fun createDocumentFromLegacyPages(call: MethodCall, methodResult: MethodChannel.Result) {
        handleMethodCall(call, methodResult) { _, _ ->
            val callMap = call.arguments as Map<*, *>
            val parsedArguments = JSONObject(callMap)

            SBDDocument.createFromLegacyPages(parsedArguments, GalleroSDKPluginResultDelegate(methodResult))
        }
    }

    /**
     * Reached from the channel name createDocument, and the document is built by
     * SBDDocument.createFromImages.
     */
    private fun createDocument(call: MethodCall, methodResult: MethodChannel.Result) {
        handleMethodCall(call, methodResult) { _, _ ->
            val callMap = call.arguments as Map<*, *>
            val parsedArguments = JSONObject(callMap)

            SBDDocument.createFromImages(parsedArguments, GalleroSDKPluginResultDelegate(methodResult))
        }
    }

    /**
     * Builds a stored document from PDF input through SBDDocument, unlike extractImagesFromPdf,
     * which goes to SBDExtractFromPdf.
     */
    private fun createDocumentFromPdf(call: MethodCall, methodResult: MethodChannel.Result) {
        handleMethodCall(call, methodResult) { _, _ ->
            val callMap = call.arguments as Map<*, *>
            val parsedArguments = JSONObject(callMap)

            SBDDocument.createFromPDF(parsedArguments, GalleroSDKPluginResultDelegate(methodResult))
        }
    }

    private fun deleteDocument(call: MethodCall, methodResult: MethodChannel.Result) {
        handleMethodCall(call, methodResult) { _, _ ->
            val callMap = call.arguments as Map<*, *>
            val parsedArguments = JSONObject(callMap)

            SBDDocument.delete(parsedArguments, GalleroSDKPluginResultDelegate(methodResult))
        }
    }

    /**
     * Never reads call.arguments, so a null payload succeeds here, where wrappers that cast the
     * arguments fail with UnknownException.
     */
    private fun deleteAllDocuments(call: MethodCall, methodResult: MethodChannel.Result) {
        handleMethodCall(call, methodResult) { _, _ ->
            SBDDocument.deleteAll(GalleroSDKPluginResultDelegate(methodResult))
        }
    }

    private fun cloneDocument(call: MethodCall, methodResult: MethodChannel.Result) {
        handleMethodCall(call, methodResult) { _, _ ->
            val callMap = call.arguments as Map<*, *>
            val parsedArguments = JSONObject(callMap)

            SBDDocument.clone(parsedArguments, GalleroSDKPluginResultDelegate(methodResult))
        }
    }

    private fun addPages(call: MethodCall, methodResult: MethodChannel.Result) {
        handleMethodCall(call, methodResult) { _, _ ->
            val callMap = call.arguments as Map<*, *>
            val parsedArguments = JSONObject(callMap)

            SBDDocument.addPages(parsedArguments, GalleroSDKPluginResultDelegate(methodResult))
        }
    }

    /**
     * PDF and TIFF output are split across SBDPdf and SBDTiff. Both use createFromDocument for
     * documents and generateFromImages for image lists.
     */
    private fun generatePdfFromDocument(call: MethodCall, methodResult: MethodChannel.Result) {
        handleMethodCall(call, methodResult) { _, _ ->
            val callMap = call.arguments as Map<*, *>
            val parsedArguments = JSONObject(callMap)

            SBDPdf.createFromDocument(parsedArguments, GalleroSDKPluginResultDelegate(methodResult))
        }
    }

    private fun generateTiffFromDocument(call: MethodCall, methodResult: MethodChannel.Result) {
        handleMethodCall(call, methodResult) { _, _ ->
            val callMap = call.arguments as Map<*, *>
            val parsedArguments = JSONObject(callMap)

            SBDTiff.createFromDocument(parsedArguments, GalleroSDKPluginResultDelegate(methodResult))
        }
    }

    private fun generatePdfFromImages(call: MethodCall, methodResult: MethodChannel.Result) {
        handleMethodCall(call, methodResult) { _, _ ->
            val callMap = call.arguments as Map<*, *>
            val parsedArguments = JSONObject(callMap)

            SBDPdf.generateFromImages(parsedArguments, GalleroSDKPluginResultDelegate(methodResult))
        }
    }

    private fun removePages(call: MethodCall, methodResult: MethodChannel.Result) {
        handleMethodCall(call, methodResult) { _, _ ->
            val callMap = call.arguments as Map<*, *>
            val parsedArguments = JSONObject(callMap)

            SBDDocument.removePages(parsedArguments, GalleroSDKPluginResultDelegate(methodResult))
        }
    }

    /**
     * Unlike deleteAllDocuments, this wrapper still parses arguments, so it needs a map payload to
     * reach SBDDocument.removeAllPages.
     */
    private fun removeAllPages(call: MethodCall, methodResult: MethodChannel.Result) {
        handleMethodCall(call, methodResult) { _, _ ->
            val callMap = call.arguments as Map<*, *>
            val parsedArguments = JSONObject(callMap)

            SBDDocument.removeAllPages(parsedArguments, GalleroSDKPluginResultDelegate(methodResult))
        }
    }

    /**
     * The OCR wrappers differ only in the SBDOcr entry point: one for images, one for a document.
     */
    private fun recognizeOcrOnImages(call: MethodCall, methodResult: MethodChannel.Result) {
        handleMethodCall(call, methodResult) { _, _ ->
            val callMap = call.arguments as Map<*, *>
            val parsedArguments = JSONObject(callMap)

            SBDOcr.recognizeOnImages(parsedArguments, GalleroSDKPluginResultDelegate(methodResult))
        }
    }

    private fun recognizeOcrOnDocument(call: MethodCall, methodResult: MethodChannel.Result) {
        handleMethodCall(call, methodResult) { _, _ ->
            val callMap = call.arguments as Map<*, *>
            val parsedArguments = JSONObject(callMap)

            SBDOcr.recognizeOnDocument(parsedArguments, GalleroSDKPluginResultDelegate(methodResult))
        }
    }

    private fun generateTiffFromImages(call: MethodCall, methodResult: MethodChannel.Result) {
        handleMethodCall(call, methodResult) { _, _ ->
            val callMap = call.arguments as Map<*, *>
            val parsedArguments = JSONObject(callMap)

            SBDTiff.generateFromImages(parsedArguments, GalleroSDKPluginResultDelegate(methodResult))
        }
    }

    private fun extractImagesFromPdf(call: MethodCall, methodResult: MethodChannel.Result) {
        handleMethodCall(call, methodResult) { _, _ ->
            val callMap = call.arguments as Map<*, *>
            val parsedArguments = JSONObject(callMap)

            SBDExtractFromPdf.extractImages(parsedArguments, GalleroSDKPluginResultDelegate(methodResult))
        }
    }

    /**
     * Loading and the exists check both receive the parsed map and reply only through the
     * delegate.
     */
    private fun loadDocument(call: MethodCall, methodResult: MethodChannel.Result) {
        handleMethodCall(call, methodResult) { _, _ ->
            val callMap = call.arguments as Map<*, *>
            val parsedArguments = JSONObject(callMap)

            SBDDocument.load(parsedArguments, GalleroSDKPluginResultDelegate(methodResult))
        }
    }

    private fun documentExists(call: MethodCall, methodResult: MethodChannel.Result) {
        handleMethodCall(call, methodResult) { _, _ ->
            val callMap = call.arguments as Map<*, *>
            val parsedArguments = JSONObject(callMap)

            SBDDocument.exists(parsedArguments, GalleroSDKPluginResultDelegate(methodResult))
        }
    }

    /**
     * Like deleteAllDocuments, this wrapper takes no arguments, so any payload, including null, is
     * ignored.
     */
    private fun getStoredDocumentUuids(call: MethodCall, methodResult: MethodChannel.Result) {
        handleMethodCall(call, methodResult) { _, _ ->
            SBDDocument.storedIDs(GalleroSDKPluginResultDelegate(methodResult))
        }
    }

    /**
     * Page edits go to SBDDocument with the whole parsed map, so any validation of the page or
     * document values happens there. An IllegalArgumentException thrown synchronously is reported
     * under that code.
     */
    private fun modifyPage(call: MethodCall, methodResult: MethodChannel.Result) {
        handleMethodCall(call, methodResult) { _, _ ->
            val callMap = call.arguments as Map<*, *>
            val parsedArguments = JSONObject(callMap)

            SBDDocument.modifyPage(parsedArguments, GalleroSDKPluginResultDelegate(methodResult))
        }
    }

    /**
     * The last routed operation. Adding a new one needs both a branch in onMethodCall and a
     * wrapper like this; a wrapper without a branch is never reached.
     */
    private fun movePage(call: MethodCall, methodResult: MethodChannel.Result) {
        handleMethodCall(call, methodResult) { _, _ ->
            val callMap = call.arguments as Map<*, *>
            val parsedArguments = JSONObject(callMap)

            SBDDocument.movePage(parsedArguments, GalleroSDKPluginResultDelegate(methodResult))
        }
    }
}
