/*
 * Pushes a stored scanner configuration onto the health insurance card camera screen's views and
 * view model. setConfiguration stores a JSON-derived configuration and a native one, and
 * applyConfigurationValue later walks the keys each yields through getIterator, changing texts,
 * colours, sizes, camera modes and recognizer settings. JSON keys are handled first and native
 * parameters second, so a native value overrides a JSON value that touches the same view or
 * view-model setting. Calling apply before setConfiguration, or with both configurations null,
 * leaves the screen unchanged.
 */
package io.gallero.sdk.ui.view.hic.configuration

import android.app.Activity
import android.content.res.ColorStateList
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import io.gallero.sdk.ui.base.R
import io.gallero.sdk.ui.configuration.json.toSdk
import io.gallero.sdk.ui.ehic.databinding.GalleroSdkActivityHicCameraBinding
import io.gallero.sdk.ui.view.hic.HealthInsuranceCardCameraView
import io.gallero.sdk.ui.view.hic.HealthInsuranceCardCameraViewModel
import io.gallero.sdk.ui.view.hic.configuration.json.HealthInsuranceCardScannerJsonConfiguration
import io.gallero.sdk.ui.view.hic.configuration.json.getIterator
import io.gallero.sdk.ui.view.hic.configuration.json.HealthInsuranceCardScannerNativeConfiguration
import io.gallero.sdk.ui.view.hic.configuration.json.HealthInsuranceCardScannerNativeParam
import io.gallero.sdk.ui.view.hic.configuration.json.HealthInsuranceCardScannerParameter
import kotlin.math.roundToInt

/**
 * Applies the scanner configuration to the [HealthInsuranceCardCameraView] UI.
 */
class HealthInsuranceCardScannerConfigurationHelper {

    // HealthInsuranceCardScannerJsonConfiguration defines configuration for the scanner (from json format).
    private var config: HealthInsuranceCardScannerJsonConfiguration? = null

    // HealthInsuranceCardScannerNativeConfiguration defines configuration for the scanner (native SDK objects).
    private var nativeConfig: HealthInsuranceCardScannerNativeConfiguration? = null

    /**
     * The binding must already be inflated and the view model created, since every branch writes
     * straight into their views or setters.
     */
    fun applyConfigurationValue(
        binding: GalleroSdkActivityHicCameraBinding,
        viewModel: HealthInsuranceCardCameraViewModel
    ) {
        // The receiver is the camera view, so cameraBinding, permissionBinding, descriptionBinding
        // and the setters below resolve against binding.hicCameraView.
        with(binding.hicCameraView) {
            // A null configuration becomes an empty list, so that side is skipped instead of
            // failing.
            val params = config?.getIterator() ?: emptyList()
            val nativeParams = nativeConfig?.getIterator() ?: emptyList()
            // Each key is expected to name a property that is set; the !! on config and on the
            // value throws NullPointerException if either is null.
            params.forEach { key ->
                when (key) {
                    // Version and Screen reach this helper as keys but change nothing on the view.
                    HealthInsuranceCardScannerParameter.Version, HealthInsuranceCardScannerParameter.Screen -> {}
                    HealthInsuranceCardScannerParameter.CameraModule -> {
                        setCameraModule(config?.cameraModule!!.toSdk())
                    }
                    HealthInsuranceCardScannerParameter.CameraOverlayColor -> {
                        cameraBinding.finderOverlay.setOverlayColor(config?.cameraOverlayColor!!.toSdk())
                    }
                    HealthInsuranceCardScannerParameter.CancelButtonTitle -> {
                        cameraBinding.cancelView.setText(config?.cancelButtonTitle!!)
                    }
                    HealthInsuranceCardScannerParameter.DetectionStatusFailedDetectionText -> {
                        // The detection status strings are stored on the camera view rather than
                        // shown here, presumably shown later when detection succeeds or fails.
                        binding.hicCameraView.detectionStatusFailedDetectionText = config?.detectionStatusFailedDetectionText!!
                    }
                    HealthInsuranceCardScannerParameter.DetectionStatusFailedValidationText -> {
                        binding.hicCameraView.detectionStatusFailedValidationText = config?.detectionStatusFailedValidationText!!
                    }
                    HealthInsuranceCardScannerParameter.DetectionStatusSuccessText -> {
                        binding.hicCameraView.detectionStatusSuccessText = config?.detectionStatusSuccessText!!
                    }
                    HealthInsuranceCardScannerParameter.EnableCameraButtonTitle -> {
                        permissionBinding.enableCameraBtn.setText(config?.enableCameraButtonTitle!!)
                    }
                    HealthInsuranceCardScannerParameter.EnableCameraExplanationText -> {
                        permissionBinding.cameraPermissionDescription.setText(config?.enableCameraExplanationText!!)
                    }
                    HealthInsuranceCardScannerParameter.FinderLineColor -> {
                        cameraBinding.finderOverlay.setStrokeColor(config?.finderLineColor!!.toSdk())
                    }
                    HealthInsuranceCardScannerParameter.FinderLineWidth -> {
                        with(cameraBinding.finderOverlay) {
                            // The width is cut to a whole number before the dp-to-pixel step, so
                            // 2.7 becomes 2 dp, which is 6 px on a screen of density 3.0, rounded
                            // to an int.
                            setStrokeWidth(
                                TypedValue.applyDimension(
                                    TypedValue.COMPLEX_UNIT_DIP,
                                    config?.finderLineWidth!!.toInt().toFloat(),
                                    context.resources.displayMetrics
                                ).roundToInt()
                            )
                        }
                    }
                    HealthInsuranceCardScannerParameter.FinderTextHint -> {
                        val text = config?.finderTextHint!!
                        descriptionBinding.finderDescription.text = text
                        // The hint also becomes the default detection status text, so the status
                        // line starts with the same wording as the finder caption.
                        binding.hicCameraView.detectionStatusDefaultText = text
                    }
                    HealthInsuranceCardScannerParameter.FinderTextHintColor -> {
                        descriptionBinding.finderDescription.setTextColor(config?.finderTextHintColor!!.toSdk())
                    }
                    HealthInsuranceCardScannerParameter.FlashEnabled -> {
                        viewModel.setFlashEnabled(config?.flashEnabled!!)
                    }
                    // The converted mode may be null, in which case the camera orientation keeps
                    // its current setting.
                    HealthInsuranceCardScannerParameter.OrientationLockMode -> {
                        // Ensure non-null value and convert orientation to the SDK.
                        config?.orientationLockMode!!.toSdk()?.also {
                            setCameraOrientationMode(it)
                        }
                    }
                    HealthInsuranceCardScannerParameter.TopBarBackgroundColor -> {
                        val color = config?.topBarBackgroundColor!!.toSdk()
                        // The view's context is cast to Activity, so hosting this view outside an
                        // Activity throws ClassCastException here.
                        val window = (context as Activity).window
                        window?.apply {
                            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for statusBarColor to
                            // take effect.
                            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                            statusBarColor = color
                            // Set the status bar icons and text colors for the top bar brightness
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ColorUtils.calculateLuminance(color) > 0.5) {
                                // Set dark icons on the light background
                                decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                            }
                        }
                        // The same colour fills the toolbar and the permission screen, so the top
                        // area matches the status bar.
                        cameraBinding.cameraTopToolbar.setBackgroundColor(color)
                        permissionBinding.cameraPermissionView.setBackgroundColor(color)
                    }
                    // Both keys share one branch that reads both colours, so the branch can run
                    // twice with the same result and either key alone still yields a full state
                    // list.
                    HealthInsuranceCardScannerParameter.TopBarButtonsActiveColor,
                    HealthInsuranceCardScannerParameter.TopBarButtonsInactiveColor -> {
                        // When only the inactive colour is configured, the active colour falls
                        // back to the colorAccent resource, and the inactive one likewise falls
                        // back to its own resource.
                        val activeState = if (params.contains(HealthInsuranceCardScannerParameter.TopBarButtonsActiveColor)) config?.topBarButtonsActiveColor!!.toSdk()
                        else ContextCompat.getColor(binding.hicCameraView.context, R.color.gallero_sdk_colorAccent)
                        val inactiveState = if (params.contains(HealthInsuranceCardScannerParameter.TopBarButtonsInactiveColor)) config?.topBarButtonsInactiveColor!!.toSdk()
                        else ContextCompat.getColor(binding.hicCameraView.context, R.color.gallero_sdk_camera_tool_button_color_inactive)
                        // ColorStateList picks the first matching state row, so a pressed or
                        // checked button shows the active colour and an unchecked one the inactive
                        // colour.
                        val colors = ColorStateList(
                            arrayOf(
                                intArrayOf(android.R.attr.state_pressed),
                                intArrayOf(android.R.attr.state_checked),
                                intArrayOf(-android.R.attr.state_checked)
                            ),
                            intArrayOf(activeState, activeState, inactiveState)
                        )
                        cameraBinding.flashIcon.setColorFilter(colors)
                        // The cancel view receives the state list plus the active colour as a
                        // second argument.
                        cameraBinding.cancelView.setColorFilter(colors, activeState)
                        // The permission screen has no checked state, so its text and icon take
                        // only the active colour.
                        permissionBinding.cameraPermissionDescription.setTextColor(activeState)
                        permissionBinding.enableCameraBtn.setTextColor(activeState)
                        permissionBinding.cameraPermissionIcon.setColorFilter(activeState)
                    }
                    HealthInsuranceCardScannerParameter.UseButtonsAllCaps -> {
                        // A single boolean drives both buttons, so they always share the same
                        // capitalisation.
                        cameraBinding.cancelView.isAllCaps = config?.useButtonsAllCaps!!
                        permissionBinding.enableCameraBtn.setAllCaps(config?.useButtonsAllCaps!!)
                    }
                    HealthInsuranceCardScannerParameter.ReplaceCancelButtonWithIcon -> {
                        // A false value leaves the cancel view as it is; the icon is only swapped
                        // in when true.
                        if (config?.replaceCancelButtonWithIcon!!) {
                            cameraBinding.cancelView.setImageDrawableResource(R.drawable.gallero_arrow_back_24)
                        }
                    }
                    HealthInsuranceCardScannerParameter.CameraPreviewMode -> {
                        setCameraPreviewMode(config?.cameraPreviewMode!!.toSdk())
                    }
                    HealthInsuranceCardScannerParameter.TouchToFocusEnabled -> {
                        cameraBinding.galleroCameraView.setAutoFocusOnTouch(config?.touchToFocusEnabled!!)
                    }
                    HealthInsuranceCardScannerParameter.RecognizerParameters -> {
                        // A native RecognitionParameters entry, handled after this loop, replaces
                        // this recognizer configuration.
                        viewModel.setConfiguration(config?.recognizerParameters!!.toSdk())
                    }
                }
            }
            // Some configuration parameters can be set only with using the native objects.
            nativeParams.forEach { nativeParam ->
                when (nativeParam) {
                    is HealthInsuranceCardScannerNativeParam.CancelButtonIcon -> {
                        // This runs after the JSON keys, so a native icon wins over the arrow set
                        // by ReplaceCancelButtonWithIcon.
                        cameraBinding.cancelView.setImageDrawableResource(nativeParam.value)
                    }
                    is HealthInsuranceCardScannerNativeParam.RecognitionParameters -> {
                        // Native recognition settings are passed unchanged, with no toSdk
                        // conversion.
                        viewModel.setConfiguration(nativeParam.configuration)
                    }
                }
            }
        }
    }

    /**
     * Stores both configurations for the next applyConfigurationValue call; null for either one
     * means that side applies nothing.
     */
    fun setConfiguration(
        config: HealthInsuranceCardScannerJsonConfiguration?,
        nativeConfig: HealthInsuranceCardScannerNativeConfiguration?,
    ) {
        // Values are replaced, not merged, so a second call drops every key from the previous
        // configuration.
        this.config = config
        this.nativeConfig = nativeConfig
    }
}
