/*
 * Hosts a native scanner camera inside a Flutter platform view. Creation opens a camera channel
 * and a finder channel for this view. It then attaches a detector wrapper chosen by the
 * "scannerConfiguration" creation parameter. Attaching clears any earlier detector, checks the
 * license, builds the scanner and its view, and wraps that view with the host lifecycle owner. It
 * then adds the wrapper to the root layout, attaches the detector wrapper and starts the camera.
 * Failures reach Flutter as "onError" calls sent on the main dispatcher, and dispose tears down
 * the detector, the coroutines and the camera in turn.
 */
package io.gallero.sdk.flutter.camera

import android.content.Context
import android.content.MutableContextWrapper
import android.view.View
import android.widget.FrameLayout

import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.PlatformView
import io.gallero.common.Result
import io.gallero.common.toMap
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.barcode.BarcodeScanner
import io.gallero.sdk.barcode.ui.BarcodeScannerView
import io.gallero.sdk.document.ui.DocumentScannerView
import io.gallero.sdk.documentscanner.DocumentScanner
import io.gallero.sdk.flutter.checkParam
import io.gallero.sdk.flutter.camera.detectorWrappers.BarcodeDetector
import io.gallero.sdk.flutter.camera.detectorWrappers.DocumentDetector
import io.gallero.sdk.flutter.camera.detectorWrappers.IDetectorWrapper
import io.gallero.sdk.flutter.utils.LifecycleOwnerWrapper
import io.gallero.sdk.ui.camera.CustomCameraLifecycleOwner
import io.gallero.sdk.util.view.unwrapLifecycleOwner
import io.gallero.sdk_wrapper.exceptions.SBWrapperError

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class GalleroCameraPlatformView(
        private val context: Context,
        private val messenger: BinaryMessenger,
        private val id: Int,
        private val creationParams: HashMap<String, Any>?,
) : PlatformView, CoroutineScope {

    private var rootView: FrameLayout
    private val galleroSDK: GalleroSDK
    /**
     * Shared with every detector wrapper; this class starts the camera through it after attaching
     * and destroys it on dispose.
     */
    private val customViewDisplayOwner = CustomCameraLifecycleOwner()
    private var cameraChannel: MethodChannel
    private val finderChannel: MethodChannel
    /**
     * At most one detector is live; clearPrevDetectorState detaches it before a new one is set and
     * on dispose.
     */
    private var currentDetector: IDetectorWrapper? = null
    /**
     * Coroutines default to Dispatchers.Default, so channel calls are launched on Main explicitly,
     * because Flutter channels must be invoked on the platform thread.
     */
    private val returnContext = Dispatchers.Main

    val gson = GsonBuilder()
        .setFieldNamingStrategy(FieldNamingPolicy.IDENTITY)
        .excludeFieldsWithoutExposeAnnotation()
        .create()
    /**
     * A SupervisorJob keeps one failed coroutine from cancelling its siblings; dispose cancels it.
     */
    private var job: Job = SupervisorJob()
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Default + job

    init {
        rootView = FrameLayout(context)
        this.galleroSDK = GalleroSDK(context)
        // The view id makes the channel unique per instance, e.g. id 3 gives
        // "gallero_sdk_camera_3".
        this.cameraChannel =
                MethodChannel(
                        messenger,
                        "gallero_sdk_camera_$id"
                )

        // A missing "layout_orientation" or missing params yields an empty suffix, giving the
        // channel name "gallero_sdk_camera.finder_".
        val pathPostfix: Any = if(creationParams != null) {
            creationParams["layout_orientation"] ?: ""
        }
        else ""
        this.finderChannel = MethodChannel(
                messenger,
                "gallero_sdk_camera.finder_$pathPostfix"
        )
        // Runs last because attaching needs rootView and both channels already set.
        initCamera()
    }

    /**
     * read from start source parameters
     */
    private fun initCamera() {
        // With null params or a null configuration nothing is attached and the view stays an empty
        // FrameLayout.
        if (creationParams != null) {
            val configuration = checkParam(creationParams, "scannerConfiguration") as HashMap<String, Any>?
            if (configuration != null) {
                attachDetector(configuration)
            }
        }
    }

    private fun attachDetector(configuration: HashMap<String, Any>) {
        // Clearing comes first, so a later license or scanner failure still leaves no stale view
        // or detector.
        clearPrevDetectorState()
        if (!confirmLicenseOrReturnError()) return

        val detectorType = configuration["detectorType"] as? String
        // A missing or differently cased value makes valueOf throw, e.g. "" or "Barcode" matches
        // no constant.
        val type = DetectorType.valueOf(detectorType ?: "")

        val detector = when (type) {
            DetectorType.barcode -> {

                val barcodeView = BarcodeScannerView(context)

                // On failure the error has already been sent to Flutter, so attaching stops with
                // an empty root.
                val scanner = createBarcodeScannerOrThrowError() ?: return
                // The context must be a MutableContextWrapper whose base context unwraps to a
                // lifecycle owner; otherwise the cast or `!!` throws.
                val lifecycleOwnerWrapper = LifecycleOwnerWrapper(
                        context,
            barcodeView,
                        (context as MutableContextWrapper).baseContext.unwrapLifecycleOwner()!!
            )
                rootView.addView(lifecycleOwnerWrapper, FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT))

                BarcodeDetector(
                    lifecycleOwnerWrapper,
                    this,
                    cameraChannel,
                    finderChannel,
                    scanner,
                    customViewDisplayOwner,
                    creationParams ?: HashMap<String, Any> (),
                        gson
                )

            }
            DetectorType.mrz -> TODO("Mrz scanner is not implemented yet")
            DetectorType.payform -> TODO("Payform scanner is not implemented yet")
            DetectorType.document -> {

                val scannerView = DocumentScannerView(context)

                val documentScanner = createDocumentScannerOrThrowError() ?: return
                val lifecycleOwnerWrapper = LifecycleOwnerWrapper(
                    context,
                    scannerView,
                    (context as MutableContextWrapper).baseContext.unwrapLifecycleOwner()!!
                )
                rootView.addView(lifecycleOwnerWrapper, FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT))

                DocumentDetector(
                    lifecycleOwnerWrapper,
                    this,
                    cameraChannel,
                    customViewDisplayOwner,
                    creationParams ?: HashMap<String, Any> (),
                    documentScanner,
                        gson
                )
            }
        }
        // Stored before attach so a later clear or dispose can detach it even if attach
        // misbehaves.
        currentDetector = detector

        detector.attach(
            configuration
        )

        // The camera starts only after the detector has applied the configuration.
        customViewDisplayOwner.startCamera()

    }



    /**
     * Returns false after queuing an InvalidLicenseError to Flutter, and true when the license is
     * valid.
     */
    private fun confirmLicenseOrReturnError(): Boolean {
        if (!galleroSDK.licenseInfo.isValid) {
            invokeErrorCallback(Result.InvalidLicenseError())
            return false
        }
        return true
    }

    /**
     * Turns a failed creation into an "onError" call plus null, so the caller can exit with `?:
     * return`.
     */
    private fun createBarcodeScannerOrThrowError(): BarcodeScanner? {
        return try {
            galleroSDK.createBarcodeScanner().getOrThrow()
        } catch (error: Throwable) {
            invokeErrorCallback(error)
            null

        }
    }

    /**
     * Same contract as the barcode version: either the scanner, or null after reporting the error.
     */
    private fun createDocumentScannerOrThrowError(): DocumentScanner? {
        return try {
            galleroSDK.createDocumentScanner().getOrThrow()
        } catch (error: Throwable) {
            invokeErrorCallback(error)
            null
        }
    }

    /**
     * Views are removed before the detector is detached; with no current detector the detach is
     * skipped.
     */
    private fun clearPrevDetectorState() {
        rootView.removeAllViews()
        currentDetector?.detach()
        currentDetector = null

    }

    /**
     * Runs in this scope, so once dispose cancels the job, newly launched reports are cancelled
     * too.
     */
    private fun invokeErrorCallback(throwable: Throwable) {
        launch(returnContext) {
            cameraChannel.invokeMethod(
                    "onError",
                    SBWrapperError(throwable).toJson().toMap(),
            )
        }
    }

    override fun getView(): View {
        return rootView
    }


    /**
     * Tears down in order: views and detector, then pending coroutines, then the camera owner.
     */
    override fun dispose() {
        clearPrevDetectorState()
        job.cancel()
        customViewDisplayOwner.destroyCamera()
    }
}
