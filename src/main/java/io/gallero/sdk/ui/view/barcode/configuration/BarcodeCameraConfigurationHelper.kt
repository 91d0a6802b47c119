/*
 * Reads a stored JSON scanner configuration and a native configuration, and pushes each value they
 * contain into the barcode camera view model, the camera view and its bindings, and a
 * confirmation-dialog settings object. setConfiguration only stores the two configurations;
 * applyConfigurationValue then walks the JSON parameter list and runs one branch per parameter,
 * and after that walks the native parameter list. Because the native loop runs second, its setters
 * are called after any JSON setter for the same setting. The only state kept between calls is the
 * two stored configurations and the success-beep flag, which other code reads after applying.
 */
package io.gallero.sdk.ui.view.barcode.configuration

import android.app.Activity
import android.content.res.ColorStateList
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import io.gallero.sdk.barcode.BarcodeEanUpcNoExtensionsFilter
import io.gallero.sdk.barcode.BarcodeExtensionsFilter
import io.gallero.sdk.barcode.Gs1Handling
import io.gallero.sdk.ui.base.R
import io.gallero.sdk.ui.configuration.json.JsonBarcodesExtensionFilter
import io.gallero.sdk.ui.configuration.json.toSdk
import io.gallero.sdk.ui.view.barcode.BarcodeCameraView
import io.gallero.sdk.ui.view.barcode.BarcodeCameraViewModel
import io.gallero.sdk.ui.view.barcode.configuration.json.BarcodeScannerJsonConfiguration
import io.gallero.sdk.ui.view.barcode.configuration.json.BarcodeScannerNativeConfiguration
import io.gallero.sdk.ui.view.barcode.configuration.json.BarcodeScannerNativeParam
import io.gallero.sdk.ui.view.barcode.configuration.json.BarcodeScannerParameter
import io.gallero.sdk.ui.view.barcode.configuration.json.iterator
import io.gallero.sdk.ui.view.barcode.configuration.json.toSdk
import io.gallero.sdk.ui.view.barcode.dialog.BarcodeConfirmationDialogConfiguration
import kotlin.math.roundToInt

/**
 * Holds configurations between setConfiguration and applyConfigurationValue; calling apply before
 * set, or after setting both to null, iterates two empty lists and changes nothing.
 */
class BarcodeCameraConfigurationHelper {

    /**
     * JSON-side configuration; each branch below reads the field that matches its parameter,
     * relying on the iterator listing only parameters whose value is set.
     */
    private var config: BarcodeScannerJsonConfiguration? = null
    /**
     * Native-side configuration, applied in a second pass after every JSON parameter.
     */
    private var nativeConfig: BarcodeScannerNativeConfiguration? = null

    /**
     * Stays true unless a SuccessBeepEnabled parameter is applied; callers read it to decide
     * whether to beep on a scan.
     */
    var isPlaySuccessBeep = true
        private set

    /**
     * Applies parameters in the order the iterators yield them, so when two parameters touch the
     * same target, the later one's call comes last.
     */
    fun applyConfigurationValue(
        barcodeCameraViewModel: BarcodeCameraViewModel,
        barcodeCameraView: BarcodeCameraView,
        barcodeConfirmationDialogConfiguration: BarcodeConfirmationDialogConfiguration,
    ) {
        val cameraBinding = barcodeCameraView.cameraBinding

        // A null configuration yields an empty list, which skips the loop rather than failing.
        val availableParameters = config?.iterator ?: emptyList()
        val availableNativeParameters = nativeConfig?.iterator ?: emptyList()

        for (parameter in availableParameters) {
            when (parameter) {
                BarcodeScannerParameter.AcceptedDocumentFormats -> {
                    // Each accepted format is converted to its SDK type in list order.
                    val formats = config!!.acceptedDocumentFormats!!
                        .map { it.toSdk() }
                    barcodeCameraViewModel.setExtractedDocumentFormats(formats)
                }

                BarcodeScannerParameter.BarcodesExtensionFilter -> {
                    // Any other value, including null, leaves the view model's current filter
                    // untouched.
                    when (config?.barcodesExtensionFilter) {
                        JsonBarcodesExtensionFilter.ONLY_WITH_EXTENSIONS -> {
                            barcodeCameraViewModel.setBarcodeFilter(BarcodeExtensionsFilter())
                        }
                        JsonBarcodesExtensionFilter.ONLY_WITHOUT_EXTENSIONS -> {
                            barcodeCameraViewModel.setBarcodeFilter(BarcodeEanUpcNoExtensionsFilter())
                        }
                        else -> {}
                    }
                }

                BarcodeScannerParameter.CameraOverlayColor -> cameraBinding.barcodeScannerView.finderViewController.overlayColor =
                    config!!.cameraOverlayColor!!.toSdk()

                BarcodeScannerParameter.CameraModule -> barcodeCameraView.setCameraModule(
                    config!!.cameraModule!!.toSdk()
                )

                // Runs only when a zoom range is also configured; without one, the factor is
                // ignored here.
                BarcodeScannerParameter.CameraZoomFactor -> {
                    // maps the zoom factor onto the configured zoom range
                    config?.cameraZoomRange?.let {
                        // A missing bound falls back to 100 for the top and 0.2 for the bottom.
                        val upperRange = it.maxZoom?.toFloat() ?: 100f
                        val lowerRange = it.minZoom?.toFloat() ?: 0.2f
                        val range = (upperRange - lowerRange).toDouble()
                        // Linear interpolation: with minZoom 1, maxZoom 10 and factor 0.5, the
                        // ratio is 1 + 9 × 0.5 = 5.5.
                        barcodeCameraView.setCameraZoomRatio((lowerRange.toDouble() + range * config!!.cameraZoomFactor!!).toFloat())
                    }
                }

                BarcodeScannerParameter.CancelButtonTitle -> cameraBinding.cancelView.setText(
                    config!!.cancelButtonTitle!!
                )

                BarcodeScannerParameter.EngineMode -> barcodeCameraViewModel.setEngineMode(
                    config!!.engineMode!!.toSdk()
                )

                // Assigned through a safe call, so a null title clears the button text.
                BarcodeScannerParameter.EnableCameraButtonTitle -> barcodeCameraView.permissionBinding.enableCameraBtn.text =
                    config?.enableCameraButtonTitle

                BarcodeScannerParameter.EnableCameraExplanationText -> barcodeCameraView.permissionBinding.cameraPermissionDescription.text =
                    config?.enableCameraExplanationText

                BarcodeScannerParameter.FinderLineColor -> cameraBinding.barcodeScannerView.finderViewController.strokeColor =
                    config!!.finderLineColor!!.toSdk()

                // The width is truncated to a whole number before the dp conversion: 2.7 becomes 2
                // dp, which is 6 px on a density-3 screen after rounding.
                BarcodeScannerParameter.FinderLineWidth -> cameraBinding.barcodeScannerView.finderViewController.setStrokeWidth(
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        config!!.finderLineWidth!!.toInt().toFloat(),
                        barcodeCameraView.context.resources.displayMetrics
                    ).roundToInt()
                )

                BarcodeScannerParameter.FinderTextHint -> barcodeCameraView.descriptionBinding.finderDescription.text =
                    config!!.finderTextHint!!

                BarcodeScannerParameter.FinderTextHintColor -> barcodeCameraView.descriptionBinding.finderDescription.setTextColor(
                    config!!.finderTextHintColor!!.toSdk()
                )

                BarcodeScannerParameter.FinderAspectRatio -> {
                    // Only one aspect ratio is passed, replacing any list the finder controller
                    // held.
                    val ratio = config!!.finderAspectRatio!!.toSdk()
                    cameraBinding.barcodeScannerView.finderViewController.setRequiredAspectRatios(
                        listOf(ratio)
                    )
                }

                // Both parameters share this branch, so when both are present the same colors are
                // computed and applied twice; each run checks the whole parameter list, not just
                // the current item.
                BarcodeScannerParameter.TopBarButtonsColor,
                BarcodeScannerParameter.FlashButtonInactiveColor,
                -> {

                    // Without an explicit top-bar color, the theme accent color is used as the
                    // active color.
                    @ColorInt val activeColor = if (BarcodeScannerParameter.TopBarButtonsColor in availableParameters) {
                        config?.topBarButtonsColor!!.toSdk()
                    } else {
                        ContextCompat.getColor(barcodeCameraView.context, R.color.gallero_sdk_colorAccent)
                    }

                    // Without an explicit inactive color, the resource color for inactive camera
                    // tool buttons is used.
                    @ColorInt val inactiveColor =
                        if (BarcodeScannerParameter.FlashButtonInactiveColor in availableParameters) {
                            config!!.flashButtonInactiveColor!!.toSdk()
                        } else {
                            ContextCompat.getColor(
                                barcodeCameraView.context,
                                R.color.gallero_sdk_camera_tool_button_color_inactive
                            )
                        }
                    // A ColorStateList picks the first matching state set, so a pressed flash
                    // button shows the active color even when unchecked, and only an unpressed,
                    // unchecked button shows the inactive color.
                    val colorStatesList = ColorStateList(
                        arrayOf(
                            intArrayOf(android.R.attr.state_pressed),
                            intArrayOf(android.R.attr.state_checked),
                            intArrayOf(-android.R.attr.state_checked)
                        ),
                        intArrayOf(activeColor, activeColor, inactiveColor)
                    )

                    cameraBinding.flashIcon.setColorFilter(colorStatesList)

                    // The cancel view gets both the state list and a plain active color; the
                    // permission screen texts and icon use the active color only.
                    cameraBinding.cancelView.setColorFilter(colorStatesList, activeColor)
                    barcodeCameraView.permissionBinding.cameraPermissionDescription.setTextColor(activeColor)
                    barcodeCameraView.permissionBinding.enableCameraBtn.setTextColor(activeColor)
                    barcodeCameraView.permissionBinding.cameraPermissionIcon.setColorFilter(activeColor)
                }

                BarcodeScannerParameter.FlashEnabled -> barcodeCameraViewModel.setFlashEnabled(config!!.flashEnabled!!)

                // A lock mode that converts to null is skipped, leaving the view's current
                // orientation mode.
                BarcodeScannerParameter.OrientationLockMode ->
                    config!!.orientationLockMode!!.toSdk()?.let {
                        barcodeCameraView.setCameraOrientationMode(it)
                    }

                BarcodeScannerParameter.MinimumTextLength -> barcodeCameraViewModel.setMinimumTextLength(config!!.minimumTextLength!!)

                BarcodeScannerParameter.MaximumTextLength -> barcodeCameraViewModel.setMaximumTextLength(config!!.maximumTextLength!!)

                BarcodeScannerParameter.MinFocusDistanceLock -> barcodeCameraView.lockMinFocusDistance(config!!.minFocusDistanceLock!!)

                BarcodeScannerParameter.Minimum1DBarcodesQuietZone -> barcodeCameraViewModel.setMinimum1DQuietZoneSize(
                    config!!.minimum1DBarcodesQuietZone!!
                )

                BarcodeScannerParameter.StripCheckDigits -> barcodeCameraViewModel.setStripCheckDigits(config!!.stripCheckDigits!!)

                // The only place the beep flag changes.
                BarcodeScannerParameter.SuccessBeepEnabled -> isPlaySuccessBeep = config!!.successBeepEnabled!!

                BarcodeScannerParameter.TopBarBackgroundColor -> {

                    @ColorInt val toolbarColor = config!!.topBarBackgroundColor!!.toSdk()

                    // The view's context must be an Activity; the window is then recolored
                    // together with the toolbar.
                    val window: Window? = (barcodeCameraView.context as Activity).window
                    // Drawing the system bar backgrounds must be enabled for the status bar color
                    // to take effect.
                    window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    window?.statusBarColor = toolbarColor

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Light colors (luminance above 0.5, on a 0 to 1 scale) get dark status
                        // bar icons; the assignment replaces all other system UI visibility flags.
                        // Darker colors and pre-M devices leave the flags as they were.
                        if (ColorUtils.calculateLuminance(toolbarColor) > 0.5) {
                            window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        }
                    }

                    cameraBinding.cameraTopToolbar.setBackgroundColor(toolbarColor)
                    // The permission view gets the same background so the two screens match.
                    barcodeCameraView.permissionBinding.cameraPermissionView.setBackgroundColor(toolbarColor)
                }

                BarcodeScannerParameter.BarcodeFormats -> {
                    // Formats that convert to null are dropped from the filter.
                    val formats = config!!.barcodeFormats!!.mapNotNull { it.toSdk() }
                    barcodeCameraViewModel.setBarcodeFormatsFilter(formats)
                }

                BarcodeScannerParameter.UseButtonsAllCaps -> {
                    val isAllCaps = config!!.useButtonsAllCaps!!
                    cameraBinding.cancelView.isAllCaps = isAllCaps
                    barcodeCameraView.permissionBinding.enableCameraBtn.isAllCaps = isAllCaps
                }

                // A false value does nothing, so the cancel view keeps whatever it already shows.
                BarcodeScannerParameter.ReplaceCancelButtonWithIcon -> if (config!!.replaceCancelButtonWithIcon!!) {
                    cameraBinding.cancelView.setImageDrawableResource(R.drawable.gallero_arrow_back_24)
                }

                BarcodeScannerParameter.CameraPreviewMode -> barcodeCameraView.setCameraPreviewMode(
                    config!!.cameraPreviewMode!!.toSdk()
                )

                // A missing timeout is passed as 0.
                BarcodeScannerParameter.AutoCancelTimeout -> barcodeCameraViewModel.setAutoCancelTimeout(
                    config?.autoCancelTimeout ?: 0
                )

                // A missing or unconvertible mode falls back to parsing GS1 data.
                BarcodeScannerParameter.Gs1HandlingMode -> barcodeCameraViewModel.setGs1HandlingMode(
                    config?.gs1HandlingMode?.toSdk() ?: Gs1Handling.PARSE
                )

                // The JSON holds a single algorithm, wrapped in a one-element list; a missing
                // value clears the list.
                BarcodeScannerParameter.MsiPlesseyChecksumAlgorithm ->
                    barcodeCameraViewModel.setMsiPlesseyChecksumAlgorithms(
                        config?.msiPlesseyChecksumAlgorithm?.toSdk()?.let { listOf(it) } ?: emptyList()
                    )

                BarcodeScannerParameter.LowPowerMode -> barcodeCameraViewModel.setLowPowerMode(config!!.lowPowerMode!!)
                BarcodeScannerParameter.UseIATA2OF5Checksum ->
                    barcodeCameraViewModel.setUseIata2Of5Checksum(config!!.useIATA2OF5Checksum!!)
                BarcodeScannerParameter.UseCode11Checksum ->
                    barcodeCameraViewModel.setUseCode11Checksum(config!!.useCode11Checksum!!)
                BarcodeScannerParameter.AustraliaPostCustomerFormat ->
                    barcodeCameraViewModel.setAustraliaPostCustomerFormat(config!!.australiaPostCustomerFormat!!.toSdk())
                BarcodeScannerParameter.InitialScanningDelay -> {
                    val initialPreviewDelaySec = config?.initialScanningDelay ?: 0.0
                    // Seconds are turned into rounded milliseconds: 1.5 s becomes 1500 ms, 0.0004
                    // s becomes 0.
                    barcodeCameraViewModel.setInitialScanDelayMs(Math.round(initialPreviewDelaySec * 1000))
                }
                BarcodeScannerParameter.DelayAfterScan -> {
                    val postScanPreviewDelaySec = config?.delayAfterScan ?: 0.0
                    // Same seconds-to-milliseconds rounding as the initial delay; a missing value
                    // gives 0 ms.
                    barcodeCameraViewModel.setDelayAfterScanMs(Math.round(postScanPreviewDelaySec * 1000))
                }
                BarcodeScannerParameter.ViewFinderEnabled -> {
                    val finderViewController = cameraBinding.barcodeScannerView.finderViewController
                    finderViewController.setFinderEnabled(config!!.viewFinderEnabled!!)
                }
                BarcodeScannerParameter.ConfirmationDialogConfiguration -> {
                    val configuration = config!!.confirmationDialogConfiguration!!.toSdk()

                    // The enabled flag goes to both the dialog settings and the view model, so the
                    // scanner and dialog agree on whether results wait for confirmation.
                    barcodeConfirmationDialogConfiguration.resultWithConfirmationEnabled =
                        configuration.resultWithConfirmationEnabled
                    barcodeCameraViewModel.setConfirmationDialogEnabled(configuration.resultWithConfirmationEnabled)

                    // Optional texts and colors are copied only when present, keeping the dialog's
                    // defaults otherwise; the enabled flag, filled-button flag and text format are
                    // always overwritten.
                    configuration.title?.let { barcodeConfirmationDialogConfiguration.title = it }
                    configuration.message?.let { barcodeConfirmationDialogConfiguration.message = it }

                    configuration.confirmButtonTitle?.let {
                        barcodeConfirmationDialogConfiguration.confirmButtonTitle = it
                    }
                    configuration.retryButtonTitle?.let {
                        barcodeConfirmationDialogConfiguration.retryButtonTitle = it
                    }

                    configuration.buttonsAccentColor?.let {
                        barcodeConfirmationDialogConfiguration.buttonsAccentColor = it.toInt()
                    }

                    barcodeConfirmationDialogConfiguration.isConfirmButtonFilled =
                        configuration.isConfirmButtonFilled
                    configuration.filledConfirmButtonTextColor?.let {
                        barcodeConfirmationDialogConfiguration.filledConfirmButtonTextColor = it.toInt()
                    }

                    barcodeConfirmationDialogConfiguration.dialogTextFormat =
                        configuration.dialogTextFormat
                }
                BarcodeScannerParameter.OverlayConfiguration -> {
                    val configuration = config!!.overlayConfiguration!!.toSdk()

                    // With the selection overlay on, the scanner keeps running after a successful
                    // scan so the user can pick among results; with it off, it stops on success.
                    barcodeCameraViewModel.setAutoStopOnSuccess(!configuration.overlayEnabled)

                    barcodeCameraView.setSelectionOverlayEnabled(configuration.overlayEnabled)
                    barcodeCameraViewModel.setAutomaticSelectionEnabled(configuration.automaticSelectionEnabled)
                    barcodeCameraViewModel.setAutoStopOnSuccess(!configuration.overlayEnabled)
                    // An enabled overlay also sets the successful scanning interval to 0; a
                    // disabled one leaves the interval unchanged.
                    if (configuration.overlayEnabled) {
                        barcodeCameraView.setSuccessfulScanningInterval(0)
                    }
                    barcodeCameraView.setSelectionOverlayTextColor(configuration.textColor)
                    barcodeCameraView.setSelectionOverlayTextFormat(configuration.textFormat)
                    barcodeCameraView.setSelectionOverlayTextContainerColor(configuration.textContainerColor)
                    barcodeCameraView.setSelectionOverlayPolygonColor(configuration.polygonColor)

                    // Highlighted colors are optional; each is applied only when present.
                    configuration.highlightedTextColor?.let { color ->
                        barcodeCameraView.setSelectionOverlayHighlightedTextColor(color.toInt())
                    }
                    configuration.highlightedTextContainerColor?.let { color ->
                        barcodeCameraView.setSelectionOverlayHighlightedTextContainerColor(color.toInt())
                    }
                    configuration.highlightedPolygonColor?.let { color ->
                        barcodeCameraView.setSelectionOverlayHighlightedPolygonColor(color.toInt())
                    }
                }
                BarcodeScannerParameter.TouchToFocusEnabled ->
                    cameraBinding.barcodeScannerView.cameraConfiguration
                        .setAutoFocusOnTouch(config!!.touchToFocusEnabled!!)
                // Sets the zoom range itself; the CameraZoomFactor branch reads the same range
                // separately, so the two do not depend on the order they run in.
                BarcodeScannerParameter.CameraZoomRange ->
                    barcodeCameraView.setCameraZoomRange(config!!.cameraZoomRange!!.toSdk())
                else -> {}
            }
        }

        // Native values take effect after all JSON ones, so a native filter, cancel icon, checksum
        // list or zoom ratio is set after its JSON counterpart.
        for (nativeParameter in availableNativeParameters) {
            when (nativeParameter) {
                is BarcodeScannerNativeParam.BarcodeFilter -> {
                    // The filter class is instantiated through reflection with its no-argument
                    // constructor, creating a fresh instance on each apply; a class without one
                    // throws here.
                    val barcodeFilter = nativeParameter.value.getDeclaredConstructor().newInstance()
                    barcodeCameraViewModel.setBarcodeFilter(barcodeFilter)
                }
                is BarcodeScannerNativeParam.CancelButtonIcon -> {
                    cameraBinding.cancelView.setImageDrawableResource(nativeParameter.value)
                }
                is BarcodeScannerNativeParam.DelayAfterFocusCompleteMs -> {
                    barcodeCameraView.cameraBinding.barcodeScannerView.cameraConfiguration
                        .delayAfterFocusCompleteMs = nativeParameter.value
                }
                is BarcodeScannerNativeParam.MsiPlesseyChecksumAlgorithms -> {
                    // Unlike the JSON path, any number of algorithms can be passed, copied into a
                    // list.
                    barcodeCameraViewModel.setMsiPlesseyChecksumAlgorithms(nativeParameter.value.toList())
                }
                is BarcodeScannerNativeParam.CameraZoomRatio -> {
                    // Sets the ratio directly, without the interpolation over a range used for the
                    // JSON zoom factor.
                    barcodeCameraView.setCameraZoomRatio(nativeParameter.value)
                }
                else -> {}
            }
        }
    }

    /**
     * Only stores references; nothing is applied until applyConfigurationValue runs, and either
     * argument may be null to skip that pass.
     */
    fun setConfiguration(
        config: BarcodeScannerJsonConfiguration?,
        nativeConfig: BarcodeScannerNativeConfiguration?,
    ) {
        this.config = config
        this.nativeConfig = nativeConfig
    }
}
