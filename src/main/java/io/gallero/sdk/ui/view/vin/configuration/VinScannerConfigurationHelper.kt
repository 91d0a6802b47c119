/*
 * Applies a scanner configuration, parsed from JSON plus native-only values, to a VIN scanner
 * camera view, its view model and the VinScanner. setConfiguration stores both configurations, and
 * applyConfigurationValue later reads them. That call first walks the JSON parameters in the order
 * the iterator gives and sets each one on a view binding, the window, the view model or the
 * scanner configuration. It then walks the native parameters. If nothing was stored, both lists
 * are empty and no setting changes.
 */
package io.gallero.sdk.ui.view.vin.configuration

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import io.gallero.sdk.ui.base.R
import io.gallero.sdk.ui.configuration.json.toSdk
import io.gallero.sdk.ui.view.vin.VinScannerCameraView
import io.gallero.sdk.ui.view.vin.VinScannerViewModel
import io.gallero.sdk.ui.view.vin.configuration.json.VinScannerJsonConfiguration
import io.gallero.sdk.ui.view.vin.configuration.json.VinScannerNativeConfiguration
import io.gallero.sdk.ui.view.vin.configuration.json.VinScannerNativeParam
import io.gallero.sdk.ui.view.vin.configuration.json.VinScannerParameter
import io.gallero.sdk.ui.view.vin.configuration.json.getIterator
import io.gallero.sdk.ui.view.vin.configuration.json.iterator
import io.gallero.sdk.vin.VinScanner
import kotlin.math.roundToInt

class VinScannerConfigurationHelper {

    /**
     * Held between setConfiguration and applyConfigurationValue; null means no JSON parameter is
     * applied.
     */
    private var config : VinScannerJsonConfiguration? = null
    private var nativeConfig : VinScannerNativeConfiguration? = null

    internal fun applyConfigurationValue(viewModel: VinScannerViewModel, view: VinScannerCameraView, vinScanner: VinScanner, context: Context) {
        val binding = view.binding
        // Every branch below that uses `config!!.x!!` requires the matching value to be non-null
        // whenever its parameter is in this list; a null value throws a NullPointerException.
        val parameters = config?.iterator ?: listOf()
        val nativeParams = nativeConfig?.getIterator() ?: listOf()

        for (param in parameters) {
            when (param) {
                // These two parameters change nothing on the view.
                VinScannerParameter.Version, VinScannerParameter.Screen -> {}
                VinScannerParameter.CameraOverlayColor -> binding.finderOverlay.setOverlayColor(config!!.cameraOverlayColor!!.toSdk())
                VinScannerParameter.CameraModule -> view.setCameraModule(config!!.cameraModule!!.toSdk())

                VinScannerParameter.CancelButtonTitle -> binding.cancelView.setText(config!!.cancelButtonTitle!!)

                VinScannerParameter.FinderLineColor -> binding.finderOverlay.setStrokeColor(config!!.finderLineColor!!.toSdk())

                // The width is in dp and converted to whole pixels; any fraction is dropped by
                // toInt first, so 2.7 at density 3.0 gives 2 dp, which is 6 px.
                VinScannerParameter.FinderLineWidth -> {
                    val overlayContext = binding.finderOverlay.context
                    binding.finderOverlay.setStrokeWidth(TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        config!!.finderLineWidth!!.toInt().toFloat(),
                        overlayContext.resources.displayMetrics
                    ).roundToInt())
                }

                VinScannerParameter.FinderTextHintColor -> view.descriptionBinding.finderDescription.setTextColor(config!!.finderTextHintColor!!.toSdk())
                VinScannerParameter.FlashEnabled -> viewModel.setFlashEnabled(config!!.flashEnabled!!)

                // When toSdk yields null, the camera orientation mode stays as it was.
                VinScannerParameter.OrientationLockMode -> {
                    config!!.orientationLockMode!!
                        .toSdk()
                        ?.also { view.setCameraOrientationMode(it) }
                }

                VinScannerParameter.TopBarBackgroundColor -> {
                    val color = config!!.topBarBackgroundColor!!.toSdk()
                    // The context must be an Activity, or this cast throws ClassCastException; a
                    // null window only skips the window steps.
                    val window = (context as Activity).window
                    if (window != null) {
                        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    }
                    window?.statusBarColor = color
                    // The assignment replaces every other system UI visibility flag. A dark color,
                    // or an API level below 23, leaves the existing icon style untouched.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Light top bar: switch to dark status bar icons
                        if (ColorUtils.calculateLuminance(color) > 0.5) {
                            window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        }
                    }
                    binding.cameraTopToolbar.setBackgroundColor(color)
                    view.permissionBinding.cameraPermissionView.setBackgroundColor(color)
                }

                // Both parameters share one block, and each color falls back to its resource
                // default when its own parameter is absent. When both are present, the block runs
                // twice with the same result.
                VinScannerParameter.TopBarButtonsActiveColor,
                VinScannerParameter.TopBarButtonsInactiveColor -> {
                    val colorHighlighted =
                        if (VinScannerParameter.TopBarButtonsActiveColor in parameters) config!!.topBarButtonsActiveColor!!.toSdk()
                        else ContextCompat.getColor(view.context, R.color.gallero_sdk_colorAccent)
                    val colorNotHighlighted =
                        if (VinScannerParameter.TopBarButtonsInactiveColor in parameters) config!!.topBarButtonsInactiveColor!!.toSdk()
                        else ContextCompat.getColor(view.context, R.color.gallero_sdk_camera_tool_button_color_inactive)
                    // States are matched in order: pressed or checked gives the highlighted color,
                    // and unchecked gives the other one.
                    val colorFilter = ColorStateList(
                        arrayOf(intArrayOf(android.R.attr.state_pressed), intArrayOf(android.R.attr.state_checked), intArrayOf(-android.R.attr.state_checked)),
                        intArrayOf(colorHighlighted, colorHighlighted, colorNotHighlighted)
                    )
                    binding.flashIcon.setColorFilter(colorFilter)
                    // The cancel view gets both the state list and a plain highlighted color.
                    binding.cancelView.setColorFilter(colorFilter, colorHighlighted)
                    view.permissionBinding.cameraPermissionDescription.setTextColor(colorHighlighted)
                    view.permissionBinding.enableCameraBtn.setTextColor(colorHighlighted)
                    view.permissionBinding.cameraPermissionIcon.setColorFilter(colorHighlighted)

                }

                VinScannerParameter.EnableCameraButtonTitle -> view.permissionBinding.enableCameraBtn.text = config!!.enableCameraButtonTitle!!
                VinScannerParameter.EnableCameraExplanationText -> view.permissionBinding.cameraPermissionDescription.text = config?.enableCameraExplanationText
                // Each scanner setting copies the current scanner configuration, changes one field
                // and sets the copy back, so values set earlier in this loop are kept.
                VinScannerParameter.MinimumNumberOfRequiredFramesWithEqualScanningResult -> vinScanner.copyCurrentConfiguration().apply {
                    minimumNumberOfRequiredFramesWithEqualScanningResult = config!!.minimumNumberOfRequiredFramesWithEqualScanningResult!!
                }.also { vinScanner.setConfiguration(it) }
                VinScannerParameter.MaximumNumberOfAccumulatedFrames -> vinScanner.copyCurrentConfiguration().apply {
                    maximumNumberOfAccumulatedFrames = config!!.maximumNumberOfAccumulatedFrames!!
                }.also { vinScanner.setConfiguration(it) }

                VinScannerParameter.OcrResolutionLimit -> vinScanner.copyCurrentConfiguration().apply {
                    ocrResolutionLimit = config!!.ocrResolutionLimit!!.toInt()
                }.also { vinScanner.setConfiguration(it) }

                VinScannerParameter.UseButtonsAllCaps -> {
                    view.permissionBinding.enableCameraBtn.isAllCaps = config!!.useButtonsAllCaps!!
                    binding.cancelView.isAllCaps = config!!.useButtonsAllCaps!!
                }

                // A false value leaves the cancel view as it is.
                VinScannerParameter.ReplaceCancelButtonWithIcon -> if (config!!.replaceCancelButtonWithIcon!!) binding.cancelView.setImageDrawableResource(R.drawable.gallero_arrow_back_24)

                VinScannerParameter.CameraPreviewMode -> view.setCameraPreviewMode(config!!.cameraPreviewMode!!.toSdk())
                // The fixed finder width and height are both set to 0, and then a list holding the
                // single configured ratio is passed.
                VinScannerParameter.AspectRatio -> {
                    binding.finderOverlay.setFixedFinderWidth(0)
                    binding.finderOverlay.setFixedFinderHeight(0)

                    binding.finderOverlay.setRequiredAspectRatios(listOf(config!!.aspectRatio!!.toSdk()))
                }
                VinScannerParameter.GuidanceText -> view.setFinderGuidance(config!!.guidanceText!!)
                VinScannerParameter.SignificantShakeDelay -> view.setSignificantShakeDelay(config!!.significantShakeDelay!!)
                VinScannerParameter.TouchToFocusEnabled -> view.binding.galleroCameraView.setAutoFocusOnTouch(config!!.touchToFocusEnabled!!)
                VinScannerParameter.ExtractVINFromBarcode -> vinScanner.copyCurrentConfiguration().apply {
                    extractVINFromBarcode = config!!.extractVINFromBarcode!!
                }.also { vinScanner.setConfiguration(it) }
            }
        }

        // Native parameters run after all JSON ones, so CancelButtonIcon replaces any drawable set
        // by ReplaceCancelButtonWithIcon.
        for (param in nativeParams) {
            when (param) {
                is VinScannerNativeParam.CancelButtonIcon -> binding.cancelView.setImageDrawableResource(param.value)
            }
        }
    }

    /**
     * Replaces both stored configurations, and null clears one. Nothing reaches the view until the
     * next applyConfigurationValue call, and values already applied are not undone.
     */
    fun setConfiguration(config : VinScannerJsonConfiguration?, nativeConfig : VinScannerNativeConfiguration?){
        this.config = config
        this.nativeConfig = nativeConfig
    }
}
