/*
 * Holds a JSON configuration and a native configuration, then copies their values onto a check
 * camera screen's widgets, its view model and the hosting window. setConfiguration must run before
 * applyConfigurationValue, which walks the parameter keys each configuration's getIterator reports
 * and handles each key in its own branch. When a configuration is null, its key list is empty and
 * nothing from it is applied. All JSON keys are handled before any native parameter, so a native
 * cancel icon is set after the JSON cancel button title and colour filters.
 */
package io.gallero.sdk.ui.view.check.configuration

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.util.TypedValue
import android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
import android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS

import androidx.core.graphics.ColorUtils

import androidx.core.content.ContextCompat

import io.gallero.sdk.ui.base.R
import io.gallero.sdk.ui.configuration.json.toSdk
import io.gallero.sdk.ui.view.check.CheckCameraView
import io.gallero.sdk.ui.view.check.CheckCameraViewModel
import io.gallero.sdk.ui.view.check.configuration.json.FennoNexJsonConfiguration
import io.gallero.sdk.ui.view.check.configuration.json.FennoNexNativeConfiguration
import io.gallero.sdk.ui.view.check.configuration.json.FennoNexNativeParam
import io.gallero.sdk.ui.view.check.configuration.json.FennoNexParameter
import io.gallero.sdk.ui.view.check.configuration.json.getIterator
import io.gallero.sdk.ui.view.check.configuration.json.toSdk

import kotlin.math.roundToInt

internal class FennoNexConfigurationHelper {

    /**
     * Read only by applyConfigurationValue; stays null until setConfiguration provides a value,
     * and null means no JSON keys are applied.
     */
    private var config: FennoNexJsonConfiguration? = null
    /**
     * Read in the second loop of applyConfigurationValue; null means no native parameters are
     * applied.
     */
    private var nativeConfig: FennoNexNativeConfiguration? = null

    /**
     * Each branch reads the property that matches its key with !!, so every key the iterator
     * yields needs a non-null value or the call throws NullPointerException partway through,
     * leaving earlier keys already applied. Keys with no branch fall through to else and change
     * nothing.
     */
    @SuppressLint("ResourceAsColor")
    internal fun applyConfigurationValue(
        viewModel: CheckCameraViewModel,
        view: CheckCameraView,
        context: Context
    ) {
        view.binding.apply {
            // Both lists are built once up front, and configKeys is reused by the top bar button
            // branch to tell which colours were actually supplied.
            val configKeys = config?.getIterator() ?: emptyList()
            val nativeConfigKeys = nativeConfig?.getIterator() ?: emptyList()

            for (key in configKeys) {
                when (key) {
                    // Unlike the other branches, a null list here does not throw; it maps to an
                    // empty list of accepted standards.
                    FennoNexParameter.AcceptedCheckStandards -> viewModel.setAcceptedCheckStandards(
                        config?.acceptedCheckStandards?.map { it.toSdk() } ?: emptyList())

                    FennoNexParameter.CameraModule -> view.setCameraModule(config?.cameraModule!!.toSdk())

                    FennoNexParameter.CameraOverlayColor ->
                        finderOverlay.setOverlayColor(config?.cameraOverlayColor!!.toSdk())

                    FennoNexParameter.CancelButtonTitle -> cancelView.setText(
                        config?.cancelButtonTitle!!)

                    FennoNexParameter.CaptureHighResolutionImage -> {
                        viewModel.setCaptureHighResolutionImage(config?.captureHighResolutionImage!!)
                    }

                    FennoNexParameter.EnableCameraButtonTitle -> view.permissionBinding.enableCameraBtn.text =
                        config?.enableCameraButtonTitle!!

                    FennoNexParameter.EnableCameraExplanationText -> view.permissionBinding.cameraPermissionDescription.text =
                        config?.enableCameraExplanationText!!

                    FennoNexParameter.FinderAspectRatio -> finderOverlay.setRequiredAspectRatios(
                        listOf(config?.finderAspectRatio!!.toSdk()))

                    FennoNexParameter.FinderLineColor -> finderOverlay.setStrokeColor(
                        config?.finderLineColor!!.toSdk())

                    // The width is cut to a whole number, read as dp and scaled by the display
                    // density, then rounded to pixels; for example 2 dp at density 3.0 gives 6 px.
                    FennoNexParameter.FinderLineWidth ->
                        finderOverlay.setStrokeWidth(TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            (config?.finderLineWidth!!.toInt().toFloat()),
                            finderOverlay.context.resources.displayMetrics
                        ).roundToInt())

                    FennoNexParameter.FlashEnabled -> viewModel.setFlashEnabled(
                        config?.flashEnabled!!)

                    // When toSdk returns null, the orientation mode of the view is left as it was.
                    FennoNexParameter.OrientationLockMode ->
                        config?.orientationLockMode!!.toSdk()?.let { it1 ->
                            view.setCameraOrientationMode(
                                it1
                            )
                        }

                    FennoNexParameter.TopBarBackgroundColor -> {

                        val colorId = config?.topBarBackgroundColor!!.toSdk()

                        // The context is cast to Activity, so any other kind of context throws
                        // ClassCastException here.
                        val window = (context as Activity).window
                        // let the window draw the system bar backgrounds:
                        window?.addFlags(FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

                        // finally change the color
                        window?.statusBarColor = colorId

                        // From Android M on: dark status bar icons on a light background
                        if (SDK_INT >= Build.VERSION_CODES.M &&
                            ColorUtils.calculateLuminance(colorId) > 0.5
                        ) {
                            window?.decorView?.systemUiVisibility = SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        }


                        // The same colour also fills the camera permission screen, so the toolbar
                        // and that screen match.
                        cameraTopToolbar.setBackgroundColor(colorId)
                        view.permissionBinding.cameraPermissionView.setBackgroundColor(colorId)
                    }

                    // Both keys share one branch, so it runs once for each of them that is present
                    // and produces the same result each time. A colour that was not supplied falls
                    // back to the SDK resource colour.
                    FennoNexParameter.TopBarButtonsActiveColor, FennoNexParameter.TopBarButtonsInactiveColor -> {
                        val topBarButtonsActiveColor = if (configKeys
                                .contains(FennoNexParameter.TopBarButtonsActiveColor)
                        ) {
                            config?.topBarButtonsActiveColor!!.toSdk()
                        } else {
                            ContextCompat.getColor(
                                view.context,
                                R.color.gallero_sdk_colorAccent
                            )
                        }

                        val topBarButtonsInactiveColor = if (configKeys
                                .contains(FennoNexParameter.TopBarButtonsInactiveColor)
                        ) {
                            config?.topBarButtonsInactiveColor!!.toSdk()
                        } else {
                            ContextCompat.getColor(
                                view.context,
                                R.color.gallero_sdk_camera_tool_button_color_inactive
                            )
                        }

                        // States are matched in order, so a pressed button uses the active colour
                        // even when unchecked; only an unpressed, unchecked button gets the
                        // inactive colour.
                        val flashIconColor = arrayOf(
                            intArrayOf(android.R.attr.state_pressed),
                            intArrayOf(android.R.attr.state_checked), intArrayOf(-android.R.attr.state_checked)
                        ).let { states ->
                            ColorStateList(
                                states,
                                intArrayOf(
                                    topBarButtonsActiveColor,
                                    topBarButtonsActiveColor,
                                    topBarButtonsInactiveColor
                                )
                            )
                        }

                        flashIcon.setColorFilter(flashIconColor)
                        cancelView.setColorFilter(flashIconColor, topBarButtonsActiveColor)

                        // The active colour is reused for the permission screen's text, button and
                        // icon.
                        view.permissionBinding.cameraPermissionDescription.setTextColor(
                            topBarButtonsActiveColor
                        )
                        view.permissionBinding.enableCameraBtn.setTextColor(topBarButtonsActiveColor)
                        view.permissionBinding.cameraPermissionIcon.setColorFilter(
                            topBarButtonsActiveColor
                        )
                    }

                    // The hint keeps its background shape and only its tint changes.
                    FennoNexParameter.UserGuidanceBackgroundColor -> view.binding.hint.backgroundTintList =
                        ColorStateList.valueOf(config?.userGuidanceBackgroundColor!!.toSdk())
                    FennoNexParameter.UserGuidanceTextColor -> view.binding.hint.setTextColor(
                        ColorStateList.valueOf(config?.userGuidanceTextColor!!.toSdk())
                    )
                    // Each of the four strings falls back to its resource on its own, so a partial
                    // set keeps defaults for the rest, and a null set yields all four defaults.
                    FennoNexParameter.UserGuidanceStringValues -> {
                        viewModel.hintValues = CheckUserGuidanceStrings(
                            startScanning = config?.userGuidanceStringValues?.startScanning ?: context.getString(
                                io.gallero.sdk.ui.check.R.string.gallero_sdk_check_start_scanning
                            ),
                            scanning = config?.userGuidanceStringValues?.scanning ?: context.getString(
                                io.gallero.sdk.ui.check.R.string.gallero_sdk_check_scanning
                            ),
                            capturing = config?.userGuidanceStringValues?.capturing ?: context.getString(
                                io.gallero.sdk.ui.check.R.string.gallero_sdk_check_capturing
                            ),
                            processing = config?.userGuidanceStringValues?.processing ?: context.getString(
                                io.gallero.sdk.ui.check.R.string.gallero_sdk_check_processing
                            )
                        )
                    }

                    // The same flag goes to both the enable camera button and the cancel button.
                    FennoNexParameter.UseButtonsAllCaps -> {
                        view.permissionBinding.enableCameraBtn.apply {
                            isAllCaps = config?.useButtonsAllCaps!!
                        }
                        cancelView.apply {
                            isAllCaps = config?.useButtonsAllCaps!!
                        }
                    }

                    FennoNexParameter.CameraPreviewMode -> {
                        val cameraPreviewMode = config?.cameraPreviewMode!!
                        view.setCameraPreviewMode(cameraPreviewMode.toSdk())
                    }

                    FennoNexParameter.TouchToFocusEnabled -> {
                        view.binding.galleroCameraView.setAutoFocusOnTouch(config?.touchToFocusEnabled!!)
                    }
                    else -> Unit
                }
            }

            // Apply native parameters
            for (paramKeys in nativeConfigKeys) {
                // Only CancelButtonIcon is handled; other native parameter types are ignored.
                when (paramKeys) {
                    is FennoNexNativeParam.CancelButtonIcon -> {
                        cancelView.setImageDrawableResource(paramKeys.value)
                    }
                }
            }
        }
    }

    /**
     * Replaces both configurations at once, and passing null clears one. Widgets styled by an
     * earlier applyConfigurationValue call keep their values until that method runs again.
     */
    fun setConfiguration(
        config: FennoNexJsonConfiguration?,
        nativeConfig: FennoNexNativeConfiguration?
    ) {
        this.config = config
        this.nativeConfig = nativeConfig
    }

}
