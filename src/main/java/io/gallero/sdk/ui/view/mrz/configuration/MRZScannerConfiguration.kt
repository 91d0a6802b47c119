package io.gallero.sdk.ui.view.mrz.configuration

import android.util.DisplayMetrics
import camera.preview.CameraModule
import camera.preview.CameraPreviewMode
import com.google.gson.reflect.TypeToken
import io.gallero.sdk.util.ContextHolder
import io.gallero.sdk.common.AspectRatio
import io.gallero.sdk.ui.configuration.json.GsonHelper
import io.gallero.sdk.ui.configuration.json.toJson
import io.gallero.sdk.ui.configuration.json.toJsonColor
import io.gallero.sdk.ui.configuration.json.toJsonV1
import io.gallero.sdk.ui.view.base.configuration.OrientationMode
import io.gallero.sdk.ui.view.mrz.configuration.json.MrzScannerJsonConfiguration
import io.gallero.sdk.ui.view.mrz.configuration.json.MrzScannerNativeConfiguration
import io.gallero.sdk.util.getJsonReader
import io.gallero.sdk.util.updateParameters
import kotlin.math.roundToInt

/**
 * Holds two separate sets of options: params mirror the JSON schema, while nativeParams carry
 * Android-only values such as drawable resource ids that have no JSON form.
 */
class MRZScannerConfiguration private constructor(
  val params: MrzScannerJsonConfiguration,
  val nativeParams: MrzScannerNativeConfiguration = MrzScannerNativeConfiguration()
) {

  companion object {
    private const val assetFileJson = "MrzScreen.json"

    // Values given in [input] override the defaults bundled in the asset file
    fun fromJson(input: String): MRZScannerConfiguration {
      val gson = GsonHelper.prepareGson()
      return MRZScannerConfiguration(
        params = getJsonReader(ContextHolder.getContext(), assetFileJson).use { reader ->
          val t  = object : TypeToken<MutableMap<String, Any>>() {}.type
          val map = gson.fromJson<MutableMap<String, Any?>>(reader.readText(), t)
          val u  = object : TypeToken<Map<String, Any>>() {}.type
          // The user map is merged into the asset map, so the asset map, now holding the
          // overrides, is what gets deserialized on the next line.
          updateParameters(gson.fromJson<Map<String, Any?>>(input, u), map)
          // The merged map goes through a JSON tree rather than a cast, so Gson applies its
          // registered adapters when building the typed configuration.
          gson.fromJson<MrzScannerJsonConfiguration>(gson.toJsonTree(map), MrzScannerJsonConfiguration::class.java)
        }
      )
    }
  }

  fun setCameraModule(cameraModule: CameraModule) { params.cameraModule = cameraModule.toJson() }
  fun setCameraOverlayColor(cameraOverlayColor: Int) { params.cameraOverlayColor = cameraOverlayColor.toJsonColor() }
  fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) { params.cameraPreviewMode = cameraPreviewMode.toJson() }
  /**
   * This is stored in nativeParams rather than params because a resource id only has meaning
   * inside the running app.
   */
  fun setCancelButtonIcon(cancelButtonIcon: Int) { nativeParams.cancelButtonIcon = cancelButtonIcon }
  fun setCancelButtonTitle(cancelButtonTitle: String) { params.cancelButtonTitle = cancelButtonTitle }
  fun setEnableCameraButtonTitle(enableCameraButtonTitle: String) { params.enableCameraButtonTitle = enableCameraButtonTitle }
  fun setEnableCameraExplanationText(enableCameraExplanationText: String) { params.enableCameraExplanationText = enableCameraExplanationText }
  fun setFinderAspectRatio(finderAspectRatio: AspectRatio) { params.finderAspectRatio = finderAspectRatio.toJsonV1() }
  fun setFinderLineColor(finderLineColor: Int) { params.finderLineColor = finderLineColor.toJsonColor() }
  // Converts the pixel width to density-independent units based on the horizontal dpi
  fun setFinderLineWidth(finderLineWidth: Int) {
    // Example: 10 px on a screen with xdpi 320 gives 10 / (320 / 160) = 5.0. The result is rounded
    // to a whole number, and it is null when no context is available.
    params.finderLineWidth = ContextHolder.getContext()?.let { finderLineWidth / (it.resources.displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT) }?.roundToInt()?.toDouble() }
  fun setFinderTextHint(finderTextHint: String) { params.finderTextHint = finderTextHint }
  fun setFinderTextHintColor(finderTextHintColor: Int) { params.finderTextHintColor = finderTextHintColor.toJsonColor() }
  fun setFlashEnabled(flashEnabled: Boolean) { params.flashEnabled = flashEnabled }
  fun setOrientationLockMode(cameraOrientationMode: OrientationMode) { params.orientationLockMode = cameraOrientationMode.toJson() }
  fun setSuccessBeepEnabled(successBeepEnabled: Boolean) { params.successBeepEnabled = successBeepEnabled }
  fun setTopBarBackgroundColor(topBarBackgroundColor: Int) { params.topBarBackgroundColor = topBarBackgroundColor.toJsonColor() }
  /**
   * Only the active color is set here, and the inactive color keeps its value from the asset file.
   */
  fun setTopBarButtonsColor(topBarButtonsColor: Int) { params.topBarButtonsActiveColor = topBarButtonsColor.toJsonColor() }
  fun setTouchToFocusEnabled(enabled: Boolean) { params.touchToFocusEnabled = enabled }
  fun setUseButtonsAllCaps(allCaps: Boolean) { params.useButtonsAllCaps = allCaps }

  /**
   * With no arguments, the configuration is built from the bundled asset defaults alone, using the
   * same parsing path as fromJson but without a merge.
   */
  constructor() : this(
    run {
      val context = ContextHolder.getContext()
      val gson = GsonHelper.prepareGson()
      getJsonReader(context, assetFileJson).use { reader ->
        val t = object : TypeToken<MutableMap<String, Any>>() {}.type
        val map = gson.fromJson<MutableMap<String, Any?>>(reader.readText(), t)
        gson.fromJson<MrzScannerJsonConfiguration>(gson.toJsonTree(map), MrzScannerJsonConfiguration::class.java)
      }
    }
  )
}
