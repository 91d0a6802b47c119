/*
 * Pushes a stored scanner configuration onto a finder camera screen: its views, its document
 * scanner view's finder, polygon and camera settings, and its camera view model. setConfiguration
 * stores a JSON-derived configuration and a native configuration, and applyConfiguration later
 * reads them. applyConfiguration first walks the parameters yielded by the JSON configuration's
 * iterator, applying one setting per parameter. It then walks the native parameters, and last
 * decides whether the polygon or the finder draws auto-snap progress. Settings whose parameter is
 * not listed are left as they were, and because native parameters run later they override any JSON
 * setting that touches the same value.
 */
package io.gallero.sdk.ui.view.camera.configuration


import android.app.Activity
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils

import io.gallero.sdk.document.ui.DocumentScannerView
import io.gallero.sdk.imageprocessing.LegacyFilter
import io.gallero.sdk.persistence.page.legacy.PageStorageProcessor
import io.gallero.sdk.ui.base.R
import io.gallero.sdk.ui.configuration.json.toSdk
import io.gallero.sdk.ui.configuration.json.JsonCapturePhotoQualityPrioritization
import io.gallero.sdk.ui.docscanner.databinding.GalleroSdkActivityFinderCameraBinding
import io.gallero.sdk.ui.docscanner.databinding.GalleroSdkFinderViewBinding
import io.gallero.sdk.ui.view.base.configuration.OrientationMode
import io.gallero.sdk.ui.view.camera.DocumentScannerCameraViewModel
import io.gallero.sdk.ui.view.camera.configuration.json.FinderDocumentScannerJsonConfiguration
import io.gallero.sdk.ui.view.camera.configuration.json.getIterator
import io.gallero.sdk.ui.view.camera.configuration.json.iterator
import io.gallero.sdk.ui.view.camera.configuration.json.FinderDocumentScannerNativeConfiguration
import io.gallero.sdk.ui.view.camera.configuration.json.FinderDocumentScannerNativeParameter
import io.gallero.sdk.ui.view.camera.configuration.json.FinderDocumentScannerParameter
import io.gallero.sdk.ui.view.camera.configuration.json.toSdk

import kotlin.math.roundToInt

/**
 * Holds the two configurations between setConfiguration and applyConfiguration, so one instance
 * can apply the same settings to several screens until it is given new ones.
 */
class FinderDocumentScannerConfigurationHelper {

    /**
     * JSON-derived settings; null means no JSON parameters are applied and the final progress step
     * falls back to its defaults.
     */
    private var config: FinderDocumentScannerJsonConfiguration? = null
    /**
     * Typed native parameters, each carrying its own value; null means none are applied.
     */
    private var nativeConfig: FinderDocumentScannerNativeConfiguration? = null

    /**
     * Both setters are always called, so whichever side is not chosen is switched off. With
     * progress off, neither draws progress. With the polygon on and progress off, the polygon is
     * still shown but draws no progress.
     */
    private fun DocumentScannerView.applyFinderPolygonProgressParams(
        progress: Boolean,
        polygon: Boolean,
    ) {
        // If progress and polygon are enabled, the polygon shows the auto-snap progress
        val polygonProgressEnabled = progress && polygon
        // If progress is enabled but the polygon is disabled, the finder view shows the auto-snap progress
        val finderProgressEnabled = progress && !polygon
        polygonConfiguration.setPolygonAutoSnapProgressEnabled(polygonProgressEnabled)
        finderViewController.setAutoSnapProgressEnabled(finderProgressEnabled)
    }

    /**
     * Joins label and hint with a newline into one content description, e.g. "Cancel" and "Closes
     * the scanner" become "Cancel\nCloses the scanner".
     */
    private fun prepareAccessibilityDescription(label: String, hint: String): String {
        return "$label\n$hint"
    }

    /**
     * Must run after setConfiguration and with bindings already inflated. Within the loop, later
     * parameters win where two touch the same setting. For example, ShutterButtonHidden turns
     * auto-snapping on, but a later AutoSnappingEnabled of false turns it off again.
     */
    fun applyConfiguration(
        activity: Activity,
        cameraBinding: GalleroSdkActivityFinderCameraBinding,
        cameraViewModel: DocumentScannerCameraViewModel
    ) {
        // This is the same object as cameraBinding.cameraView.binding, so the branches reach the
        // same views through either path.
        val binding : GalleroSdkFinderViewBinding = cameraBinding.cameraView.binding
        // A missing configuration yields an empty list, so the loop does nothing rather than
        // failing.
        val parameters = config?.getIterator() ?: emptyList()
        val nativeParameters = nativeConfig?.iterator ?: emptyList()
        // Each branch reads its field with !!, so a listed parameter whose field is null throws a
        // NullPointerException and stops the remaining settings.
        parameters.forEach {
            when (it) {
                FinderDocumentScannerParameter.CameraBackgroundColor -> {
                    val color = config?.cameraBackgroundColor!!.toSdk()
                    // Colours the inner camera view when the layout contains it; otherwise the
                    // root layout takes the colour instead.
                    val cameraView = binding.cameraRootLayout.findViewById<View>(R.id.gallero_camera_view)
                    if (cameraView != null) {
                        cameraView.setBackgroundColor(color)
                    } else {
                        binding.cameraRootLayout.setBackgroundColor(color)
                    }
                }

                FinderDocumentScannerParameter.CameraModule -> {
                    cameraBinding.cameraView.setCameraModule(config?.cameraModule!!.toSdk())
                }

                FinderDocumentScannerParameter.CameraOverlayColor -> {
                    binding.documentScannerView.finderViewController.overlayColor = config?.cameraOverlayColor!!.toSdk()
                }

                FinderDocumentScannerParameter.CameraPreviewMode -> {
                    cameraBinding.cameraView.setCameraPreviewMode(config?.cameraPreviewMode!!.toSdk())
                }

                FinderDocumentScannerParameter.CancelButtonTitle -> {
                    binding.cancel.setText(config?.cancelButtonTitle!!)
                }

                FinderDocumentScannerParameter.DefaultPageFilter -> {
                    // The JSON filter is turned into its SDK type and then into a numeric code,
                    // which is wrapped in a LegacyFilter for the view model.
                    val legacyType =  config?.defaultPageFilter!!.toSdk().code
                    val filter = LegacyFilter(legacyType)
                    cameraViewModel.setParametricFilter(filter)
                }

                FinderDocumentScannerParameter.DocumentImageSizeLimit -> {
                    val max = config?.documentImageSizeLimit!!
                    // Both sides must be positive for the limit to apply. For example, 0 x 1600 is
                    // ignored and keeps whatever limit the view model already had.
                    if (max.width > 0 && max.height > 0) {
                        val size = PageStorageProcessor.Configuration.Size(
                            max.width.toInt(),
                            max.height.toInt(),
                        )
                        cameraViewModel.setDocumentImageSizeLimit(size)
                    }
                }

                FinderDocumentScannerParameter.EnableCameraButtonTitle -> {
                    cameraBinding.cameraView.permissionBinding.enableCameraBtn.setText(config?.enableCameraButtonTitle!!)
                }

                FinderDocumentScannerParameter.EnableCameraExplanationText -> {
                    cameraBinding.cameraView.permissionBinding.cameraPermissionDescription.setText(config?.enableCameraExplanationText!!)
                }

                FinderDocumentScannerParameter.FinderAspectRatio -> {
                    // The view model takes a list of ratios; here it always gets exactly one.
                    cameraViewModel.setRequiredAspectRatio(listOf(config?.finderAspectRatio!!.toSdk()))
                }

                FinderDocumentScannerParameter.FinderEnabled -> {
                    cameraBinding.cameraView.finderViewEnabled = config?.finderEnabled!!
                }

                FinderDocumentScannerParameter.FinderLineColor -> {
                    val color = config?.finderLineColor!!.toSdk()
                    cameraBinding.cameraView.binding.documentScannerView.finderViewController.setStrokeColor(color)
                }

                FinderDocumentScannerParameter.FinderLineWidth -> {
                    // toInt() drops any fraction before the dp value is scaled. For example, 2 dp
                    // at density 2.75 gives 5.5, and roundToInt() makes that 6 px.
                    val width = config?.finderLineWidth!!.toInt()
                    cameraBinding.cameraView.binding.documentScannerView.finderViewController.setStrokeWidth(
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            width.toFloat(),
                            cameraBinding.cameraView.context.resources.displayMetrics
                        ).roundToInt()
                    )
                }

                FinderDocumentScannerParameter.FlashButtonHidden -> {
                    // The button is shown only when the configuration does not hide it and the
                    // device reports a camera flash; either condition alone hides it.
                    binding.flashBtn.visibility = if (config?.flashButtonHidden!!) {
                        View.GONE
                    } else if (!binding.flashBtn.context.packageManager
                            .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
                    ) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
                }

                FinderDocumentScannerParameter.FlashEnabled -> {
                    cameraViewModel.setFlashEnabled(config?.flashEnabled!!)
                }

                FinderDocumentScannerParameter.ForceUserGuidance -> {
                    cameraViewModel.setForceUserGuidance(config?.forceUserGuidance!!)
                }

                FinderDocumentScannerParameter.IgnoreOrientationMismatch -> {
                    cameraViewModel.setIgnoreOrientationMistmatch(config?.ignoreOrientationMismatch!!)
                }

                FinderDocumentScannerParameter.ImageScale -> {
                    cameraViewModel.setImageScale(config?.imageScale!!.toFloat())
                }

                FinderDocumentScannerParameter.LockDocumentAspectRatioToFinder -> {
                    cameraBinding.cameraView.lockDocumentAspectRatioToFinder = config?.lockDocumentAspectRatioToFinder!!
                }

                FinderDocumentScannerParameter.OrientationLockMode -> {
                    // Unlike the other branches, this uses safe calls, so a null mode or an
                    // unmapped value leaves the orientation unchanged instead of throwing.
                    config?.orientationLockMode?.let { lockMode ->
                        val mode: OrientationMode? = lockMode.toSdk()
                        mode?.let { cameraBinding.cameraView.setCameraOrientationMode(mode) }
                    }
                }

                FinderDocumentScannerParameter.PolygonBackgroundColor -> {
                    binding.documentScannerView.polygonConfiguration.setPolygonFillColor(config?.polygonBackgroundColor!!.toSdk())
                }

                FinderDocumentScannerParameter.PolygonBackgroundColorOK -> {
                    binding.documentScannerView.polygonConfiguration.setPolygonFillColorOK(config?.polygonBackgroundColorOK!!.toSdk())
                }

                FinderDocumentScannerParameter.PolygonColor -> {
                    binding.documentScannerView.polygonConfiguration.setPolygonStrokeColor(config?.polygonColor!!.toSdk())
                }

                FinderDocumentScannerParameter.PolygonColorOK -> {
                    binding.documentScannerView.polygonConfiguration.setPolygonStrokeColorOK(config?.polygonColorOK!!.toSdk())
                }

                FinderDocumentScannerParameter.PolygonCornerRadius -> {
                    // The radius is passed as a plain Int, without the dp-to-pixel scaling used
                    // for the line widths.
                    binding.documentScannerView.polygonConfiguration.setPolygonCornerRadius(config?.polygonCornerRadius!!.toInt())
                }

                FinderDocumentScannerParameter.PolygonEnabled -> {
                    cameraBinding.cameraView.polygonViewEnabled = config?.polygonEnabled!!
                }

                FinderDocumentScannerParameter.PolygonLineWidth -> {
                    // The width is converted from dp, rounded to whole pixels, then handed over as
                    // a Float. For example, 3 dp at density 2.0 gives 6.0.
                    binding.documentScannerView.polygonConfiguration.setPolygonStrokeWidth(
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            config?.polygonLineWidth!!.toInt().toFloat(),
                            binding.documentScannerView.context.resources.displayMetrics
                        ).roundToInt().toFloat()
                    )
                }

                FinderDocumentScannerParameter.AutoSnapProgressColor -> {
                    // The same colour goes to both the polygon and the finder, because the last
                    // step of applyConfiguration decides which of them draws the progress.
                    val progressColor = config?.autoSnapProgressColor!!.toSdk()
                    binding.documentScannerView.polygonConfiguration.polygonAutoSnappingProgressStrokeColor = progressColor
                    binding.documentScannerView.finderViewController.setAutoSnappingProgressStrokeColor(progressColor)
                }

                FinderDocumentScannerParameter.AutoSnapProgressLineWidth -> {
                    // One rounded pixel value feeds both targets, as a Float for the polygon and
                    // an Int for the finder, so both draw the same thickness.
                    val progressLineWidth = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        config?.autoSnapProgressLineWidth!!.toInt().toFloat(),
                        binding.documentScannerView.context.resources.displayMetrics
                    ).roundToInt()
                    binding.documentScannerView.polygonConfiguration.polygonAutoSnappingProgressStrokeWidth = progressLineWidth.toFloat()
                    binding.documentScannerView.finderViewController.setAutoSnappingProgressStrokeWidth(progressLineWidth)
                }

                FinderDocumentScannerParameter.ShutterButtonAutoInnerColor -> {
                    binding.shutterBtn.setShutterButtonAutoInnerColor(config?.shutterButtonAutoInnerColor!!.toSdk())
                }

                FinderDocumentScannerParameter.ShutterButtonAutoOuterColor -> {
                    binding.shutterBtn.setShutterButtonAutoOuterColor(config?.shutterButtonAutoOuterColor!!.toSdk())
                }

                FinderDocumentScannerParameter.ShutterButtonHidden -> {
                    // Only true has an effect: the view model is marked, the button is removed and
                    // auto-snapping is forced on. False never makes a hidden button visible again.
                    if (config?.shutterButtonHidden!!) {
                        cameraViewModel.shutterButtonHidden = true
                        binding.shutterBtn.visibility = View.GONE
                        // ensure that if the shutter button is hidden, auto-snapping is enabled.
                        cameraViewModel.setAutoSnappingEnabled(true)
                    }
                }

                FinderDocumentScannerParameter.ShutterButtonManualInnerColor -> {
                    binding.shutterBtn.setShutterButtonManualInnerColor(config?.shutterButtonManualInnerColor!!.toSdk())
                }

                FinderDocumentScannerParameter.ShutterButtonManualOuterColor -> {
                    binding.shutterBtn.setShutterButtonManualOuterColor(config?.shutterButtonManualOuterColor!!.toSdk())
                }

                FinderDocumentScannerParameter.TextHintBadAngles -> {
                    cameraBinding.cameraView.hintBadAngles = config?.textHintBadAngles!!
                }

                FinderDocumentScannerParameter.TextHintBadAspectRatio -> {
                    cameraBinding.cameraView.hintBadAspectRatio = config?.textHintBadAspectRatio!!
                }

                FinderDocumentScannerParameter.TextHintNothingDetected -> {
                    cameraBinding.cameraView.hintNothingDetected = config?.textHintNothingDetected!!
                }

                FinderDocumentScannerParameter.TextHintOK -> {
                    cameraBinding.cameraView.hintDontMove = config?.textHintOK!!
                }

                FinderDocumentScannerParameter.TextHintOffCenter -> {
                    cameraBinding.cameraView.hintOffCenter = config?.textHintOffCenter!!
                }

                FinderDocumentScannerParameter.TextHintTooDark -> {
                    cameraBinding.cameraView.hintTooDark = config?.textHintTooDark!!
                }

                FinderDocumentScannerParameter.TextHintTooNoisy -> {
                    cameraBinding.cameraView.hintTooNoisy = config?.textHintTooNoisy!!
                }

                FinderDocumentScannerParameter.TextHintTooSmall -> {
                    cameraBinding.cameraView.hintTooSmall = config?.textHintTooSmall!!
                }

                FinderDocumentScannerParameter.TopBarBackgroundColor -> {
                    val color = config?.topBarBackgroundColor!!.toSdk()
                    // The status bar can only take a custom colour when the window draws the
                    // system bar backgrounds, so the flag is added before the colour is set.
                    val window = activity.getWindow()
                    window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    window?.setStatusBarColor(color)
                    // The light status bar flag only exists from API 23, so older devices just get
                    // the colour.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Light colours get dark status bar icons. White has luminance 1.0 and
                        // sets the flag, while black at 0.0 leaves the flags untouched. Assigning
                        // the flag replaces every other system UI visibility flag, and a dark
                        // colour never clears a flag set earlier.
                        if (ColorUtils.calculateLuminance(color) > 0.5) {
                            window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        }
                    }
                    binding.cameraTopToolbar.setBackgroundColor(color)
                    cameraBinding.cameraView.permissionBinding.cameraPermissionView.setBackgroundColor(color)
                }

                // Either parameter triggers the same branch, which reads both colours itself. If
                // both are listed, the branch runs twice and computes the same colours each time.
                FinderDocumentScannerParameter.TopBarButtonsActiveColor,
                FinderDocumentScannerParameter.TopBarButtonsInactiveColor -> {
                    // A colour that is not configured falls back to the SDK resource, so setting
                    // only one of the pair still gives a complete state list.
                    val activeColor = if (parameters.contains(FinderDocumentScannerParameter.TopBarButtonsActiveColor)) {
                        config?.topBarButtonsActiveColor!!.toSdk()
                    } else {
                        ContextCompat.getColor(activity, R.color.gallero_sdk_colorAccent)
                    }
                    val inactiveIconColor = if (parameters.contains(FinderDocumentScannerParameter.TopBarButtonsInactiveColor)) {
                        config?.topBarButtonsInactiveColor!!.toSdk()
                    } else {
                        ContextCompat.getColor(activity, R.color.gallero_sdk_camera_tool_button_color_inactive)
                    }
                    // A ColorStateList uses the first state set that matches. A pressed button is
                    // active even when unchecked, a checked one is active, and any other unchecked
                    // one is inactive.
                    val iconStates = arrayOf(
                        intArrayOf(android.R.attr.state_pressed),
                        intArrayOf(android.R.attr.state_checked),
                        intArrayOf(-android.R.attr.state_checked),
                    )
                    val iconColors = intArrayOf(
                        activeColor,
                        activeColor,
                        inactiveIconColor,
                    )
                    val colorState = ColorStateList(iconStates, iconColors)
                    binding.flashIcon.setColorFilter(colorState)
                    binding.cancel.setColorFilter(colorState, activeColor)
                    // The permission screen has no pressed or checked states, so its text, button
                    // and icon simply take the active colour.
                    cameraBinding.cameraView.permissionBinding.cameraPermissionDescription.setTextColor(activeColor)
                    cameraBinding.cameraView.permissionBinding.enableCameraBtn.setTextColor(activeColor)
                    cameraBinding.cameraView.permissionBinding.cameraPermissionIcon.setColorFilter(activeColor)
                }

                FinderDocumentScannerParameter.TouchToFocusEnabled -> {
                    binding.documentScannerView.cameraConfiguration.setAutoFocusOnTouch(config?.touchToFocusEnabled!!)
                }

                FinderDocumentScannerParameter.UserGuidanceBackgroundColor -> {
                    // The cast requires the hint background to be a GradientDrawable; any other
                    // drawable throws a ClassCastException here.
                    val drawable = binding.hint.background as GradientDrawable
                    val color = config?.userGuidanceBackgroundColor!!.toSdk()
                    // Two equal stops make the gradient a solid fill.
                    val colors = intArrayOf(color, color)
                    // make changes to this instance only
                    (drawable.mutate() as GradientDrawable).colors = colors
                }

                FinderDocumentScannerParameter.UserGuidanceFontSize -> {
                    // The textSize setter treats the number as scaled pixels (sp), so 16 means 16
                    // sp, not 16 px.
                    binding.hint.textSize = config?.userGuidanceFontSize!!.toFloat()
                }

                FinderDocumentScannerParameter.UserGuidanceTextColor -> {
                    binding.hint.setTextColor(config?.userGuidanceTextColor!!.toSdk())
                }

                FinderDocumentScannerParameter.UseButtonsAllCaps -> {
                    // Both buttons get the same flag, so the cancel and enable-camera buttons
                    // match.
                    binding.cancel.isAllCaps = config?.useButtonsAllCaps!!
                    cameraBinding.cameraView.permissionBinding.enableCameraBtn.isAllCaps = config?.useButtonsAllCaps!!
                }

                FinderDocumentScannerParameter.AcceptedAngleScore -> {
                    cameraViewModel.setAcceptedAngleScore(config?.acceptedAngleScore!!)
                }

                FinderDocumentScannerParameter.AcceptedSizeScore -> {
                    cameraViewModel.setAcceptedSizeScore(config?.acceptedSizeScore!!)
                }

                FinderDocumentScannerParameter.AcceptedBrightnessThreshold -> {
                    cameraViewModel.setAcceptedBrightnessThreshold(config?.acceptedBrightnessThreshold!!)
                }

                FinderDocumentScannerParameter.AutoSnappingEnabled -> {
                    cameraViewModel.setAutoSnappingEnabled(config?.autoSnappingEnabled!!)
                }

                FinderDocumentScannerParameter.AutoSnappingSensitivity -> {
                    cameraViewModel.setAutosnappingSensitivity(config?.autoSnappingSensitivity!!.toFloat())
                }

                FinderDocumentScannerParameter.PhotoQualityPrioritization -> {
                    // Only QUALITY changes anything; every other value keeps the current size and
                    // quality settings. A native ForceMaxSnappingSize is applied after this loop
                    // and overrides the size flag set here.
                    when (config?.photoQualityPrioritization!!) {
                        JsonCapturePhotoQualityPrioritization.QUALITY -> {
                            binding.documentScannerView.cameraConfiguration.setForceMaxSnappingSize(true)
                            binding.documentScannerView.cameraConfiguration.setForceMaxSnappingQuality(true)
                        }
                        else -> {
                        }
                    }
                }

                FinderDocumentScannerParameter.AccessibilityConfiguration -> {
                    // All six label and hint fields are read with !!, so a missing one throws, and
                    // the buttons before it keep their new descriptions while the rest keep their
                    // old ones.
                    binding.cancel.contentDescription = prepareAccessibilityDescription(
                            config?.accessibilityConfiguration?.cancelButtonAccessibilityLabel!!,
                            config?.accessibilityConfiguration?.cancelButtonAccessibilityHint!!,
                    )
                    binding.flashBtn.contentDescription = prepareAccessibilityDescription(
                            config?.accessibilityConfiguration?.flashButtonAccessibilityLabel!!,
                            config?.accessibilityConfiguration?.flashButtonAccessibilityHint!!,
                    )
                    binding.shutterBtn.contentDescription = prepareAccessibilityDescription(
                            config?.accessibilityConfiguration?.shutterButtonAccessibilityLabel!!,
                            config?.accessibilityConfiguration?.shutterButtonAccessibilityHint!!,
                    )
                }

                else -> Unit
            }
        }
        // Native parameters are matched by type and carry their own value, so no lookup in
        // nativeConfig is needed. They run after every JSON parameter.
        nativeParameters.forEach {
            when(it) {
                is FinderDocumentScannerNativeParameter.DelayAfterFocusCompleteMs -> {
                    binding.documentScannerView.cameraConfiguration.setDelayAfterFocusCompleteMs(it.value)
                }

                is FinderDocumentScannerNativeParameter.DrawPolygonShadows -> {
                    binding.documentScannerView.polygonConfiguration.setPolygonDrawShadows(it.value)
                }

                is FinderDocumentScannerNativeParameter.ForceMaxSnappingSize -> {
                    binding.documentScannerView.cameraConfiguration.setForceMaxSnappingSize(it.value)
                }

                is FinderDocumentScannerNativeParameter.HardwareSnapButton -> {
                    // The key code is only stored on the view model, which handles the key
                    // presses.
                    cameraViewModel.hardwareButtonKeyCode = it.value
                }

                is FinderDocumentScannerNativeParameter.ShutterSoundEnabled -> {
                    cameraViewModel.setShutterSoundEnabled(it.value)
                }

                else -> Unit
            }
        }

        // applied after the single parameters so that it does not depend on their order
        val progressEnabled = config?.autoSnapProgressEnabled ?: true
        val polygonEnabled = config?.polygonEnabled ?: true
        // Missing values count as enabled. For example, with no configuration both are true, so
        // the polygon draws the progress. With autoSnapProgressEnabled true and polygonEnabled
        // false, the finder draws it. Because this runs after the loop, it does not depend on
        // where PolygonEnabled appears in the parameter list.
        binding.documentScannerView.applyFinderPolygonProgressParams(progressEnabled, polygonEnabled)
    }

    /**
     * Stores both references and applies nothing. Passing null clears an earlier configuration, so
     * a later applyConfiguration only runs the final progress step with its defaults.
     */
    fun setConfiguration(
        config: FinderDocumentScannerJsonConfiguration?,
        nativeConfig: FinderDocumentScannerNativeConfiguration?,
    ) {
        this.config = config
        this.nativeConfig = nativeConfig
    }
}
