/*
 * Entry point of the Flutter plugin: on engine attach it opens the main method channel, adds two
 * subplugins and registers the camera and cropping platform views, and on activity attach it adds
 * a UI subplugin and the activity-result listeners. Every method call runs in a main-thread
 * coroutine and is offered to the subplugins until one accepts it; otherwise callWrapper
 * dispatches it by method name, and a name still unknown is answered notImplemented. One
 * CoroutineResultHandler is given to every subplugin, so results of activities launched through it
 * arrive via that one registered listener.
 */
package io.gallero.sdk.flutter

import android.app.Activity
import android.app.Application
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.gallero.sdk.flutter.camera.CameraFactory
import io.gallero.sdk.flutter.camera.CroppingViewFactory
import io.gallero.sdk.flutter.utils.GalleroSDKPluginResultDelegate
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.document.operations.analytics.SBDAnalytics
import io.gallero.sdk_wrapper.document.operations.doc_data_extractor.SBDDocumentDataExtractor
import io.gallero.sdk_wrapper.document.operations.legacy_page.SBDLegacyPage
import io.gallero.sdk_wrapper.document.operations.license.SBDLicenseOperations
import io.gallero.sdk_wrapper.document.operations.mock.SBDMock
import io.gallero.sdk_wrapper.document.operations.recognizers.check.SBDCheckRecognizer
import io.gallero.sdk_wrapper.document.operations.recognizers.credit_card.SBDCreditCardRecognizer
import io.gallero.sdk_wrapper.document.operations.recognizers.doc_data_extractor.SBDDocDataExtractorRecognizer
import io.gallero.sdk_wrapper.document.operations.recognizers.ehic.SBDEhicRecognizer
import io.gallero.sdk_wrapper.document.operations.recognizers.medical_cert.SBDMedicalCertRecognizer
import io.gallero.sdk_wrapper.document.operations.recognizers.mrz.SBDMrzRecognizer
import io.gallero.sdk_wrapper.document.operations.setup.SBDSetupOperations
import io.gallero.sdk_wrapper.document.rtuui.SBDRtuUi
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.operations.image_operations.SBImageOperations
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * The class Flutter loads: it creates the main method channel and the platform views, and offers each
 * call to the subplugins in order; the wrapper operations that no subplugin knows are dispatched here
 * under the wrapper function's name.
 */
class GalleroSdkFlutterPlugin : FlutterPlugin, ActivityAware, MethodChannel.MethodCallHandler {
    private lateinit var application: Application
    private lateinit var channel: MethodChannel
    /**
     * Main-thread scope for method calls; it is cancelled on engine detach, which also cancels
     * calls still running.
     */
    private val scope = MainScope()
    private val resultHandler = CoroutineResultHandler()
    private val subpluginManager: ISdkSubpluginManager = SdkSubpluginManager()
    private var activityBinding: ActivityPluginBinding? = null
    private var uiPlugin: GalleroSdkUiPlugin? = null

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // The binding's context is cast to Application; a context of another type throws
        // ClassCastException here.
        application = binding.applicationContext as Application
        channel = MethodChannel(binding.binaryMessenger, CHANNEL).also { it.setMethodCallHandler(this) }
        // These subplugins need no activity, so they are added once here and precede the UI
        // subplugin added on activity attach.
        subpluginManager.subplugins += PageProcessorPlugin(application, resultHandler)
        subpluginManager.subplugins += SharedLogicPlugin(resultHandler)
        // These view type strings must equal the ones the Dart side uses to create the views.
        binding.platformViewRegistry.registerViewFactory(CAMERA_VIEW, CameraFactory(binding.binaryMessenger))
        binding.platformViewRegistry.registerViewFactory(CROPPING_VIEW, CroppingViewFactory(binding.binaryMessenger))
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Clearing the handler first stops new calls from reaching a scope that is about to be
        // cancelled.
        channel.setMethodCallHandler(null)
        scope.cancel()
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        activityBinding = binding
        // resultHandler is registered before the UI subplugin is created, so results of launches
        // through it are caught from the start; the UI subplugin is added as a listener too.
        binding.addActivityResultListener(resultHandler)
        uiPlugin = GalleroSdkUiPlugin(binding.activity, resultHandler).also {
            subpluginManager.subplugins += it
            binding.addActivityResultListener(it)
        }
    }

    /**
     * A configuration change first runs onDetachedFromActivityForConfigChanges, which removes the
     * old listeners and UI subplugin, so reattaching here does not register them twice.
     */
    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) = onAttachedToActivity(binding)

    override fun onDetachedFromActivityForConfigChanges() = onDetachedFromActivity()

    override fun onDetachedFromActivity() {
        // The UI subplugin was built with the old activity, so it leaves both the subplugins and
        // the listeners before the references are cleared.
        uiPlugin?.let {
            subpluginManager.subplugins -= it
            activityBinding?.removeActivityResultListener(it)
        }
        activityBinding?.removeActivityResultListener(resultHandler)
        uiPlugin = null
        activityBinding = null
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // Launched on the main dispatcher, so subplugins and callWrapper run on the main thread
        // and replies to result are sent from there.
        scope.launch {
            try {
                // The first subplugin returning true owns the call and its reply; later subplugins
                // and callWrapper are skipped.
                for (subplugin in subpluginManager.subplugins) {
                    if (subplugin.onMethodCall(call, result)) return@launch
                }
                // callWrapper answers through the delegate built on result; only when it matches
                // no name does this reply notImplemented.
                if (!callWrapper(call, GalleroSDKPluginResultDelegate(result))) result.notImplemented()
            } catch (e: Exception) {
                // Any exception from a subplugin or callWrapper becomes an error coded by its
                // class's simple name, e.g. a call needing an activity while none is attached
                // yields code IllegalStateException with message "No activity attached".
                result.error(e.javaClass.simpleName, e.message, null)
                LoggerProvider.getLogger().logException(e)
            }
        }
    }

    /** False when the method is none of the wrapper operations dispatched here. */
    private fun callWrapper(call: MethodCall, delegate: SBResultDelegate): Boolean {
        // Built only when a branch reads it; non-map arguments, such as verifyDocument's list,
        // give an empty JSONObject.
        val arguments by lazy { JSONObject(call.arguments as? Map<*, *> ?: emptyMap<String, Any>()) }
        // checkNotNull throws IllegalStateException on first read when no activity is attached;
        // branches that never read it work without one.
        val activity: Activity by lazy { checkNotNull(activityBinding?.activity) { "No activity attached" } }
        // Looked up only by the image reference operations; when it is null those branches call
        // nothing further and still count as handled.
        val licenseInfo by lazy { SBDWrapper.getLicenseInfoOrReject(delegate) }
        // startBarcodeScanner hands each barcode item to Dart as "mapBarcodeItem" with the item's
        // string form. recognizeEhic and recognizeMedicalCertificate require "imageFileUri", with
        // getString throwing JSONException when it is missing, and fall back to an empty
        // configuration object. verifyDocument reads the raw argument list, turning each element,
        // which must be a map, into a JSONObject.
        when (call.method) {
            "initializeSdk" -> SBDSetupOperations.initializeSdk(application, arguments, delegate)
            "getLicenseInfo" -> SBDLicenseOperations.getLicenseInfo(delegate)
            "cleanup" -> SBDSetupOperations.cleanup(delegate)
            "startBarcodeScanner" -> SBDRtuUi.startBarcodeScanner(activity, arguments, delegate) { item ->
                channel.invokeMethod("mapBarcodeItem", item.toString())
            }
            "onBarcodeItemMapper" -> {
                // barcodeItemUUID is required, as getString throws JSONException without it, while
                // optJSONObject yields null for missing mapped data; the promise resolves with
                // null once the data is passed on.
                SBDRtuUi.onBarcodeItemMapper(arguments.getString("barcodeItemUUID"), arguments.optJSONObject("barcodeMappedData"))
                delegate.onResolvePromise(null)
            }
            "forceCloseBarcodeScanner" -> SBDRtuUi.forceCloseBarcodeScanner(activity, delegate)
            "forceCloseDocumentScanner" -> SBDRtuUi.forceCloseDocumentScanner(activity, delegate)
            "forceCloseCroppingScreen" -> SBDRtuUi.forceCloseCroppingScreen(activity, delegate)
            "forceCloseMrzScanner" -> SBDRtuUi.forceCloseMrzScanner(activity, delegate)
            "forceCloseTextPatternScanner" -> SBDRtuUi.forceCloseTextPatternScanner(activity, delegate)
            "forceCloseDocumentDataExtractor" -> SBDRtuUi.forceCloseDocumentDataExtractor(activity, delegate)
            "forceCloseFennoNex" -> SBDRtuUi.forceCloseFennoNex(activity, delegate)
            "forceCloseVinScanner" -> SBDRtuUi.forceCloseVinScanner(activity, delegate)
            "forceCloseCreditCardScanner" -> SBDRtuUi.forceCloseCreditCardScanner(activity, delegate)
            "camera" -> SBDMock.camera(arguments, delegate)
            "imageRefFromImageFileUri" -> licenseInfo?.let { SBImageOperations.imageRefFromImageFileUri(it, arguments, delegate) }
            "imageRefFromEncodedBuffer" -> licenseInfo?.let { SBImageOperations.imageRefFromEncodedBuffer(it, arguments, delegate) }
            "imageRefSerialize" -> licenseInfo?.let { SBImageOperations.imageRefSerialize(it, arguments, delegate) }
            "imageRefDeserialize" -> licenseInfo?.let { SBImageOperations.imageRefDeserialize(it, arguments, delegate) }
            "imageRefEncodeImage" -> licenseInfo?.let { SBImageOperations.imageRefEncodeImage(it, arguments, delegate) }
            "imageRefInfo" -> licenseInfo?.let { SBImageOperations.imageRefInfo(it, arguments, delegate) }
            "imageRefSaveImage" -> licenseInfo?.let { SBImageOperations.imageRefSaveImage(it, arguments, delegate) }
            "imageRefClear" -> licenseInfo?.let { SBImageOperations.imageRefClear(it, arguments, delegate) }
            "imageRefHibernate" -> licenseInfo?.let { SBImageOperations.imageRefHibernate(it, arguments, delegate) }
            "imageRefRelease" -> licenseInfo?.let { SBImageOperations.imageRefRelease(it, arguments, delegate) }
            "releaseAllImageRefs" -> licenseInfo?.let { SBImageOperations.releaseAllImageRefs(it, delegate) }
            // The four recognisers' functions share the name recognize.
            "recognizeMrz" -> SBDMrzRecognizer.recognize(arguments, delegate)
            "recognizeCreditCard" -> SBDCreditCardRecognizer.recognize(arguments, delegate)
            "recognizeCheck" -> SBDCheckRecognizer.recognize(arguments, delegate)
            "recognizeDocumentData" -> SBDDocDataExtractorRecognizer.recognize(arguments, delegate)
            "recognizeEhic" -> SBDEhicRecognizer.recognize(
                arguments.getString("imageFileUri"), arguments.optJSONObject("configuration") ?: JSONObject(), delegate
            )
            "recognizeMedicalCertificate" -> SBDMedicalCertRecognizer.recognize(
                arguments.getString("imageFileUri"), arguments.optJSONObject("configuration") ?: JSONObject(), delegate
            )
            "verifyDocument" -> SBDDocumentDataExtractor.verifyDocument(
                (call.arguments as List<*>).map { JSONObject(it as Map<*, *>) }, delegate
            )
            "subscribe" -> SBDAnalytics.subscribe(delegate, ::sendAnalyticsEvent)
            "analyzePageQuality" -> SBDLegacyPage.analyzePageQuality(arguments, delegate)
            "setDocumentImage" -> SBDLegacyPage.setDocumentImage(arguments, delegate)
            "removePage" -> SBDLegacyPage.removePage(arguments, delegate)
            // removeAllPages is the document operation of GalleroSdkUiPlugin.
            "removeAllLegacyPages" -> SBDLegacyPage.removeAllPages(delegate)
            else -> return false
        }
        // Every matched branch ends here, including image reference calls skipped for a null
        // licenseInfo, so none of them get notImplemented.
        return true
    }

    /** Hands one analytics event, as JSON text, to Dart on the main channel. */
    internal fun sendAnalyticsEvent(message: String) = channel.invokeMethod("analyticsEvent", message)

    companion object {
        // These names are shared with the Dart side; changing one here breaks the link unless Dart
        // changes with it.
        const val CHANNEL = "gallero_sdk"
        const val CAMERA_VIEW = "gallero_sdk_camera_view"
        const val CROPPING_VIEW = "gallero_sdk_cropping_view"
    }
}
