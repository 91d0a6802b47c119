/*
 * Applies a stored JSON scanner configuration to a medical certificate camera view, its view
 * model, the hosting activity window and an error dialog config. setConfiguration stores the
 * configurations, and applyConfigurationValue then reads them, so it must be called afterward.
 * applyConfigurationValue walks the parameter list that `iterator` yields, in that order, and
 * writes each parameter's value onto widgets, view model fields or dialog settings. Values are
 * read with `!!`, so every listed parameter needs its value set. Native parameters are walked, but
 * none of them change anything.
 */
package io.gallero.sdk.ui.view.mc.configuration

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.graphics.drawable.DrawableCompat
import io.gallero.sdk.medicalcertificate.MedicalCertificateScanner
import io.gallero.sdk.ui.base.R.color
import io.gallero.sdk.ui.configuration.json.toSdk
import io.gallero.sdk.ui.mc.R
import io.gallero.sdk.ui.mc.databinding.GalleroSdkMcCameraViewBinding
import io.gallero.sdk.ui.view.mc.MedicalCertificateCameraView
import io.gallero.sdk.ui.view.mc.MedicalCertificateCameraViewModel
import io.gallero.sdk.ui.view.mc.configuration.json.MedicalCertificateScannerJsonConfiguration
import io.gallero.sdk.ui.view.mc.configuration.json.MedicalCertificateScannerNativeConfiguration
import io.gallero.sdk.ui.view.mc.configuration.json.MedicalCertificateScannerNativeParam
import io.gallero.sdk.ui.view.mc.configuration.json.MedicalCertificateScannerParameter
import io.gallero.sdk.ui.view.mc.configuration.json.iterator
import io.gallero.sdk.ui.view.mc.dialog.MedicalCertificateErrorDialogConfig
import kotlin.math.roundToInt

/**
 * Keeps the configurations between setConfiguration and applyConfigurationValue. An instance that
 * never got a configuration applies nothing.
 */
internal class MedicalCertificateScannerConfigurationHelper {

    companion object {
        /**
         * Side margin in dp for the moved hint, converted to pixels in hideFinderView; at display
         * density 2.0 it becomes 64 px.
         */
        const val HINT_SIDE_MARGIN = 32f
        /**
         * Places the moved hint 90% of the way down between the parent's top and bottom
         * constraints.
         */
        const val HINT_VERTICAL_BIAS = 0.9f
    }

    /**
     * Stays null until setConfiguration; while null, applyConfigurationValue finds no parameters
     * to apply.
     */
    private var config: MedicalCertificateScannerJsonConfiguration? = null
    private var nativeConfig: MedicalCertificateScannerNativeConfiguration? = null

    /**
     * A parameter that is listed but whose value is null throws NullPointerException at its `!!`.
     * The context must be an Activity whenever TopBarBackgroundColor is listed. The scanner
     * argument is not read.
     */
    internal fun applyConfigurationValue(
        viewModel: MedicalCertificateCameraViewModel,
        view: MedicalCertificateCameraView,
        @Suppress("UNUSED_PARAMETER") medicalCertificateScanner: MedicalCertificateScanner,
        context: Context,
        medicalCertificateErrorDialogConfig: MedicalCertificateErrorDialogConfig
    ) {
        val binding = view.binding
        // Falls back to an empty list when no configuration is set, so the loop below does
        // nothing.
        val commands = config?.iterator ?: listOf()
        val nativeCommands = nativeConfig?.iterator ?: listOf()
        commands.forEach { command ->
            when (command) {
                MedicalCertificateScannerParameter.CameraModule ->
                    view.setCameraModule(config?.cameraModule?.toSdk()!!)
                MedicalCertificateScannerParameter.CameraPreviewMode ->
                    view.setCameraPreviewMode(config?.cameraPreviewMode?.toSdk()!!)
                MedicalCertificateScannerParameter.FlashEnabled ->
                    viewModel.setFlashEnabled(config?.flashEnabled!!)
                MedicalCertificateScannerParameter.CancelButtonTitle ->
                    binding.cancelBtn.text = config?.cancelButtonTitle!!
                MedicalCertificateScannerParameter.CameraOverlayColor ->
                    binding.finderOverlay.setOverlayColor(config?.cameraOverlayColor!!.toSdk())
                MedicalCertificateScannerParameter.FinderLineWidth -> {
                    // `toInt` drops any fraction before the dp-to-pixel scaling. For example, a
                    // width of 3 at density 2.75 gives 8.25, which rounds to 8 px.
                    val stroke = config?.finderLineWidth!!.toInt()
                    val pxWidth = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        stroke.toFloat(), binding.finderOverlay.context.resources.displayMetrics)
                        .roundToInt()
                    binding.finderOverlay.setStrokeWidth(pxWidth)
                }
                MedicalCertificateScannerParameter.FinderLineColor -> {
                    val strokeColor = config?.finderLineColor!!.toSdk()
                    binding.finderOverlay.setStrokeColor(strokeColor)

                    // Tints the inner finder drawable with the line color so it matches the
                    // overlay stroke. If the drawable or its unwrapped form is null, the inner
                    // finder is left unchanged.
                    val background = ContextCompat.getDrawable(context, R.drawable.gallero_sdk_mc_background)
                    if (background != null) {
                        val tintWrappedInnerDrawable = DrawableCompat.unwrap<Drawable>(background)
                        if (tintWrappedInnerDrawable != null) {
                            DrawableCompat.setTint(tintWrappedInnerDrawable, strokeColor)
                            binding.innerFinder.setImageDrawable(background)
                        }
                    }
                }
                MedicalCertificateScannerParameter.EnableCameraButtonTitle ->
                    view.permissionBinding.enableCameraBtn.text = config?.enableCameraButtonTitle!!
                MedicalCertificateScannerParameter.EnableCameraExplanationText ->
                    view.permissionBinding.cameraPermissionDescription.text = config?.enableCameraExplanationText!!

                MedicalCertificateScannerParameter.UserGuidanceBackgroundColor ->
                    view.binding.hint.backgroundTintList = ColorStateList.valueOf(
                        config?.userGuidanceBackgroundColor!!.toSdk()
                    )
                MedicalCertificateScannerParameter.UserGuidanceTextColor ->
                    view.binding.hint.setTextColor(ColorStateList.valueOf(
                        config?.userGuidanceTextColor!!.toSdk()
                    ))
                MedicalCertificateScannerParameter.ErrorDialogAccentColor ->
                    medicalCertificateErrorDialogConfig.accentColor =
                        config?.errorDialogAccentColor!!.toSdk()
                MedicalCertificateScannerParameter.ErrorDialogTitle ->
                    medicalCertificateErrorDialogConfig.dialogTitle =
                        config?.errorDialogTitle!!
                MedicalCertificateScannerParameter.ErrorDialogMessage ->
                    medicalCertificateErrorDialogConfig.dialogMessage =
                        config?.errorDialogMessage!!
                MedicalCertificateScannerParameter.ErrorDialogOkButton ->
                    medicalCertificateErrorDialogConfig.okButtonText =
                        config?.errorDialogOkButton!!
                MedicalCertificateScannerParameter.ErrorDialogOkButtonFilled ->
                    medicalCertificateErrorDialogConfig.isButtonFilled =
                        config?.errorDialogOkButtonFilled!!
                MedicalCertificateScannerParameter.ErrorDialogOkButtonFilledTextColor ->
                    medicalCertificateErrorDialogConfig.filledButtonTextColor =
                        config?.errorDialogOkButtonFilledTextColor!!.toSdk()
                MedicalCertificateScannerParameter.ReturnCroppedDocumentImage ->
                    viewModel.returnCroppedDocument = config?.returnCroppedDocumentImage!!
                // The layout is changed only when the overlay is turned off; a true value leaves
                // it as it is.
                MedicalCertificateScannerParameter.ShowFinderOverlay ->
                    if (!config?.showFinderOverlay!!)
                        hideFinderView(binding)
                MedicalCertificateScannerParameter.TopBarBackgroundColor -> {
                    val color = config?.topBarBackgroundColor!!.toSdk()
                    // The cast throws ClassCastException when the context is not an Activity.
                    with(context as Activity) {
                        window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                        window?.statusBarColor = color
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // A luminance above 0.5 counts as a light bar, so dark status bar
                            // icons are requested. White (luminance 1.0) sets the flag; black
                            // (0.0) leaves the visibility flags untouched. The assignment replaces
                            // any other systemUiVisibility flags.
                            if (ColorUtils.calculateLuminance(color) > 0.5) {
                                window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                            }
                        }
                    }
                    binding.cameraTopToolbar.setBackgroundColor(color)
                    view.permissionBinding.cameraPermissionView.setBackgroundColor(color)
                }
                // Both parameters share one branch. A color that is not listed falls back to the
                // SDK's default resource. If both are listed, the branch runs twice and produces
                // the same result each time.
                MedicalCertificateScannerParameter.TopBarButtonsActiveColor,
                MedicalCertificateScannerParameter.TopBarButtonsInactiveColor -> {
                    val activeColor =
                        if (commands.contains(MedicalCertificateScannerParameter.TopBarButtonsActiveColor))
                            config?.topBarButtonsActiveColor!!.toSdk()
                        else ContextCompat.getColor(view.context, color.gallero_sdk_colorAccent)
                    val inactiveColor =
                        if (commands.contains(MedicalCertificateScannerParameter.TopBarButtonsInactiveColor))
                            config?.topBarButtonsInactiveColor!!.toSdk()
                        else ContextCompat.getColor(view.context, color.gallero_sdk_camera_tool_button_color_inactive)
                    // The first state set that matches wins. A pressed or checked icon takes the
                    // active color, and an unchecked icon takes the inactive one.
                    val stateList = ColorStateList(
                        arrayOf(
                            intArrayOf(android.R.attr.state_pressed),
                            intArrayOf(android.R.attr.state_checked),
                            intArrayOf(-android.R.attr.state_checked)
                        ),
                        intArrayOf(activeColor, activeColor, inactiveColor)
                    )
                    // Only the flash icon uses the state list; the other controls below get the
                    // plain active color.
                    binding.flashIcon.setColorFilter(stateList)
                    binding.cancelBtn.setTextColor(activeColor)
                    view.permissionBinding.cameraPermissionDescription.setTextColor(activeColor)
                    view.permissionBinding.enableCameraBtn.setTextColor(activeColor)
                    view.permissionBinding.cameraPermissionIcon.setColorFilter(activeColor)
                }
                MedicalCertificateScannerParameter.UseButtonsAllCaps -> {
                    val allCaps = config?.useButtonsAllCaps!!
                    view.permissionBinding.enableCameraBtn.isAllCaps = allCaps
                    binding.cancelBtn.isAllCaps = allCaps
                }
                // Each guidance string that is absent, or the whole object when it is null, falls
                // back to the bundled string resource.
                MedicalCertificateScannerParameter.UserGuidanceStrings -> {
                    val guidanceStrings = config?.userGuidanceStrings
                    viewModel.hintValues = (
                        MedicalCertificateUserGuidanceStrings(
                            guidanceStrings?.startScanning
                                ?: context.getString(R.string.gallero_sdk_mc_start_scanning),
                            guidanceStrings?.scanning
                                ?: context.getString(R.string.gallero_sdk_mc_scanning),
                            guidanceStrings?.capturing
                                ?: context.getString(R.string.gallero_sdk_mc_capturing),
                            guidanceStrings?.processing
                                ?: context.getString(R.string.gallero_sdk_mc_processing)
                        )
                    )
                }
                MedicalCertificateScannerParameter.RecognizePatientInfo ->
                    viewModel.scanPatientInfo = config?.recognizePatientInfo!!
                MedicalCertificateScannerParameter.OrientationLockMode -> {
                    val cameraOrientationMode = config?.orientationLockMode!!.toSdk()
                    // The converted mode can be null, in which case the camera keeps its current
                    // orientation mode.
                    if (cameraOrientationMode != null) {
                        view.setCameraOrientationMode(cameraOrientationMode)
                    }
                }
                MedicalCertificateScannerParameter.TouchToFocusEnabled ->
                    view.binding.galleroCameraView.setAutoFocusOnTouch(
                        config?.touchToFocusEnabled!!
                    )
                else -> {}
            }
        }
        // Native parameters are matched here, but no branch applies anything, so nativeConfig has
        // no effect on the view.
        nativeCommands.forEach { command ->
            when (command) {
                is MedicalCertificateScannerNativeParam.CancelButtonIcon -> {
                    // Native parameters are not applied.
                }
                else -> {}
            }
        }
    }

    /**
     * Re-parents the hint so it stays visible without the finder. The hint is centred horizontally
     * in the root with side margins and sits at the vertical bias. It is removed from the
     * placeholder before it is added to the root layout, because a view that still has a parent
     * cannot be added to another one.
     */
    private fun hideFinderView(binding: GalleroSdkMcCameraViewBinding) {
        val params = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.WRAP_CONTENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )

        // Converts the dp margin to whole pixels by truncation. At density 1.5, 32 dp gives 48 px.
        val sideMargin = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, HINT_SIDE_MARGIN, binding.finderOverlay.resources.displayMetrics
        ).toInt()
        params.apply {
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            verticalBias = HINT_VERTICAL_BIAS
            marginStart = sideMargin
            marginEnd = sideMargin
        }

        // Move the hint into the root layout and drop the finder overlay.
        (binding.finderCenterPlaceholder as ViewGroup).removeView(binding.hint)
        (binding.finderOverlay.parent as ViewGroup).removeView(binding.finderOverlay)
        binding.cameraRootLayout.addView(binding.hint, params)
    }

    /**
     * Replaces both stored configurations; passing null clears one. The new values take effect
     * only on the next applyConfigurationValue call.
     */
    fun setConfiguration(
        config: MedicalCertificateScannerJsonConfiguration?,
        nativeConfig: MedicalCertificateScannerNativeConfiguration?
    ) {
        this.config = config
        this.nativeConfig = nativeConfig
    }
}
