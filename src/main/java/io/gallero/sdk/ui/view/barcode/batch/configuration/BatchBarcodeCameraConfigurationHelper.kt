/*
 * Applies a batch barcode scanner configuration to the camera view, the barcode list view and
 * their two view models. A caller first stores a JSON-style configuration and an optional native
 * one with setConfiguration. It then calls applyConfigurationValue, which walks the listed JSON
 * parameters and then the native parameters, in that order, and pushes each value into views, view
 * models or the window. Because the native loop runs second, any setting that both loops touch
 * ends up with the native value. The only state kept for later is the two stored configurations
 * and the success-beep flag, which callers read after applying.
 */
package io.gallero.sdk.ui.view.barcode.batch.configuration

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import io.gallero.sdk.barcode.BarcodeEanUpcNoExtensionsFilter
import io.gallero.sdk.barcode.BarcodeExtensionsFilter
import io.gallero.sdk.barcode.Gs1Handling
import io.gallero.sdk.ui.base.ResourceIds
import io.gallero.sdk.ui.configuration.json.JsonBarcodesExtensionFilter
import io.gallero.sdk.ui.configuration.json.toSdk
import io.gallero.sdk.ui.view.barcode.BarcodeCameraView
import io.gallero.sdk.ui.view.barcode.BarcodeCameraViewModel
import io.gallero.sdk.ui.view.barcode.batch.BatchBarcodeListView
import io.gallero.sdk.ui.view.barcode.batch.BatchBarcodeListViewModel
import io.gallero.sdk.ui.view.barcode.batch.configuration.json.BatchBarcodeScannerJsonConfiguration
import io.gallero.sdk.ui.view.barcode.batch.configuration.json.BatchBarcodeScannerNativeConfiguration
import io.gallero.sdk.ui.view.barcode.batch.configuration.json.BatchBarcodeScannerNativeParam
import io.gallero.sdk.ui.view.barcode.batch.configuration.json.BatchBarcodeScannerParameter
import io.gallero.sdk.ui.view.barcode.batch.configuration.json.getIterator
import io.gallero.sdk.ui.view.barcode.configuration.json.toSdk
import kotlin.math.roundToInt

/**
 * Holds no view references itself; every target is passed into applyConfigurationValue, so one
 * instance can be reapplied to fresh views.
 */
internal class BatchBarcodeCameraConfigurationHelper {

    /**
     * Set only by setConfiguration; when null, the JSON loop has nothing to iterate and applies
     * nothing.
     */
    private var config: BatchBarcodeScannerJsonConfiguration? = null
    /**
     * Set only by setConfiguration; its parameters are applied after the JSON ones and so take
     * precedence over them.
     */
    private var nativeConfig: BatchBarcodeScannerNativeConfiguration? = null

    /**
     * Starts true and changes only when the SuccessBeepEnabled parameter is applied, so a
     * configuration that omits it keeps the beep on.
     */
    var isPlaySuccessBeep: Boolean = true
        private set

    /**
     * Reads both stored configurations and applies every listed parameter in list order. Most
     * branches read the value with !!, so a parameter may only be listed when its value is set.
     * Calling this twice reapplies everything on top of the current view state.
     */
    fun applyConfigurationValue(
        barcodeCameraView: BarcodeCameraView,
        barcodeCameraViewModel: BarcodeCameraViewModel,
        batchBarcodeListViewModel: BatchBarcodeListViewModel,
        batchBarcodeListView: BatchBarcodeListView,
        context: Context
    ) {
        // Unqualified names such as cancelView, flashIcon and cameraTopToolbar resolve against the
        // camera binding through this receiver.
        with(barcodeCameraView.cameraBinding) {
            // A missing configuration yields an empty list, so the loop below is skipped rather
            // than failing.
            val barcodeParameters = config?.getIterator() ?: emptyList()
            val nativeParamsListIterator = nativeConfig?.getIterator() ?: emptyList()

            for (param in barcodeParameters) {
                when (param) {
                    BatchBarcodeScannerParameter.Version, BatchBarcodeScannerParameter.Screen -> {
                        // Nothing to apply to the views for these.
                    }

                    BatchBarcodeScannerParameter.FlashEnabled -> {
                        barcodeCameraViewModel.setFlashEnabled(config?.flashEnabled!!)
                    }

                    BatchBarcodeScannerParameter.BarcodesCountText -> {
                        batchBarcodeListView.setItemsCountTextPlaceholder(config?.barcodesCountText!!)
                    }

                    BatchBarcodeScannerParameter.ClearButtonTitle -> {
                        batchBarcodeListView.listBinding.batchBarcodeClearButton.text =
                            config?.clearButtonTitle!!
                    }

                    BatchBarcodeScannerParameter.SubmitButtonTitle -> {
                        batchBarcodeListView.listBinding.batchBarcodeSubmitButton.text =
                            config?.submitButtonTitle!!
                    }

                    BatchBarcodeScannerParameter.NoBarcodesTitle -> {
                        batchBarcodeListView.listBinding.batchBarcodeVerticalEmptyView.text =
                            config?.noBarcodesTitle!!
                    }

                    BatchBarcodeScannerParameter.CancelButtonTitle -> {
                        cancelView.setText(config?.cancelButtonTitle!!)
                    }

                    BatchBarcodeScannerParameter.FinderTextHint -> {
                        barcodeCameraView.descriptionBinding.finderDescription.text =
                            config?.finderTextHint!!
                    }

                    BatchBarcodeScannerParameter.FinderAspectRatio -> {
                        // The finder receives a one-element list holding only the configured
                        // ratio.
                        barcodeCameraView
                            .cameraBinding.barcodeScannerView.finderViewController
                            .setRequiredAspectRatios(listOf(config?.finderAspectRatio!!.toSdk()))
                    }

                    BatchBarcodeScannerParameter.FinderLineColor -> {
                        barcodeCameraView.cameraBinding.barcodeScannerView.finderViewController
                            .strokeColor = config?.finderLineColor!!.toSdk()
                    }

                    BatchBarcodeScannerParameter.FinderLineWidth -> {
                        // Converts the configured width from dp to pixels after truncating it to a
                        // whole number. Example: 2.7 becomes 2, and at a display density of 3 that
                        // gives 6f, rounded to 6 px.
                        val strokeWidth = TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            config?.finderLineWidth!!.toInt().toFloat(),
                            barcodeCameraView.context.resources.displayMetrics
                        ).roundToInt()
                        barcodeCameraView.cameraBinding.barcodeScannerView.finderViewController
                            .setStrokeWidth(strokeWidth)
                    }

                    BatchBarcodeScannerParameter.CameraOverlayColor -> {
                        barcodeCameraView.cameraBinding.barcodeScannerView.finderViewController
                            .overlayColor = config?.cameraOverlayColor!!.toSdk()
                    }

                    BatchBarcodeScannerParameter.EnableCameraButtonTitle -> {
                        // Unlike most branches, this one and the next read without !!, so a null
                        // value is assigned to the view as is.
                        barcodeCameraView.permissionBinding
                            .enableCameraBtn.text = config?.enableCameraButtonTitle
                    }

                    BatchBarcodeScannerParameter.EnableCameraExplanationText -> {
                        barcodeCameraView.permissionBinding
                            .cameraPermissionDescription.text =
                            config?.enableCameraExplanationText
                    }

                    BatchBarcodeScannerParameter.EngineMode ->
                        barcodeCameraViewModel.setEngineMode(config?.engineMode!!.toSdk())

                    BatchBarcodeScannerParameter.TopBarBackgroundColor -> {
                        val topBarBackgroundColor = config?.topBarBackgroundColor!!.toSdk()

                        // The cast requires the camera view to be hosted directly by an Activity
                        // context; any other context makes the cast throw.
                        val window = (barcodeCameraView.context as Activity).window
                        window?.apply {
                            // The status bar color only takes effect when the window draws the
                            // system bar backgrounds, so the flag is added before the color is
                            // set.
                            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                            statusBarColor = topBarBackgroundColor
                        }

                        // use dark status bar icons if background of top bar is light
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                            && ColorUtils.calculateLuminance(topBarBackgroundColor) > 0.5
                        ) {
                            // Example: white has luminance 1.0, above 0.5, so the icons turn dark.
                            // The assignment replaces the whole visibility flag set with this one
                            // flag. A dark color leaves the existing flags untouched.
                            window?.decorView?.systemUiVisibility =
                                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                        }
                        // The toolbar and the permission screen get the same color as the status
                        // bar, so the top area reads as one surface.
                        cameraTopToolbar.setBackgroundColor(topBarBackgroundColor)
                        barcodeCameraView.permissionBinding.cameraPermissionView.setBackgroundColor(
                            topBarBackgroundColor
                        )
                    }

                    // When both parameters are listed, this branch runs twice and computes the
                    // same pair each time. When only one is listed, the other color comes from the
                    // theme resource.
                    BatchBarcodeScannerParameter.TopBarButtonsColor, BatchBarcodeScannerParameter.TopBarButtonsInactiveColor -> {
                        // Both colors are applied together, whichever of the two parameters is met.

                        val buttonsColor = if (barcodeParameters.contains(
                                BatchBarcodeScannerParameter.TopBarButtonsColor
                            )
                        ) {
                            config?.topBarButtonsColor!!.toSdk()
                        } else {
                            ContextCompat.getColor(
                                barcodeCameraView.context,
                                ResourceIds.color.gallero_sdk_colorAccent
                            )
                        }
                        // Example: only TopBarButtonsColor is listed, so the inactive color falls
                        // back to the camera tool button inactive resource.
                        val buttonsInactiveColor = if (barcodeParameters.contains(
                                BatchBarcodeScannerParameter.TopBarButtonsInactiveColor
                            )
                        ) {
                            config?.topBarButtonsInactiveColor!!.toSdk()
                        } else {
                            ContextCompat.getColor(
                                barcodeCameraView.context,
                                ResourceIds.color.gallero_sdk_camera_tool_button_color_inactive
                            )
                        }

                        // States are matched in order and the first match wins. A pressed button
                        // shows the active color even when unchecked, a checked one shows the
                        // active color, and an unchecked one shows the inactive color.
                        val colorStateList = ColorStateList(
                            arrayOf(
                                intArrayOf(
                                    android.R.attr.state_pressed
                                ),
                                intArrayOf(
                                    android.R.attr.state_checked
                                ),
                                intArrayOf(
                                    -android.R.attr.state_checked
                                )
                            ),
                            intArrayOf(buttonsColor, buttonsColor, buttonsInactiveColor)
                        )
                        // The flash icon is the only view here tinted purely by the state list, so
                        // its tint follows the flash toggle's checked state.
                        flashIcon.setColorFilter(colorStateList)

                        cancelView.setColorFilter(colorStateList, buttonsColor)
                        // The permission screen has no checked states, so its views get the plain
                        // active color rather than the state list.
                        barcodeCameraView.permissionBinding.cameraPermissionDescription.setTextColor(
                            buttonsColor
                        )
                        barcodeCameraView.permissionBinding.enableCameraBtn.setTextColor(
                            buttonsColor
                        )
                        barcodeCameraView.permissionBinding.cameraPermissionIcon.setColorFilter(
                            buttonsColor
                        )
                    }

                    // mapNotNull drops any format whose conversion returns null, so unsupported
                    // entries are skipped instead of failing.
                    BatchBarcodeScannerParameter.BarcodeFormats -> {
                        barcodeCameraViewModel.setBarcodeFormatsFilter(
                            config?.barcodeFormats!!.mapNotNull { it.toSdk() }
                        )
                    }

                    BatchBarcodeScannerParameter.MinimumTextLength ->
                        barcodeCameraViewModel.setMinimumTextLength(config?.minimumTextLength!!)

                    BatchBarcodeScannerParameter.MaximumTextLength ->
                        barcodeCameraViewModel.setMaximumTextLength(config?.maximumTextLength!!)

                    // Unlike the barcode formats above, every document format must convert,
                    // because plain map keeps each result.
                    BatchBarcodeScannerParameter.AcceptedDocumentFormats -> {
                        barcodeCameraViewModel.setExtractedDocumentFormats(
                            config?.acceptedDocumentFormats!!.map { it.toSdk() }
                        )
                    }

                    BatchBarcodeScannerParameter.BarcodesExtensionFilter -> {
                        // Only the two known values produce a filter. Any other value, including
                        // null, yields null, and then neither view model is changed and its
                        // earlier filter stays.
                        val barcodeFilter = when (config?.barcodesExtensionFilter) {
                            JsonBarcodesExtensionFilter.ONLY_WITH_EXTENSIONS -> {
                                BarcodeExtensionsFilter()
                            }

                            JsonBarcodesExtensionFilter.ONLY_WITHOUT_EXTENSIONS -> {
                                BarcodeEanUpcNoExtensionsFilter()
                            }

                            else -> null
                        }
                        // The same filter instance goes to both view models, so the camera and the
                        // list filter barcodes identically.
                        barcodeFilter?.let {
                            barcodeCameraViewModel.setBarcodeFilter(it)
                            batchBarcodeListViewModel.setBarcodeFilter(it)
                        }
                    }

                    BatchBarcodeScannerParameter.StripCheckDigits ->
                        barcodeCameraViewModel.setStripCheckDigits(config?.stripCheckDigits!!)

                    // A missing timeout is passed as 0 rather than being skipped.
                    BatchBarcodeScannerParameter.AutoCancelTimeout ->
                        barcodeCameraViewModel.setAutoCancelTimeout(
                            config?.autoCancelTimeout ?: 0
                        )

                    // A missing or unconvertible mode falls back to PARSE.
                    BatchBarcodeScannerParameter.Gs1HandlingMode ->
                        barcodeCameraViewModel.setGs1HandlingMode(
                            config?.gs1HandlingMode?.toSdk() ?: Gs1Handling.PARSE
                        )

                    BatchBarcodeScannerParameter.CameraModule -> {
                        barcodeCameraView.setCameraModule(config?.cameraModule!!.toSdk())
                    }

                    BatchBarcodeScannerParameter.OrientationLockMode -> {
                        // The conversion may return null; in that case the orientation mode is
                        // left as it was.
                        config?.orientationLockMode!!.toSdk()?.let { cameraOrientationMode ->
                            barcodeCameraView.setCameraOrientationMode(cameraOrientationMode)
                        }
                    }

                    BatchBarcodeScannerParameter.ReplaceCancelButtonWithIcon -> {
                        // Only true changes the icon. False leaves whatever drawable the cancel
                        // view already shows, and a native CancelButtonIcon applied later replaces
                        // either.
                        if (config?.replaceCancelButtonWithIcon!!) {
                            barcodeCameraView.cameraBinding.cancelView.setImageDrawableResource(
                                ResourceIds.drawable.gallero_arrow_back_24
                            )
                        }
                    }

                    // A missing algorithm passes an empty list rather than skipping, so the call
                    // always overwrites the previous algorithms. A native
                    // MsiPlesseyChecksumAlgorithms parameter applied later overrides this.
                    BatchBarcodeScannerParameter.MsiPlesseyChecksumAlgorithm -> {
                        barcodeCameraViewModel.setMsiPlesseyChecksumAlgorithms(
                            config?.msiPlesseyChecksumAlgorithm?.toSdk()?.let { sdkModel ->
                                listOf(sdkModel)
                            } ?: emptyList()
                        )
                    }

                    BatchBarcodeScannerParameter.UseButtonsAllCaps -> {
                        val configValue = config?.useButtonsAllCaps!!
                        cancelView.isAllCaps = configValue
                        barcodeCameraView.permissionBinding.enableCameraBtn.isAllCaps = configValue
                    }

                    BatchBarcodeScannerParameter.CameraPreviewMode -> {
                        barcodeCameraView.setCameraPreviewMode(config?.cameraPreviewMode!!.toSdk())
                    }

                    BatchBarcodeScannerParameter.SuccessBeepEnabled -> {
                        // Stored here for callers to read; nothing in this method plays the beep.
                        isPlaySuccessBeep = config?.successBeepEnabled!!
                    }

                    BatchBarcodeScannerParameter.TouchToFocusEnabled -> {
                        barcodeCameraView.cameraBinding.barcodeScannerView
                            .cameraConfiguration
                            .setAutoFocusOnTouch(config?.touchToFocusEnabled!!)
                    }

                    // This sets the range on the view. The zoom factor below reads the range
                    // fields from the configuration directly, whether or not this parameter is
                    // listed.
                    BatchBarcodeScannerParameter.CameraZoomRange -> {
                        barcodeCameraView.setCameraZoomRange(config?.cameraZoomRange!!.toSdk())
                    }

                    // The factor is a fraction mapped linearly into the configured range. Without
                    // a configured range, nothing is applied.
                    BatchBarcodeScannerParameter.CameraZoomFactor -> {
                        config?.cameraZoomRange?.let { cameraZoomRange ->
                            val maxZoom = cameraZoomRange.maxZoom?.toFloat() ?: 100f
                            val minZoom = cameraZoomRange.minZoom?.toFloat() ?: 0.2f
                            // Example: factor 0.5 with minZoom 1 and maxZoom 3 gives 0.5 * 2 + 1 =
                            // 2.0. A native CameraZoomRatio applied later replaces this value.
                            val zoomFactor =
                                config?.cameraZoomFactor!! * (maxZoom - minZoom) + minZoom
                            barcodeCameraView.setCameraZoomRatio(zoomFactor.toFloat())
                        }
                    }

                    BatchBarcodeScannerParameter.LowPowerMode -> {
                        barcodeCameraViewModel.setLowPowerMode(config?.lowPowerMode!!)
                    }

                    BatchBarcodeScannerParameter.UseIATA2OF5Checksum -> {
                        barcodeCameraViewModel.setUseIata2Of5Checksum(config?.useIATA2OF5Checksum!!)
                    }

                    BatchBarcodeScannerParameter.UseCode11Checksum -> {
                        barcodeCameraViewModel.setUseCode11Checksum(config?.useCode11Checksum!!)
                    }

                    BatchBarcodeScannerParameter.AustraliaPostCustomerFormat -> {
                        barcodeCameraViewModel.setAustraliaPostCustomerFormat(
                            config?.australiaPostCustomerFormat!!.toSdk()
                        )
                    }

                    BatchBarcodeScannerParameter.Minimum1DBarcodesQuietZone -> {
                        barcodeCameraViewModel.setMinimum1DQuietZoneSize(config?.minimum1DBarcodesQuietZone!!)
                    }

                    BatchBarcodeScannerParameter.MinFocusDistanceLock -> {
                        barcodeCameraView.lockMinFocusDistance(config?.minFocusDistanceLock!!)
                    }

                    BatchBarcodeScannerParameter.DetailsBackgroundColor -> {
                        // The qualified reference pins the read to this helper's config field
                        // rather than to any member of the binding receiver. A null color falls
                        // back to the theme attribute.
                        val detailsBackgroundColor =
                            this@BatchBarcodeCameraConfigurationHelper.config?.detailsBackgroundColor?.toSdk()
                                ?: run {
                                    // fall back to the color of the theme attribute
                                    val attributes = context.obtainStyledAttributes(
                                        intArrayOf(ResourceIds.attr.details_color_background)
                                    )
                                    // getResourceId returns 0 when the attribute is not a resource
                                    // reference, and getColor then fails. The theme must therefore
                                    // define the attribute as a color resource.
                                    val resourceId = try {
                                        attributes.getResourceId(0, 0)
                                    } finally {
                                        // Recycling in finally releases the typed array even if
                                        // reading the id throws.
                                        attributes.recycle()
                                    }
                                    ContextCompat.getColor(context, resourceId)
                                }
                        batchBarcodeListView.setBottomSheetBackgroundColor(detailsBackgroundColor)
                    }

                    BatchBarcodeScannerParameter.DetailsPrimaryColor -> {
                        val detailsPrimaryColor =
                            this@BatchBarcodeCameraConfigurationHelper.config?.detailsPrimaryColor?.toSdk()
                                ?: run {
                                    // fall back to the color of the theme attribute
                                    val attributes = context.obtainStyledAttributes(
                                        intArrayOf(ResourceIds.attr.details_color_primary)
                                    )
                                    // Same lookup as the background color, using the primary-color
                                    // theme attribute; the array is recycled in finally for the
                                    // same reason.
                                    val resourceId = try {
                                        attributes.getResourceId(0, 0)
                                    } finally {
                                        attributes.recycle()
                                    }
                                    ContextCompat.getColor(context, resourceId)
                                }
                        batchBarcodeListView.setBottomSheetPrimaryColor(detailsPrimaryColor)
                    }

                    // The action color colors the submit and clear buttons, at alpha 100 when disabled.
                    BatchBarcodeScannerParameter.DetailsActionColor -> {
                        val actionColor = config?.detailsActionColor!!.toSdk()
                        // The disabled state is listed first and the empty state array matches
                        // everything else. Alpha 100 of 255 is about 39 percent opacity; for
                        // example, 0xFF2196F3 becomes 0x642196F3 when disabled.
                        val actionColors = ColorStateList(
                            arrayOf(intArrayOf(-android.R.attr.state_enabled), intArrayOf()),
                            intArrayOf(ColorUtils.setAlphaComponent(actionColor, 100), actionColor)
                        )
                        // Both list buttons share one state list, so they dim together whenever
                        // they are disabled.
                        batchBarcodeListView.listBinding.batchBarcodeSubmitButton.setTextColor(actionColors)
                        batchBarcodeListView.listBinding.batchBarcodeClearButton.setTextColor(actionColors)
                    }

                    BatchBarcodeScannerParameter.BarcodesCountTextColor -> {
                        batchBarcodeListView.setItemsCountTextColor(config?.barcodesCountTextColor!!.toSdk())
                    }

                    BatchBarcodeScannerParameter.FetchingStateText -> {
                        // A missing text is shown as an empty string rather than being skipped.
                        batchBarcodeListView.setItemsLoadingText(
                            this@BatchBarcodeCameraConfigurationHelper.config?.fetchingStateText
                                ?: ""
                        )
                    }

                    BatchBarcodeScannerParameter.FinderTextHintColor -> {
                        barcodeCameraView.descriptionBinding.finderDescription
                            .setTextColor(config?.finderTextHintColor!!.toSdk())
                    }

                    BatchBarcodeScannerParameter.InitialScanningDelay -> {
                        // Converts seconds to milliseconds and rounds: 1.25 becomes 1250, and a
                        // missing delay becomes 0.
                        barcodeCameraViewModel.setInitialScanDelayMs(
                            Math.round((this@BatchBarcodeCameraConfigurationHelper.config?.initialScanningDelay
                                ?: 0.0) * 1000)
                        )
                    }

                    BatchBarcodeScannerParameter.ViewFinderEnabled -> {
                        barcodeCameraView.cameraBinding.barcodeScannerView.finderViewController
                            .setFinderEnabled(config?.viewFinderEnabled!!)
                    }

                    BatchBarcodeScannerParameter.OverlayConfiguration -> {
                        // The overlay flag drives several settings at once, so they are set
                        // together here to stay consistent.
                        val overlayConfiguration = config?.overlayConfiguration!!.toSdk()

                        barcodeCameraView.setSelectionOverlayEnabled(overlayConfiguration.overlayEnabled)
                        barcodeCameraViewModel.setAutomaticSelectionEnabled(overlayConfiguration.automaticSelectionEnabled)
                        batchBarcodeListViewModel.setSelectionLayerEnabled(overlayConfiguration.overlayEnabled)
                        // With the overlay on, scanning must keep running so barcodes can be
                        // selected, so auto-stop is turned off. With it off, scanning stops after
                        // a success.
                        barcodeCameraViewModel.setAutoStopOnSuccess(!overlayConfiguration.overlayEnabled)
                        // The interval is reset only when the overlay is enabled. Otherwise it
                        // keeps its current value, and a native SuccessfulScanningInterval applied
                        // later overrides either case.
                        if (overlayConfiguration.overlayEnabled)
                            barcodeCameraView.setSuccessfulScanningInterval(0L)

                        barcodeCameraView.setSelectionOverlayTextColor(overlayConfiguration.textColor)
                        barcodeCameraView.setSelectionOverlayTextFormat(overlayConfiguration.textFormat)
                        barcodeCameraView.setSelectionOverlayTextContainerColor(overlayConfiguration.textContainerColor)
                        barcodeCameraView.setSelectionOverlayPolygonColor(overlayConfiguration.polygonColor)

                        // The three highlighted colors are optional; a null value leaves the
                        // view's current highlighted color in place.
                        overlayConfiguration.highlightedTextColor?.let {
                            barcodeCameraView.setSelectionOverlayHighlightedTextColor(it)
                        }

                        overlayConfiguration.highlightedTextContainerColor?.let {
                            barcodeCameraView.setSelectionOverlayHighlightedTextContainerColor(it)
                        }

                        overlayConfiguration.highlightedPolygonColor?.let {
                            barcodeCameraView.setSelectionOverlayHighlightedPolygonColor(it)
                        }
                    }
                }
            }

            // Runs after the JSON loop, so native values override JSON ones for the barcode
            // filter, checksum algorithms, zoom ratio, cancel icon and scanning interval.
            for (param in nativeParamsListIterator) {
                when (param) {
                    is BatchBarcodeScannerNativeParam.BarcodeFilter -> {
                        // The filter class is instantiated by reflection through its no-argument
                        // constructor, so the class must declare one. A new instance is created on
                        // every apply and shared by both view models.
                        param.value.getDeclaredConstructor().newInstance()?.let {
                            barcodeCameraViewModel.setBarcodeFilter(it)
                            batchBarcodeListViewModel.setBarcodeFilter(it)
                        }
                    }

                    is BatchBarcodeScannerNativeParam.DelayAfterFocusCompleteMs -> {
                        // Written straight into the scanner view's camera configuration; the value
                        // is not checked here.
                        barcodeCameraView.cameraBinding.barcodeScannerView
                            .cameraConfiguration.delayAfterFocusCompleteMs = param.value
                    }

                    is BatchBarcodeScannerNativeParam.MsiPlesseyChecksumAlgorithms -> {
                        // The native array is copied into a list and fully replaces any algorithms
                        // set by the JSON loop.
                        barcodeCameraViewModel.setMsiPlesseyChecksumAlgorithms(param.value.toList())
                    }

                    is BatchBarcodeScannerNativeParam.FormattedDataMapper -> {
                        // not applied by this helper
                    }

                    is BatchBarcodeScannerNativeParam.SuccessfulScanningInterval -> {
                        // Applied after the overlay branch, so this value wins over the 0 set
                        // there when the overlay is enabled.
                        barcodeCameraView.setSuccessfulScanningInterval(param.value)
                    }

                    is BatchBarcodeScannerNativeParam.CameraZoomRatio -> {
                        // Overrides any ratio computed from CameraZoomFactor in the JSON loop.
                        barcodeCameraView.setCameraZoomRatio(param.value)
                    }

                    is BatchBarcodeScannerNativeParam.CancelButtonIcon -> {
                        // Replaces the cancel icon even if ReplaceCancelButtonWithIcon already set
                        // the back arrow.
                        barcodeCameraView.cameraBinding.cancelView
                            .setImageDrawableResource(param.value)
                    }
                }
            }
        }
    }

    /**
     * Must be called before applyConfigurationValue; until then both configurations are null and
     * applying does nothing. A later call replaces both at once, and passing null for one clears
     * it.
     */
    fun setConfiguration(
        config: BatchBarcodeScannerJsonConfiguration?,
        nativeConfig: BatchBarcodeScannerNativeConfiguration?
    ) {
        this.config = config
        this.nativeConfig = nativeConfig
    }
}
