/*
 * Connects a camera view and a medical-certificate scanner to Flutter through two method channels.
 * attach registers a live-frame result handler, applies the creation parameters, listens for
 * "didUpdateWidget" calls, and hooks the camera-open and picture-taken callbacks. Live results and
 * snapped pictures both end as an "onMedicalCertificateDetected" call carrying the result
 * serialized by Gson. A snapped picture also goes through rotation, a cropping scan and saving of
 * the cropped image. The shared state is currentConfiguration, which later updates are compared
 * against, and the frame handler's isEnabled flag. Detection is switched off while a result is
 * delivered and then restored from detectionEnabled.
 */
package io.gallero.sdk.flutter.camera.detectorWrappers

import resources.R as GalleroR
import camera.preview.PictureCallback
import android.content.pm.PackageManager
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import androidx.camera.view.PreviewView
import com.google.gson.Gson
import com.google.gson.JsonObject
import io.flutter.plugin.common.MethodChannel
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.common.ExtractionResult
import io.gallero.sdk.flutter.FlutterResourceIds as R
import io.gallero.sdk.flutter.camera.config.FinderConfig
import io.gallero.sdk.flutter.camera.config.McClassicCameraConfiguration
import io.gallero.sdk.flutter.camera.config.McScannerConfiguration
import io.gallero.sdk.flutter.camera.usecase.MedicalCertificateImageStorage
import io.gallero.sdk.flutter.camera.usecase.SaveCroppedMCUseCase
import io.gallero.sdk.flutter.toMedicalCertificateConfig
import io.gallero.sdk.flutter.utils.convertDpToPx
import io.gallero.sdk.flutter.utils.convertPxToDp
import io.gallero.sdk.flutter.utils.getLicenseStatusJson
import io.gallero.sdk.licensing.LicenseInfo
import io.gallero.sdk.mc.MedicalCertificateAutoSnappingController
import io.gallero.sdk.mc.MedicalCertificateFrameHandler
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.image.ImageRotation
import io.gallero.sdk.imagemanipulation.GalleroSdkImageManipulator
import io.gallero.sdk.medicalcertificate.MedicalCertificateScanner
import io.gallero.sdk.medicalcertificate.MedicalCertificateScanningParameters
import io.gallero.sdk.medicalcertificate.MedicalCertificateScanningResult
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor
import io.gallero.sdk.ui.camera.CustomCameraLifecycleOwner
import io.gallero.sdk.ui.camera.FinderOverlayView
import io.gallero.sdk.ui.camera.GalleroCameraXView
import io.gallero.sdk.util.ImageUtils.toImageRotation
import io.gallero.sdk.util.log.LoggerProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

/**
 * Implements CoroutineScope by borrowing the injected scope's context, so every launch here runs
 * as a child of that scope and stops when it is cancelled.
 */
class MedicalCertificateDetector(
    private val containerView: FrameLayout,
    private val coroutineScope: CoroutineScope,
    private val cameraChannel: MethodChannel,
    private val finderChannel: MethodChannel,
    private val customViewDisplayOwner: CustomCameraLifecycleOwner,
    private val creationParams: HashMap<String, Any>,
    private val medicalCertificateRecognizer: MedicalCertificateScanner,
    private val fileIOProcessor: ImageFileIOProcessor,
    override val gson: Gson,
    private val getLicenseInfo: () -> LicenseInfo,
) : IDetectorWrapper, CoroutineScope {

  /**
   * Every channel call is switched to the main dispatcher, because Flutter platform channels must
   * be invoked on the platform's main thread.
   */
  private val returnContext: MainCoroutineDispatcher = Dispatchers.Main

  override val coroutineContext: CoroutineContext
    get() = coroutineScope.coroutineContext

  /**
   * Holds the processing of the most recent snapped picture, so that a newer picture can cancel
   * it.
   */
  private var savingJob: Job? = null
  /**
   * Stays null until a scanner configuration sets captureHighResolutionImage. After that the same
   * controller is reused.
   */
  private var autoSnappingController: MedicalCertificateAutoSnappingController? = null
  /**
   * Stays null until updateConfiguration first runs. It is the old side of every configuration
   * comparison, and the handlers read it for detectionEnabled.
   */
  private var currentConfiguration: McClassicCameraConfiguration? = null
  /**
   * The !! makes construction throw if the container layout lacks either view.
   */
  private val scannerView = containerView.findViewById<GalleroCameraXView>(R.id.cameraView)!!
  private val finderView = containerView.findViewById<FinderOverlayView>(R.id.finder_overlay)!!
  private val medicalCertificateFrameHandler: MedicalCertificateFrameHandler =
      MedicalCertificateFrameHandler.attach(scannerView, medicalCertificateRecognizer)
  val saveImageUseCase: SaveCroppedMCUseCase =
      SaveCroppedMCUseCase(MedicalCertificateImageStorage(containerView.context.applicationContext),
          fileIOProcessor)
  /**
   * runBlocking holds the calling thread until the main-thread delivery has finished, so no later
   * frame result can overlap it. The lambda always returns false.
   */
  private val handler = MedicalCertificateFrameHandler.ResultHandler { result ->
    LoggerProvider.getLogger().d("CAMERA", "FRAME RESULT RETURNED")
    runBlocking {
      when (result) {
        is ExtractionResult.Success<MedicalCertificateScanningResult> -> {
          // Detection stays off while Flutter handles the result. It is re-enabled only after the
          // synchronous call returns.
          medicalCertificateFrameHandler.isEnabled = false
          val value = result.value
          try {
            // High-resolution capture reports a copy with its first flag cleared
            val json = if (currentConfiguration?.scannerConfiguration?.captureHighResolutionImage == true) {
              gson.toJsonTree(value.copy(false)).asJsonObject
            } else {
              gson.toJsonTree(value).asJsonObject
            }
            // callMethodSync waits for the Dart side's answer. Detection therefore resumes only
            // after Flutter has processed the result.
            withContext(returnContext) {
              cameraChannel.callMethodSync<Any>(
                  "onMedicalCertificateDetected", json)
            }
          } catch (e: Throwable) {
            e.printStackTrace()
            return@runBlocking
          }

          try {
            // Falls back to true when no configuration has been applied or its detectionEnabled is
            // unset.
            medicalCertificateFrameHandler.isEnabled =
                currentConfiguration?.detectionEnabled ?: true
          } catch (e: Throwable) {
            e.printStackTrace()
          }

        }

        is ExtractionResult.Failure -> {
          // Any failed extraction is reported as a license error, carrying the license status as a
          // JSON string.
          withContext(returnContext) {
            val licenseStatusJson: JsonObject = getLicenseInfo().getLicenseStatusJson()
            cameraChannel.invokeMethod(
                "onLicenseError",  licenseStatusJson.toString()
            )
          }
        }
      }
    }
    false
  }

  /**
   * Only "didUpdateWidget" is acted on, and other method names are ignored. If the arguments are
   * not a HashMap, no update happens, yet "success" is still returned.
   */
  private fun addDetectorMethodHandler() {
    cameraChannel.setMethodCallHandler { call, result ->
      when (call.method) {
        "didUpdateWidget" -> {
          val arguments = call.arguments as? HashMap<String, Any>
          arguments?.let { updateConfiguration(it) }
          result.success("success")
        }
      }
    }
  }

  /**
   * A null configuration hides the overlay. Otherwise the native stroke and overlay are made
   * transparent, and a new placeholder layout is used whose layout changes report the finder
   * bounds to Flutter.
   */
  private fun configureFinderView(finderConfiguration: FinderConfig?) {
    val context = scannerView.context

    if (finderConfiguration != null) {
      finderView.setStrokeColor(Color.TRANSPARENT)
      finderView.setOverlayColor(Color.TRANSPARENT)
      finderConfiguration.finderAspectRatio?.let { finderView.setRequiredAspectRatios(listOf(it)) }
      finderConfiguration.finderInsets?.let {
        // Insets arrive in dp and are converted to px. A missing side keeps its current inset.
        finderView.setFinderInset(
            it.left?.toFloat()?.let { dp -> convertDpToPx(context, dp).toInt() } ?: finderView.finderMath.finderInsets.left,
            it.top?.toFloat()?.let { dp -> convertDpToPx(context, dp).toInt() } ?: finderView.finderMath.finderInsets.top,
            it.right?.toFloat()?.let { dp -> convertDpToPx(context, dp).toInt() } ?: finderView.finderMath.finderInsets.right,
            it.bottom?.toFloat()?.let { dp -> convertDpToPx(context, dp).toInt() } ?: finderView.finderMath.finderInsets.bottom
        )
      }
      // Each call creates a fresh placeholder and overwrites the frameLayout field. Only the
      // latest one is therefore tracked for listener removal in detach.
      val fl = FrameLayout(scannerView.context)
      registerFinderListener(fl)
      finderView.setFinderPlaceholder(fl)
      finderView.visibility = View.VISIBLE
    } else {
      finderView.visibility = View.GONE
    }
  }

  /**
   * Sends the placeholder's bounds in dp, converted from the px values that the layout pass
   * supplies.
   */
  private fun notifyFlutterFinder(frameLayout: FrameLayout, left: Int, top: Int, right: Int, bottom: Int) {
    val context = frameLayout.context
    finderChannel.invokeMethod(
        "finderSizeChanged",
        mapOf(
            "left" to convertPxToDp(context, left),
            "top" to convertPxToDp(context, top),
            "right" to convertPxToDp(context, right),
            "bottom" to convertPxToDp(context, bottom)
        )
    )
  }

  private var frameLayout: FrameLayout? = null
  /**
   * Reports the new bounds from the layout pass while a placeholder is registered.
   */
  private val finderListener = View.OnLayoutChangeListener { view, left, top, right, bottom, _, _, _, _ ->
    frameLayout?.let {
      notifyFlutterFinder(it, left, top, right, bottom)
    }
  }

  private fun registerFinderListener(frameLayout: FrameLayout) {
    this.frameLayout = frameLayout
    frameLayout.addOnLayoutChangeListener(finderListener)
  }

  /**
   * Applies only the values that differ from oldConfig. A null new value leaves the camera
   * unchanged. A null oldConfig forces every non-null value to be applied.
   */
  private fun updateCameraViewParameters(
      newConfig: McClassicCameraConfiguration, oldConfig: McClassicCameraConfiguration?, cameraXView: GalleroCameraXView
  ) {
    if (newConfig.flashEnabled != oldConfig?.flashEnabled) {
      newConfig.flashEnabled?.let { isEnabled ->
        scannerView.useFlash(isEnabled)
      }
    }
    if (newConfig.cameraZoomFactor != oldConfig?.cameraZoomFactor) {
      // The zoom factor is mapped linearly onto 1..12 for a factor in 0..1. For example, 0 gives
      // 1, 0.5 gives 6.5 and 1 gives 12.
      newConfig.cameraZoomFactor?.let {
        // Scale the configured zoom factor to the camera's physical zoom
        cameraXView.setPhysicalZoom(1 + (it * 11))
      }
    }
  }

  /**
   * currentConfiguration is replaced only at the end, so each step compares against the previous
   * configuration. A missing finder leaves the overlay as it was instead of hiding it.
   */
  private fun updateConfiguration(arguments: HashMap<String, Any>) {
    val config = toMedicalCertificateConfig(arguments, gson)
    config.finder?.let { finderConfiguration ->
      configureFinderView(finderConfiguration)
    }
    updateCameraViewParameters(
        newConfig = config,
        oldConfig = currentConfiguration,
        cameraXView = scannerView,
    )
    updateControllerParams(
        newConfig = config, oldConfig = currentConfiguration, controller = medicalCertificateFrameHandler
    )
    config.scannerConfiguration?.let {
      updateScannerConfiguration(medicalCertificateFrameHandler, it)
    }
    currentConfiguration = config
  }

  private fun updateControllerParams(
      newConfig: McClassicCameraConfiguration, oldConfig: McClassicCameraConfiguration?, controller: MedicalCertificateFrameHandler
  ) {
    try {
      // The first configuration always pushes detectionEnabled to the frame handler.
      if (oldConfig == null || newConfig.detectionEnabled != oldConfig.detectionEnabled) {
        controller.isEnabled = newConfig.detectionEnabled
      }
    } catch (t: Throwable) {
      LoggerProvider.getLogger().e("GalleroCameraModule", "error while updating controller params: ${t.message}")
    }
  }

  private fun updateScannerConfiguration(frameHandler: MedicalCertificateFrameHandler, config: McScannerConfiguration) {
    // Scanner settings are applied only when captureHighResolutionImage is set. That flag also
    // turns auto-snapping on or off. One auto-snapping controller is attached and reused.
    config.captureHighResolutionImage?.let {
      val autoSnapping = autoSnappingController ?: MedicalCertificateAutoSnappingController.attach(
          scannerView, frameHandler
      ).also { autoSnappingController = it }
      autoSnapping.isForceAutofocusBeforeSnap = false
      autoSnapping.isShakeDetectionEnabled = true
      autoSnapping.isEnabled = it
      // Live recognition never asks for the cropped image. Cropping is requested only by the
      // snapped-picture path in medicalCertificateSnapped.
      frameHandler.recognizeParameters.extractCroppedImage = false
      config.recognizeBarcode?.let {
        frameHandler.recognizeParameters.recognizeBarcode = it
      }
      config.recognizePatientInfo?.let {
        frameHandler.recognizeParameters.recognizePatientInfoBox = it
      }
    }
  }

  /**
   * The result handler and the configuration are installed before the camera-open callback, which
   * dereferences currentConfiguration with !!. COMPATIBLE mode makes CameraX's PreviewView render
   * through a TextureView.
   */
  override fun attach(arguments: HashMap<String, Any>) {
    medicalCertificateFrameHandler.addResultHandler(handler)
    scannerView.lifecycleOwner = customViewDisplayOwner
    (scannerView.findViewById<PreviewView>(GalleroR.id.previewView))!!.implementationMode = PreviewView.ImplementationMode.COMPATIBLE
    updateConfiguration(this.creationParams)
    addDetectorMethodHandler()

    // Each camera open passes a null old configuration, so flash, zoom and detection are reapplied
    // to the newly opened camera before Flutter is told whether flash is available.
    scannerView.setCameraOpenCallback {
      launch {
        withContext(returnContext) {
          updateCameraViewParameters(
              currentConfiguration!!, null, scannerView
          )
          updateControllerParams(newConfig = currentConfiguration!!, null, medicalCertificateFrameHandler)
          cameraChannel.invokeMethod("onCameraOpen", isFlashAvailable)
        }
      }
    }
    // A new picture cancels any unfinished processing of the previous one. Processing runs on the
    // Default dispatcher, and the preview is restarted only once it completes.
    scannerView.addPictureCallback(object : PictureCallback() {
      override fun onPictureTaken(image: ImageRef, captureInfo: CaptureInfo) {
        savingJob?.cancel()
        savingJob = launch(Dispatchers.Default) {
          medicalCertificateSnapped(image, captureInfo)
          scannerView.startPreview()
        }
      }
    })
  }

  override fun detach() {
    frameLayout?.removeOnLayoutChangeListener(finderListener)
    cameraChannel.setMethodCallHandler(null)
  }

  override fun flashEnabled(enabled: Boolean) {
    scannerView.useFlash(enabled)
  }

  /**
   * Reflects whether the device has a flash at all, not whether the active camera has one.
   */
  override val isFlashAvailable: Boolean
    get() = scannerView.context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)

  /**
   * Turns the "onShowHeavyProcessing" indicator on and off around a full scan of the picture with
   * extractCroppedImage enabled. Detection stays disabled until the result, or its absence, has
   * been handled.
   */
  suspend fun medicalCertificateSnapped(image: ImageRef, captureInfo: CaptureInfo) {
    medicalCertificateFrameHandler.isEnabled = false
    withContext(returnContext) {
      cameraChannel.invokeMethod("onShowHeavyProcessing", true)
    }
    // The live scanner takes no orientation: the picture is turned by its capture orientation first.
    val rotation = captureInfo.imageOrientation.toImageRotation()
    // If rotation fails, the unrotated image is scanned instead.
    val picture = if (rotation == ImageRotation.NONE) image else
      GalleroSdkImageManipulator.create().rotate(image, rotation).getOrNull() ?: image
    val result = medicalCertificateRecognizer.run(
        picture,
        MedicalCertificateScanningParameters(
            recognizePatientInfoBox = currentConfiguration?.scannerConfiguration?.recognizePatientInfo
                ?: true,
            extractCroppedImage = true
        )
    ).getOrNull()
    // Only the rotated copy is closed here. The original image comes from the picture callback.
    if (picture !== image) picture.close()
    // A failed scan sends no detection event. It only hides the indicator and restores detection.
    if (result == null) {
      withContext(returnContext) {
        cameraChannel.invokeMethod("onShowHeavyProcessing", false)
        medicalCertificateFrameHandler.isEnabled = currentConfiguration?.detectionEnabled ?: true
      }
      return
    }
    val json = gson.toJsonTree(result).asJsonObject
    // use closes the cropped image once it has been saved. croppedDocumentURI is null when the
    // bitmap conversion fails. first() waits for the save flow's first emitted value.
    result?.croppedImage?.use { croppedImage ->
      json.addProperty(
          "croppedDocumentURI", croppedImage.toBitmap().getOrNull()?.let {
        saveImageUseCase.savePreviewFrame(it).first()
      }
      )
    }

    withContext(returnContext) {
      cameraChannel.invokeMethod("onShowHeavyProcessing", false)
      // The indicator is hidden before the result is sent. Detection is restored only after the
      // synchronous call returns.
      cameraChannel.callMethodSync<Any>("onMedicalCertificateDetected", json)
      medicalCertificateFrameHandler.isEnabled = currentConfiguration?.detectionEnabled ?: true
    }
  }

  override fun toggleContinuousFocus() {
    scannerView.continuousFocus()
  }
}
