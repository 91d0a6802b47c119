/*
 * Applies a stored JSON configuration and a native configuration to the document scanner's camera
 * screen, setting view properties, scanner camera and polygon settings, and view-model values.
 * setConfiguration stores both configurations, and applyConfiguration must be called afterwards to
 * push them onto a given activity, binding and view model. applyConfiguration walks the parameters
 * yielded by each configuration's getIterator and dispatches each one through a when branch. All
 * JSON parameters are handled before any native ones, so a native DefaultPageParametricFilter is
 * applied after a JSON DefaultPageFilter. With no configuration set, both parameter lists are
 * empty and nothing on screen changes.
 */
package io.gallero.sdk.ui.view.camera.configuration

import camera.R

import android.app.Activity
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.view.WindowManager

import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils

import io.gallero.sdk.imageprocessing.LegacyFilter
import io.gallero.sdk.persistence.page.legacy.PageStorageProcessor
import io.gallero.sdk.ui.base.ResourceIds
import io.gallero.sdk.ui.configuration.json.toSdk
import io.gallero.sdk.ui.configuration.json.JsonCapturePhotoQualityPrioritization
import io.gallero.sdk.ui.docscanner.databinding.GalleroSdkActivityCameraBinding
import io.gallero.sdk.ui.view.camera.DocumentScannerCameraViewModel
import io.gallero.sdk.ui.view.camera.configuration.json.DocumentScannerJsonConfiguration
import io.gallero.sdk.ui.view.camera.configuration.json.getIterator
import io.gallero.sdk.ui.view.camera.configuration.json.DocumentScannerNativeConfiguration
import io.gallero.sdk.ui.view.camera.configuration.json.DocumentScannerNativeParam
import io.gallero.sdk.ui.view.camera.configuration.json.DocumentScannerParameter
import io.gallero.sdk.ui.view.camera.configuration.json.toSdk

import kotlin.math.roundToInt

/**
 * The class-wide suppression covers the deprecated platform calls used below, such as
 * Drawable.setColorFilter with a PorterDuff mode, Window.statusBarColor and
 * View.systemUiVisibility.
 */
@Suppress("DEPRECATION")
class DocumentScannerConfigurationHelper {

    /**
     * Holds the JSON configuration until applyConfiguration reads it; null until setConfiguration
     * is called. Most branches read their value through config?. and then assert it with !!, so a
     * parameter that the iterator yields while its value is null throws NullPointerException.
     */
    private var config: DocumentScannerJsonConfiguration? = null
    /**
     * Holds the native configuration; its parameters carry their own values, so the native loop
     * reads nothing back from this field beyond the iterator.
     */
    private var nativeConfig: DocumentScannerNativeConfiguration? = null

    /**
     * Joins label and hint with a newline so a screen reader announces both; for example "Cancel"
     * and "Closes the scanner" become "Cancel\nCloses the scanner".
     */
    private fun prepareAccessibilityDescription(label: String, hint: String) =
        "$label\n$hint"

    /**
     * Pushes every parameter that the stored configurations yield onto the screen. Parameters that
     * are not yielded keep whatever the layout or view model already had. Because each branch runs
     * once per yielded parameter, iteration order decides the outcome when two parameters touch
     * the same view or setting.
     */
    fun applyConfiguration(
        activity: Activity,
        cameraBinding: GalleroSdkActivityCameraBinding,
        cameraViewModel: DocumentScannerCameraViewModel
    ) {
        // The inner binding holds the toolbar buttons and the scanner view, while
        // cameraBinding.cameraView itself owns the page text, hint strings and the permission
        // layout.
        val cameraViewBinding = cameraBinding.cameraView.binding

        // orEmpty turns a missing configuration into an empty list, so both loops below simply do
        // nothing.
        val parameters = config?.getIterator().orEmpty()
        val nativeParameters = nativeConfig?.getIterator().orEmpty()

        parameters.forEach {
            when (it) {
                // Scores and thresholds arrive as JSON numbers and are widened to Double for the
                // view-model setters.
                DocumentScannerParameter.AcceptedAngleScore -> {
                    cameraViewModel.setAcceptedAngleScore(
                        config?.acceptedAngleScore?.toDouble()!!
                    )
                }
                DocumentScannerParameter.AcceptedSizeScore -> {
                    cameraViewModel.setAcceptedSizeScore(
                        config?.acceptedSizeScore?.toDouble()!!
                    )
                }
                DocumentScannerParameter.AcceptedBrightnessThreshold -> {
                    cameraViewModel.setAcceptedBrightnessThreshold(
                        config?.acceptedBrightnessThreshold?.toDouble()!!
                    )
                }
                // Every accessibility text is built by prepareAccessibilityDescription. The page
                // counter's text goes into a property on the camera view rather than onto a bound
                // view.
                DocumentScannerParameter.AccessibilityConfiguration -> {
                    val accessibility = config?.accessibilityConfiguration!!
                    cameraViewBinding.run {
                        cancelBtn.contentDescription =
                            prepareAccessibilityDescription(accessibility.cancelButtonAccessibilityLabel, accessibility.cancelButtonAccessibilityHint)
                        cameraBinding.cameraView.pageTextContentDescription =
                            prepareAccessibilityDescription(accessibility.pageCounterButtonAccessibilityLabel, accessibility.pageCounterAccessibilityHint)
                        flashBtn.contentDescription =
                            prepareAccessibilityDescription(accessibility.flashButtonAccessibilityLabel, accessibility.flashButtonAccessibilityHint)
                        multiPageText.contentDescription =
                            prepareAccessibilityDescription(accessibility.multiPageButtonAccessibilityLabel, accessibility.multiPageButtonAccessibilityHint)
                        automaticText.contentDescription =
                            prepareAccessibilityDescription(accessibility.autoSnappingButtonAccessibilityLabel, accessibility.autoSnappingButtonAccessibilityHint)
                        shutterBtn.contentDescription =
                            prepareAccessibilityDescription(accessibility.shutterButtonAccessibilityLabel, accessibility.shutterButtonAccessibilityHint)
                    }
                }
                // true hides the button with GONE, so it takes no layout space. A later
                // ShutterButtonHidden of true also sets this button GONE, but if this parameter
                // with false comes after it, the button becomes visible again.
                DocumentScannerParameter.AutoSnappingButtonHidden -> {
                    cameraViewBinding.autoSnapBtn.visibility = if (
                            config?.autoSnappingButtonHidden!!
                    ) View.GONE else View.VISIBLE
                }
                DocumentScannerParameter.AutoSnappingButtonTitle -> {
                    cameraViewBinding.automaticText.text =
                        config?.autoSnappingButtonTitle
                }
                DocumentScannerParameter.AutoSnappingEnabled -> {
                    cameraViewModel.setAutoSnappingEnabled(
                        config?.autoSnappingEnabled!!
                    )
                }
                // Sensitivity is narrowed to Float before it reaches the view model.
                DocumentScannerParameter.AutoSnappingSensitivity -> {
                    cameraViewModel.setAutosnappingSensitivity(
                        config?.autoSnappingSensitivity?.toFloat()!!
                    )
                }
                // The permission view gets the same background, so the camera-permission screen
                // matches the bottom bar.
                DocumentScannerParameter.BottomBarBackgroundColor -> {
                    val color = config?.bottomBarBackgroundColor?.toSdk()!!
                    cameraViewBinding.cameraBottomToolbar.setBackgroundColor(color)
                    cameraBinding.cameraView.permissionBinding.cameraPermissionView.setBackgroundColor(color)
                }
                // One color is applied to the save and cancel texts, the permission texts and the
                // permission icon. The save button's compound drawables are tinted with SRC_IN,
                // which keeps each icon's shape and replaces its color; null slots in the drawable
                // array are skipped through the safe call.
                DocumentScannerParameter.BottomBarButtonsColor -> {
                    val color = config?.bottomBarButtonsColor?.toSdk()!!

                    cameraViewBinding.saveBtn.setTextColor(color)
                    cameraViewBinding.saveBtn.compoundDrawables.forEach {
                        it?.setColorFilter(color, PorterDuff.Mode.SRC_IN)
                    }
                    cameraViewBinding.cancelBtn.setTextColor(color)
                    cameraBinding.cameraView.permissionBinding.cameraPermissionDescription.setTextColor(color)
                    cameraBinding.cameraView.permissionBinding.enableCameraBtn.setTextColor(color)
                    cameraBinding.cameraView.permissionBinding.cameraPermissionIcon.setColorFilter(
                        color
                    )
                }
                // Colors the surface_container view if the root layout has one. Otherwise the root
                // layout itself is colored.
                DocumentScannerParameter.CameraBackgroundColor -> {
                    val color = config?.cameraBackgroundColor?.toSdk()!!
                    cameraViewBinding.cameraRootLayout.findViewById<View>(R.id.surface_container)
                        ?.setBackgroundColor(color)
                        ?: cameraViewBinding.cameraRootLayout.setBackgroundColor(color)
                }
                // Module and preview mode are converted from their JSON enums with toSdk before
                // the camera view receives them.
                DocumentScannerParameter.CameraModule -> {
                    cameraBinding.cameraView.setCameraModule(
                        config?.cameraModule?.toSdk()!!)
                }
                DocumentScannerParameter.CameraPreviewMode -> {
                    cameraBinding.cameraView.setCameraPreviewMode(
                        config?.cameraPreviewMode?.toSdk()!!)
                }
                DocumentScannerParameter.TouchToFocusEnabled -> {
                    cameraBinding.cameraView.binding.documentScannerView.cameraConfiguration.setAutoFocusOnTouch(
                        config?.touchToFocusEnabled!!)
                }
                DocumentScannerParameter.CancelButtonTitle -> {
                    cameraViewBinding.cancelBtn.text =
                        config?.cancelButtonTitle
                }
                // The JSON filter is converted to the SDK type, and its code is wrapped in a
                // LegacyFilter, because the view model takes a parametric filter.
                DocumentScannerParameter.DefaultPageFilter -> {
                    val filterType = config?.defaultPageFilter?.toSdk()!!
                    cameraViewModel.setParametricFilter(LegacyFilter(filterType.code))
                }
                // The limit is applied only when both sides are positive; a limit of 0 x 2000
                // leaves the view model's current limit unchanged. toInt truncates, so a width of
                // 1024.9 becomes 1024.
                DocumentScannerParameter.DocumentImageSizeLimit -> {
                    val limit = config?.documentImageSizeLimit!!
                    if (limit.width > 0 && limit.height > 0) {
                        cameraViewModel.setDocumentImageSizeLimit(
                            PageStorageProcessor.Configuration.Size(
                                limit.width.toInt(),
                                limit.height.toInt(),
                            )
                        )
                    }
                }
                DocumentScannerParameter.EnableCameraButtonTitle -> {
                    cameraBinding.cameraView.permissionBinding.enableCameraBtn.text =
                        config?.enableCameraButtonTitle
                }
                DocumentScannerParameter.EnableCameraExplanationText -> {
                    cameraBinding.cameraView.permissionBinding.cameraPermissionDescription.text =
                        config?.enableCameraExplanationText
                }
                // The button is hidden if the configuration asks for it or if the device reports
                // no camera flash. For example, flashButtonHidden false on a device without flash
                // still yields GONE. This check runs only when the parameter is present.
                DocumentScannerParameter.FlashButtonHidden -> {
                    val flashButtonHidden = config?.flashButtonHidden!!

                    val hasFlash = cameraViewBinding.flashBtn.context.packageManager.hasSystemFeature(
                        PackageManager.FEATURE_CAMERA_FLASH
                    )
                    cameraViewBinding.flashBtn.visibility =
                        if (flashButtonHidden || !hasFlash) View.GONE else View.VISIBLE
                }
                DocumentScannerParameter.FlashButtonTitle -> {
                    cameraViewBinding.flashTextView.text =
                        config?.flashButtonTitle
                }
                DocumentScannerParameter.FlashEnabled -> {
                    cameraViewModel.setFlashEnabled(
                        config?.flashEnabled!!
                    )
                }
                DocumentScannerParameter.ForceUserGuidance -> {
                    cameraViewModel.setForceUserGuidance(
                        config?.forceUserGuidance!!
                    )
                }
                DocumentScannerParameter.IgnoreOrientationMismatch -> {
                    cameraViewModel.setIgnoreOrientationMistmatch(
                        config?.ignoreOrientationMismatch!!
                    )
                }

                // The scale is passed on as a Float; the view model decides how it is used.
                DocumentScannerParameter.ImageScale -> {
                    cameraViewModel.setImageScale(
                        config?.imageScale?.toFloat()!!
                    )
                }
                DocumentScannerParameter.MaxNumberOfPages -> {
                    cameraViewModel.setMaxNumberOfPages(
                        config?.maxNumberOfPages!!
                    )
                }
                DocumentScannerParameter.MultiPageButtonHidden -> {
                    cameraViewBinding.multiPageBtn.visibility = if (
                            config?.multiPageButtonHidden!!
                    ) View.GONE else View.VISIBLE
                }
                DocumentScannerParameter.MultiPageButtonTitle -> {
                    cameraViewBinding.multiPageText.text =
                        config?.multiPageButtonTitle
                }
                DocumentScannerParameter.MultiPageEnabled -> {
                    cameraViewModel.setMultiPageEnabled(config?.multiPageEnabled!!)
                }
                // Uses let instead of !!, so a null mode or a null conversion result skips the
                // call rather than throwing.
                DocumentScannerParameter.OrientationLockMode -> {
                    config?.orientationLockMode?.toSdk()?.let { orientationMode ->
                        cameraBinding.cameraView.setCameraOrientationMode(orientationMode)
                    }
                }
                DocumentScannerParameter.PageCounterButtonTitle -> {
                    cameraBinding.cameraView.pageText =
                        config?.pageCounterButtonTitle!!
                }
                // Only QUALITY changes anything: it forces both the maximum snapping size and
                // quality. Any other value leaves the camera configuration as it was. A native
                // ForceMaxSnappingSize, applied in the later loop, can still change the size
                // setting afterwards.
                DocumentScannerParameter.PhotoQualityPrioritization -> {
                    when(config?.photoQualityPrioritization!!) {
                        JsonCapturePhotoQualityPrioritization.QUALITY -> with (cameraViewBinding.documentScannerView) {
                            cameraConfiguration.setForceMaxSnappingSize(true)
                            cameraConfiguration.setForceMaxSnappingQuality(true)
                        }
                        else -> { }
                    }
                }
                DocumentScannerParameter.PolygonAutoSnapProgressColor -> {
                    cameraViewBinding.documentScannerView.polygonConfiguration.polygonAutoSnappingProgressStrokeColor =
                        config?.polygonAutoSnapProgressColor?.toSdk()!!
                }
                DocumentScannerParameter.PolygonAutoSnapProgressEnabled -> {
                    cameraViewBinding.documentScannerView.polygonConfiguration.setPolygonAutoSnapProgressEnabled(
                        config?.polygonAutoSnapProgressEnabled!!)
                }
                // Converts dp to whole pixels. The value is truncated to an integer first: 2.7 dp
                // becomes 2 dp, which at density 2.625 gives 5.25, rounded to 5 px.
                DocumentScannerParameter.PolygonAutoSnapProgressLineWidth -> {
                    cameraViewBinding.documentScannerView.polygonConfiguration.polygonAutoSnappingProgressStrokeWidth =
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            config?.polygonAutoSnapProgressLineWidth!!
                                .toInt().toFloat(),
                            cameraViewBinding.documentScannerView.context.resources.displayMetrics
                        ).roundToInt().toFloat()
                }
                DocumentScannerParameter.PolygonBackgroundColor -> {
                    cameraViewBinding.documentScannerView.polygonConfiguration.setPolygonFillColor(
                        config?.polygonBackgroundColor?.toSdk()!!)
                }
                DocumentScannerParameter.PolygonBackgroundColorOK -> {
                    cameraViewBinding.documentScannerView.polygonConfiguration.setPolygonFillColorOK(
                        config?.polygonBackgroundColorOK?.toSdk()!!)
                }
                DocumentScannerParameter.PolygonColor -> {
                    cameraViewBinding.documentScannerView.polygonConfiguration.setPolygonStrokeColor(
                        config?.polygonColor?.toSdk()!!)
                }
                DocumentScannerParameter.PolygonColorOK -> {
                    cameraViewBinding.documentScannerView.polygonConfiguration.setPolygonStrokeColorOK(
                        config?.polygonColorOK?.toSdk()!!)
                }
                // Unlike the two line widths, the corner radius is passed without any dp
                // conversion, only truncated to Int.
                DocumentScannerParameter.PolygonCornerRadius -> {
                    cameraViewBinding.documentScannerView.polygonConfiguration.setPolygonCornerRadius(
                        config?.polygonCornerRadius?.toInt()!!)
                }
                // Same dp-to-pixel conversion as the auto-snap progress width: truncate to whole
                // dp, scale by display metrics, then round to whole pixels.
                DocumentScannerParameter.PolygonLineWidth -> {
                    cameraViewBinding.documentScannerView.polygonConfiguration.setPolygonStrokeWidth(
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            config?.polygonLineWidth!!.toInt().toFloat(),
                            cameraViewBinding.documentScannerView.context.resources.displayMetrics
                        ).roundToInt().toFloat())
                }
                // A missing list becomes an empty list instead of throwing, and each ratio is
                // converted with toSdk.
                DocumentScannerParameter.RequiredAspectRatios -> {
                    cameraViewModel.setRequiredAspectRatio(
                        config?.requiredAspectRatios?.map { ratio -> ratio.toSdk() } ?: emptyList()
                    )
                }
                DocumentScannerParameter.ShutterButtonAutoInnerColor -> {
                    cameraViewBinding.shutterBtn.setShutterButtonAutoInnerColor(
                        config?.shutterButtonAutoInnerColor?.toSdk()!!
                    )
                }
                DocumentScannerParameter.ShutterButtonAutoOuterColor -> {
                    cameraViewBinding.shutterBtn.setShutterButtonAutoOuterColor(
                        config?.shutterButtonAutoOuterColor?.toSdk()!!
                    )
                }
                // Only true has an effect; false leaves everything as it is. With no shutter
                // button, the auto-snap toggle is hidden and auto-snapping is switched on, so
                // pages can still be captured. A later AutoSnappingEnabled false or
                // AutoSnappingButtonHidden false in the iteration overrides these settings.
                DocumentScannerParameter.ShutterButtonHidden -> {
                    config?.shutterButtonHidden!!
                        .takeIf { it }
                        ?.also {
                            cameraViewModel.shutterButtonHidden = true
                            cameraViewBinding.autoSnapBtn.visibility = View.GONE
                            cameraViewModel.setAutoSnappingEnabled(true)
                        }
                }
                DocumentScannerParameter.ShutterButtonManualInnerColor -> {
                    cameraViewBinding.shutterBtn.setShutterButtonManualInnerColor(
                        config?.shutterButtonManualInnerColor?.toSdk()!!
                    )
                }
                DocumentScannerParameter.ShutterButtonManualOuterColor -> {
                    cameraViewBinding.shutterBtn.setShutterButtonManualOuterColor(
                        config?.shutterButtonManualOuterColor?.toSdk()!!
                    )
                }
                // Each hint text replaces the camera view's string for one detection state. Note
                // that TextHintOK sets hintDontMove.
                DocumentScannerParameter.TextHintBadAngles -> {
                    cameraBinding.cameraView.hintBadAngles =
                        config?.textHintBadAngles!!
                }
                DocumentScannerParameter.TextHintBadAspectRatio -> {
                    cameraBinding.cameraView.hintBadAspectRatio =
                        config?.textHintBadAspectRatio!!
                }
                DocumentScannerParameter.TextHintNothingDetected -> {
                    cameraBinding.cameraView.hintNothingDetected =
                        config?.textHintNothingDetected!!
                }
                DocumentScannerParameter.TextHintOK -> {
                    cameraBinding.cameraView.hintDontMove =
                        config?.textHintOK!!
                }
                DocumentScannerParameter.TextHintOffCenter -> {
                    cameraBinding.cameraView.hintOffCenter =
                        config?.textHintOffCenter!!
                }
                DocumentScannerParameter.TextHintTooDark -> {
                    cameraBinding.cameraView.hintTooDark =
                        config?.textHintTooDark!!
                }
                DocumentScannerParameter.TextHintTooNoisy -> {
                    cameraBinding.cameraView.hintTooNoisy =
                        config?.textHintTooNoisy!!
                }
                DocumentScannerParameter.TextHintTooSmall -> {
                    cameraBinding.cameraView.hintTooSmall =
                        config?.textHintTooSmall!!
                }
                // The status bar and the top toolbar share this color.
                // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is required for statusBarColor to take effect.
                DocumentScannerParameter.TopBarBackgroundColor -> {
                    val color = config?.topBarBackgroundColor?.toSdk()!!
                    activity.window?.also { window ->
                        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                        window.statusBarColor = color
                    }
                    // On API 23 and above, a light color (luminance above 0.5, such as white at
                    // 1.0) switches to dark status bar icons. The assignment replaces all other
                    // systemUiVisibility flags, and a dark color does not clear a flag that was
                    // set earlier.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                        ColorUtils.calculateLuminance(color) > 0.5
                    ) {
                        activity.window
                            ?.decorView // get the window decor inside the window
                            ?.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    }

                    cameraViewBinding.cameraTopToolbar.setBackgroundColor(color)
                }
                // Both parameters share one branch, because the state list needs both colors at
                // once. A missing one falls back to its resource color. When both are present the
                // branch runs twice with the same result, so applying it a second time is
                // harmless.
                DocumentScannerParameter.TopBarButtonsActiveColor ,
                DocumentScannerParameter.TopBarButtonsInactiveColor -> {
                    val colorActive: Int = if (parameters.contains(DocumentScannerParameter.TopBarButtonsActiveColor)) {
                        config?.topBarButtonsActiveColor!!.toSdk()
                    } else {
                        ContextCompat.getColor(activity, ResourceIds.color.gallero_sdk_colorAccent)
                    }

                    val colorInactive: Int = if (parameters.contains(DocumentScannerParameter.TopBarButtonsInactiveColor)) {
                        config?.topBarButtonsInactiveColor!!.toSdk()
                    } else {
                        ContextCompat.getColor(activity, ResourceIds.color.gallero_sdk_camera_tool_button_color_inactive)
                    }

                    // Camera buttons' colors (flash, AutoSnapping button, Multipage button):
                    val colorList = ColorStateList(
                        arrayOf(
                            intArrayOf(android.R.attr.state_pressed),
                            intArrayOf(android.R.attr.state_checked),
                            intArrayOf(-android.R.attr.state_checked),
                        ),
                        intArrayOf(
                            colorActive,
                            colorActive,
                            colorInactive,
                        )
                    )
                    // ColorStateList uses the first state set that matches. A pressed button
                    // therefore shows colorActive even when unchecked, a checked one shows
                    // colorActive, and any other button shows colorInactive. The same list tints
                    // the icons and the label texts of the flash, auto-snap and multi-page
                    // buttons.
                    cameraViewBinding.flashIcon.setColorFilter(colorList)
                    cameraViewBinding.flashTextView.setTextColor(colorList)
                    cameraViewBinding.automaticIcon.setColorFilter(colorList)
                    cameraViewBinding.automaticText.setTextColor(colorList)
                    cameraViewBinding.multiPageIcon.setColorFilter(colorList)
                    cameraViewBinding.multiPageText.setTextColor(colorList)
                }
                // All-caps is set only on the text buttons: cancel, save and the permission
                // screen's enable-camera button.
                DocumentScannerParameter.UseButtonsAllCaps -> {
                    config?.useButtonsAllCaps!!.also { allCapsEnabled ->
                        cameraViewBinding.cancelBtn.isAllCaps = allCapsEnabled
                        cameraViewBinding.saveBtn.isAllCaps = allCapsEnabled
                        cameraBinding.cameraView.permissionBinding.enableCameraBtn.isAllCaps = allCapsEnabled
                    }
                }
                // The hint background must be a GradientDrawable, otherwise the cast throws
                // ClassCastException. mutate keeps the color change from reaching other drawables
                // loaded from the same resource. Passing the same color twice as gradient colors
                // gives a solid fill.
                DocumentScannerParameter.UserGuidanceBackgroundColor -> {
                    cameraViewBinding.hint.background.run {
                        this as GradientDrawable
                        val color = config?.userGuidanceBackgroundColor!!.toSdk()
                        (mutate() as GradientDrawable).setColors(
                            intArrayOf(
                                color,
                                color
                            )
                        )
                    }
                }
                // The TextView textSize setter interprets the value in scaled pixels, so 16 means
                // 16 sp.
                DocumentScannerParameter.UserGuidanceFontSize -> {
                    cameraViewBinding.hint.textSize = config?.userGuidanceFontSize?.toFloat()!!
                }

                // The color is converted with toSdk before it is set on the hint text.
                DocumentScannerParameter.UserGuidanceTextColor -> {
                    cameraViewBinding.hint.setTextColor(config?.userGuidanceTextColor?.toSdk()!!)
                }
                else -> { }
            }
        }

        // Native parameters are matched by type, and each carries its own value in it.value. Types
        // not listed here are ignored.
        nativeParameters.forEach {
            when (it) {
                is DocumentScannerNativeParam.DelayAfterFocusCompleteMs -> {
                    cameraViewBinding.documentScannerView.cameraConfiguration.setDelayAfterFocusCompleteMs(
                        it.value)
                }
                is DocumentScannerNativeParam.DrawPolygonShadows -> {
                    cameraViewBinding.documentScannerView.polygonConfiguration.setPolygonDrawShadows(
                        it.value)
                }
                is DocumentScannerNativeParam.ForceMaxSnappingSize -> {
                    cameraViewBinding.documentScannerView.cameraConfiguration.setForceMaxSnappingSize(
                        it.value)
                }
                is DocumentScannerNativeParam.HardwareSnapButton -> {
                    // Stores the key code in the view model; how that code is matched against key
                    // events is up to the view model.
                    cameraViewModel.hardwareButtonKeyCode = it.value
                }
                is DocumentScannerNativeParam.ShutterSoundEnabled -> {
                    cameraViewModel.setShutterSoundEnabled(it.value)
                }
                is DocumentScannerNativeParam.DefaultPageParametricFilter -> {
                    // Runs after the JSON loop, so this filter is set after any DefaultPageFilter
                    // from the JSON configuration.
                    cameraViewModel.setParametricFilter(it.value)
                }
                else -> { }
            }
        }
    }

    /**
     * Replaces both stored configurations, and null is accepted for either. Nothing is applied
     * until applyConfiguration is called, which can be repeated to reapply the same settings to
     * new bindings.
     */
    fun setConfiguration(
        config: DocumentScannerJsonConfiguration?,
        nativeConfig: DocumentScannerNativeConfiguration?,
    ) {
        this.config = config
        this.nativeConfig = nativeConfig
    }
}
