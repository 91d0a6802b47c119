/*
 * Applies a JSON-driven look and behaviour configuration to the text-pattern camera screen.
 * setConfiguration stores a parsed configuration and a native configuration, and
 * applyConfigurationValue later walks the parameters each one yields. Each parameter is routed to
 * the view bindings, the view model, the window or the scanner itself. Scanner settings are
 * changed by copying the scanner's current configuration, editing one field and setting it back.
 * The native parameters are applied after every configuration parameter, so they have the last
 * word on the cancel button icon.
 */
package io.gallero.sdk.ui.view.textpattern.configuration

import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import io.gallero.sdk.textpattern.TextPatternScanner
import io.gallero.sdk.ui.base.R
import io.gallero.sdk.ui.configuration.json.toSdk
import io.gallero.sdk.ui.view.textpattern.TextPatternCameraView
import io.gallero.sdk.ui.view.textpattern.TextPatternScannerCameraViewModel
import io.gallero.sdk.ui.view.textpattern.configuration.json.TextPatternScannerJsonConfiguration
import io.gallero.sdk.ui.view.textpattern.configuration.json.TextPatternScannerNativeConfiguration
import io.gallero.sdk.ui.view.textpattern.configuration.json.TextPatternScannerNativeParam
import io.gallero.sdk.ui.view.textpattern.configuration.json.TextPatternScannerParameter
import io.gallero.sdk.ui.view.textpattern.configuration.json.getIterator
import io.gallero.sdk.ui.view.textpattern.entity.TextPatternScannerStep
import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import kotlin.math.roundToInt

/**
 * Holds the configuration between setConfiguration and applyConfigurationValue. No work happens
 * until applyConfigurationValue is called.
 */
class TextPatternScannerConfigurationHelper {

    /**
     * The branches in applyConfigurationValue read their values from here with !!. The parameters
     * yielded by getIterator must therefore have non-null values, or that branch throws
     * NullPointerException.
     */
    var config: TextPatternScannerJsonConfiguration? = null
    /**
     * Supplies callback classes for the scanner step and the cancel icon resource. When it is
     * null, no native parameters are applied.
     */
    var nativeConfig: TextPatternScannerNativeConfiguration? = null

    /**
     * Runs with view.binding as receiver, so unqualified names such as cancelView and
     * finderOverlay belong to the main binding. Call it after setConfiguration. If config is null
     * or yields no parameters, neither the configuration nor the native parameters are applied,
     * because the native loop sits inside the outer loop.
     */
    internal fun applyConfigurationValue(
        viewModel: TextPatternScannerCameraViewModel,
        view: TextPatternCameraView,
        textPatternScanner: TextPatternScanner,
        context: Context
    ) = with(view.binding) {

        val configurationFields = config?.getIterator() ?: emptyList()
        val nativeConfigurationFields = nativeConfig?.getIterator() ?: emptyList()

        configurationFields.forEach { value ->
            when (value) {
                TextPatternScannerParameter.CameraModule -> {
                    config?.cameraModule?.toSdk()?.let { view.setCameraModule(it) }
                }
                TextPatternScannerParameter.CancelButtonTitle -> {
                    cancelView.setText(config?.cancelButtonTitle!!)
                }
                TextPatternScannerParameter.EnableCameraButtonTitle -> {
                    view.permissionBinding.enableCameraBtn.text = config?.enableCameraButtonTitle
                }
                TextPatternScannerParameter.EnableCameraExplanationText -> {
                    view.permissionBinding.cameraPermissionDescription.text =
                        config?.enableCameraExplanationText
                }
                TextPatternScannerParameter.CameraOverlayColor -> {
                    finderOverlay.apply {
                        setOverlayColor(config?.cameraOverlayColor!!.toSdk())
                    }
                }
                TextPatternScannerParameter.FinderLineColor -> {
                    finderOverlay.apply { setStrokeColor(config?.finderLineColor!!.toSdk()) }
                }
                TextPatternScannerParameter.FinderLineWidth -> {
                    // The JSON width is in dp and is truncated to a whole dp before conversion.
                    // For example, 2.7 becomes 2 dp, which is 6 px at density 3 after rounding.
                    finderOverlay.apply {
                        setStrokeWidth(
                            TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP,
                                config?.finderLineWidth!!.toInt().toFloat(),
                                this.context.resources.displayMetrics
                            ).roundToInt()
                        )
                    }
                }
                TextPatternScannerParameter.FinderTextHintColor -> {
                    view.descriptionBinding.finderDescription.setTextColor(config?.finderTextHintColor!!.toSdk())
                }
                TextPatternScannerParameter.FlashEnabled -> {
                    viewModel.setFlashEnabled(config?.flashEnabled!!)
                }
                TextPatternScannerParameter.OrientationLockMode -> {
                    config?.orientationLockMode!!.toSdk()?.let {
                        view.setCameraOrientationMode(it)
                    }
                }
                TextPatternScannerParameter.TopBarBackgroundColor -> {
                    val statusBarColor = config?.topBarBackgroundColor!!.toSdk()
                    // The cast throws ClassCastException if the context passed in is not an
                    // Activity.
                    val window = (context as Activity).window
                    window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    window?.statusBarColor = statusBarColor
                    // Bright status bar colors need dark status bar icons
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        && ColorUtils.calculateLuminance(statusBarColor) > 0.5) {
                        // The flag exists only from API 23 (M). Luminance above 0.5 means a light
                        // colour: white (1.0) gets dark icons, black (0.0) keeps light ones. The
                        // assignment replaces any other systemUiVisibility flags already set.
                        window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    }
                    cameraTopToolbar.setBackgroundColor(statusBarColor)
                    view.permissionBinding.cameraPermissionView.setBackgroundColor(statusBarColor)
                }
                // Both parameters share this branch, so it runs once for each one present and
                // gives the same result each time. A colour that is absent falls back to the
                // library's colour resource.
                TextPatternScannerParameter.TopBarButtonsActiveColor,
                TextPatternScannerParameter.TopBarButtonsInactiveColor -> {
                    val activeColor = if (configurationFields.contains(TextPatternScannerParameter.TopBarButtonsActiveColor)) {
                        config?.topBarButtonsActiveColor!!.toSdk()
                    } else {
                        ContextCompat.getColor(galleroCameraView.context, R.color.gallero_sdk_colorAccent)
                    }
                    val inactiveColor = if (configurationFields.contains(TextPatternScannerParameter.TopBarButtonsInactiveColor)) {
                        config?.topBarButtonsInactiveColor!!.toSdk()
                    } else {
                        ContextCompat.getColor(galleroCameraView.context, R.color.gallero_sdk_camera_tool_button_color_inactive)
                    }
                    // The first matching state set wins. Pressed or checked buttons get
                    // activeColor, and unchecked ones get inactiveColor.
                    val colorStateList = ColorStateList(
                        arrayOf(
                            intArrayOf(android.R.attr.state_pressed),
                            intArrayOf(android.R.attr.state_checked),
                            intArrayOf(-android.R.attr.state_checked)
                        ),
                        intArrayOf(activeColor, activeColor, inactiveColor)
                    )
                    flashIcon.setColorFilter(colorStateList)
                    // The permission screen has no checked state, so its text, button and icon
                    // take the active colour only.
                    cancelView.setColorFilter(colorStateList, activeColor)
                    view.permissionBinding.cameraPermissionDescription.setTextColor(activeColor)
                    view.permissionBinding.enableCameraBtn.setTextColor(activeColor)
                    view.permissionBinding.cameraPermissionIcon.setColorFilter(activeColor)
                }
                TextPatternScannerParameter.WordBoxHighlightColor -> {
                    val color = config?.wordBoxHighlightColor!!.toSdk()
                    wordboxPreview.setColor(color)
                }
                TextPatternScannerParameter.WordBoxHighlightEnabled -> {
                    wordboxPreview.visibility = if (config?.wordBoxHighlightEnabled!!) View.VISIBLE else View.GONE
                }
                TextPatternScannerParameter.MinimumNumberOfRequiredFramesWithEqualScanningResult -> {
                    // Copy, edit and set back, so only this one field changes and anything set
                    // before on the scanner is kept.
                    textPatternScanner.copyCurrentConfiguration().apply {
                        minimumNumberOfRequiredFramesWithEqualScanningResult = config?.minimumNumberOfRequiredFramesWithEqualScanningResult!!
                    }.also { textPatternScanner.setConfiguration(it) }
                }
                TextPatternScannerParameter.MaximumNumberOfAccumulatedFrames -> {
                    textPatternScanner.copyCurrentConfiguration().apply {
                        maximumNumberOfAccumulatedFrames = config?.maximumNumberOfAccumulatedFrames!!
                    }.also { textPatternScanner.setConfiguration(it) }
                }
                TextPatternScannerParameter.OcrResolutionLimit -> {
                    textPatternScanner.copyCurrentConfiguration().apply {
                        // Any fractional part is truncated by toInt.
                        ocrResolutionLimit = config?.ocrResolutionLimit!!.toInt()
                    }.also { textPatternScanner.setConfiguration(it) }
                }
                TextPatternScannerParameter.UseButtonsAllCaps -> {
                    config?.useButtonsAllCaps!!.let {
                        view.permissionBinding.enableCameraBtn.setAllCaps(it)
                        cancelView.isAllCaps = it
                    }
                }
                TextPatternScannerParameter.ReplaceCancelButtonWithIcon -> {
                    config?.replaceCancelButtonWithIcon!!.let {
                        // A false value does nothing, so the cancel button keeps whatever it
                        // showed before.
                        if (it) cancelView.setImageDrawableResource(R.drawable.gallero_arrow_back_24)
                    }
                }
                TextPatternScannerParameter.CameraPreviewMode -> {
                    view.setCameraPreviewMode(config?.cameraPreviewMode!!.toSdk())
                }
                TextPatternScannerParameter.TextDataScannerStep -> {
                    // The step parsed from JSON is copied with callbacks built from the native
                    // classes. A missing class leaves that callback null.
                    val textScannerStep =
                        TextPatternScannerStep.fromJson(config?.textDataScannerStep!!).copy(
                            validationCallback = nativeConfig?.validationCallback?.let {
                                // Instantiated by reflection, so the class needs a no-argument
                                // constructor. The cast fails at runtime if the class does not
                                // implement the callback interface.
                                it.getDeclaredConstructor()
                                    .newInstance() as TextPatternScannerStep.TextPatternScanningValidationCallback
                            },
                            cleanRecognitionResultCallback = nativeConfig?.cleanRecognitionResultCallback?.let {
                                it.getDeclaredConstructor()
                                    .newInstance() as TextPatternScannerStep.CleanScanningResultCallback
                            }
                        )
                    // The view model receives this single step.
                    viewModel.setSteps(textScannerStep)
                }
                TextPatternScannerParameter.TouchToFocusEnabled -> {
                    // This is the same galleroCameraView that the receiver exposes, reached
                    // explicitly through view.binding.
                    view.binding.galleroCameraView.setAutoFocusOnTouch(config?.touchToFocusEnabled!!)
                }
                else -> { }
            }

            // Native parameters are applied after each configuration parameter
            nativeConfigurationFields.forEach { nativeValue ->
                when (nativeValue) {
                    is TextPatternScannerNativeParam.CleanResultCallback,
                    is TextPatternScannerNativeParam.TextValidationCallbackParam -> { }
                    is TextPatternScannerNativeParam.CancelButtonIcon -> { cancelView.setImageDrawableResource(nativeValue.value) }
                }
            }
        }
    }

    /**
     * Only stores both references and applies nothing. Either argument may be null, which leaves
     * the matching parameter list empty when applyConfigurationValue runs.
     */
    fun setConfiguration(
        config: TextPatternScannerJsonConfiguration?,
        nativeConfig: TextPatternScannerNativeConfiguration?
    ) {
        this.config = config
        this.nativeConfig = nativeConfig
    }

}
