/*
 * Holds a parsed MRZ scanner configuration and later pushes its values onto the MRZ camera
 * screen's views, the activity window and the view model. `setConfiguration` must come before
 * `applyConfiguration`; while the stored config is null, both iterators are empty and nothing
 * changes. `applyConfiguration` walks the parameters that `getIterator` yields and sends each to
 * its own setter through one `when`. It then walks the native parameters, which carry resource ids
 * such as the cancel icon. The one value kept as state for the caller is the success-beep flag.
 */
package io.gallero.sdk.ui.view.mrz.configuration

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
import io.gallero.sdk.ui.mrz.databinding.GalleroSdkActivityMrzCameraBinding
import io.gallero.sdk.ui.view.mrz.MrzCameraViewModel
import io.gallero.sdk.ui.view.mrz.configuration.json.MrzScannerJsonConfiguration
import io.gallero.sdk.ui.view.mrz.configuration.json.MrzScannerNativeConfiguration
import io.gallero.sdk.ui.view.mrz.configuration.json.MrzScannerNativeParam
import io.gallero.sdk.ui.view.mrz.configuration.json.MrzScannerParameter
import io.gallero.sdk.ui.view.mrz.configuration.json.getIterator
import kotlin.math.roundToInt

internal class MRZScannerConfigurationHelper {

  private var config: MrzScannerJsonConfiguration? = null
  private var nativeConfig: MrzScannerNativeConfiguration? = null
  /**
   * Defaults to true and changes only when `SuccessBeepEnabled` is among the iterated parameters.
   */
  internal var playSuccessBeep = true

  fun applyConfiguration(
    activity             : Activity,
    binding              : GalleroSdkActivityMrzCameraBinding,
    viewModel            : MrzCameraViewModel
  ) {
    val uiView                = binding.mrzCameraView
    // `orEmpty` turns a missing config into an empty list, so the loops below simply do nothing.
    val parameters            = config?.getIterator().orEmpty()
    val nativeConfigurations  = nativeConfig?.getIterator().orEmpty()

    parameters.forEach {
      when (it) {
        // These keys are accepted but change nothing on screen.
        MrzScannerParameter.Version, MrzScannerParameter.Screen -> {}
        // Each `!!` in this `when` assumes that a field is non-null whenever its key is iterated;
        // a null field throws a NullPointerException.
        MrzScannerParameter.CameraModule              -> uiView.setCameraModule(config?.cameraModule!!.toSdk())
        MrzScannerParameter.CameraPreviewMode         -> uiView.setCameraPreviewMode(config?.cameraPreviewMode!!.toSdk())
        // If `toSdk` returns null, the view keeps its current orientation mode.
        MrzScannerParameter.OrientationLockMode       -> config?.orientationLockMode!!.toSdk()?.let { uiView.setCameraOrientationMode(it) }
        MrzScannerParameter.SuccessBeepEnabled        -> playSuccessBeep = config?.successBeepEnabled!!
        MrzScannerParameter.CameraOverlayColor        -> uiView.cameraBinding.finderOverlay.setOverlayColor(config?.cameraOverlayColor!!.toSdk())
        MrzScannerParameter.CancelButtonTitle         -> uiView.cameraBinding.cancelView.setText(config?.cancelButtonTitle!!)
        MrzScannerParameter.EnableCameraButtonTitle   -> uiView.permissionBinding.enableCameraBtn.text = config?.enableCameraButtonTitle!!
        MrzScannerParameter.EnableCameraExplanationText -> uiView.permissionBinding.cameraPermissionDescription.text = config?.enableCameraExplanationText!!
        MrzScannerParameter.FinderLineColor           -> uiView.cameraBinding.finderOverlay.setStrokeColor(config?.finderLineColor!!.toSdk())
        // The stored dp value is truncated, not rounded, before scaling. Example: 2.7 becomes 2
        // dp, which at density 3.0 gives 6 px.
        MrzScannerParameter.FinderLineWidth           -> uiView.cameraBinding.finderOverlay.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, config?.finderLineWidth!!.toInt().toFloat(), uiView.cameraBinding.finderOverlay.context.resources.displayMetrics).roundToInt())
        // Unlike the other branches, there is no `!!` here, so a null hint clears the text.
        MrzScannerParameter.FinderTextHint            -> uiView.descriptionBinding.finderDescription.text = config?.finderTextHint
        MrzScannerParameter.FinderTextHintColor       -> uiView.descriptionBinding.finderDescription.setTextColor(config?.finderTextHintColor!!.toSdk())
        MrzScannerParameter.FinderAspectRatio -> {
          // Both fixed finder dimensions are set to 0 before the required ratios are replaced with
          // a one-element list holding the configured ratio.
          uiView.cameraBinding.finderOverlay.setFixedFinderWidth(0)
          uiView.cameraBinding.finderOverlay.setFixedFinderHeight(0)
          uiView.cameraBinding.finderOverlay.setRequiredAspectRatios(listOf(config?.finderAspectRatio!!.toSdk()))
        }
        MrzScannerParameter.FlashEnabled              -> viewModel.setFlashEnabled(config?.flashEnabled!!)
        MrzScannerParameter.TopBarBackgroundColor     -> {
          config?.topBarBackgroundColor!!.toSdk().also { topBarBackgroundColor ->
            val window = activity.window
            window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window?.setStatusBarColor(topBarBackgroundColor)

            // Dark status bar icons on a light background
            if (Build.VERSION.SDK_INT >= 23 && ColorUtils.calculateLuminance(topBarBackgroundColor) > 0.5) {
              window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }

            uiView.cameraBinding.cameraTopToolbar.setBackgroundColor(topBarBackgroundColor)
            uiView.permissionBinding.cameraPermissionView.setBackgroundColor(topBarBackgroundColor)
          }
        }
        // Both keys share one branch that reads both fields. When both are present the block runs
        // twice with the same result, and a missing key falls back to the theme color resource.
        MrzScannerParameter.TopBarButtonsActiveColor,
        MrzScannerParameter.TopBarButtonsInactiveColor -> {
          val activeButtonColor = if (MrzScannerParameter.TopBarButtonsActiveColor in parameters) {
            config?.topBarButtonsActiveColor!!.toSdk()
          } else {
            ContextCompat.getColor(uiView.cameraBinding.galleroCameraView.context, R.color.gallero_sdk_colorAccent)
          }

          val inactiveButtonColor = if (MrzScannerParameter.TopBarButtonsInactiveColor in parameters) {
            config?.topBarButtonsInactiveColor!!.toSdk()
          } else {
            ContextCompat.getColor(uiView.cameraBinding.galleroCameraView.context, R.color.gallero_sdk_camera_tool_button_color_inactive)
          }

          // A ColorStateList uses the first matching state set, so a pressed but unchecked button
          // shows the active color because pressed is listed first.
          val colorStateList = ColorStateList(
              arrayOf(
                  intArrayOf(android.R.attr.state_pressed),
                  intArrayOf(android.R.attr.state_checked),
                  intArrayOf(-android.R.attr.state_checked)
              ),
              intArrayOf(
                  activeButtonColor,
                  activeButtonColor,
                  inactiveButtonColor
              )
          )

          uiView.cameraBinding.flashIcon.setColorFilter(colorStateList)
          // The cancel view receives both the state list and the plain active color.
          uiView.cameraBinding.cancelView.setColorFilter(colorStateList, activeButtonColor)
          uiView.permissionBinding.cameraPermissionDescription.setTextColor(activeButtonColor)
          uiView.permissionBinding.enableCameraBtn.setTextColor(activeButtonColor)
          uiView.permissionBinding.cameraPermissionIcon.setColorFilter(activeButtonColor)
        }
        MrzScannerParameter.UseButtonsAllCaps -> {
          val useButtonsAllCaps = config?.useButtonsAllCaps!!
          uiView.permissionBinding.enableCameraBtn.setAllCaps(useButtonsAllCaps)
          uiView.cameraBinding.cancelView.isAllCaps = useButtonsAllCaps
        }
        // A false value leaves the current cancel drawable as it is.
        MrzScannerParameter.ReplaceCancelButtonWithIcon -> {
          val replace = config?.replaceCancelButtonWithIcon!!
          if (replace) {
            uiView.cameraBinding.cancelView.setImageDrawableResource(R.drawable.gallero_arrow_back_24)
          }
        }
        MrzScannerParameter.TouchToFocusEnabled -> uiView.cameraBinding.galleroCameraView.setAutoFocusOnTouch(config?.touchToFocusEnabled!!)
      }
    }

    // Native parameters are applied after the JSON ones, so a configured `CancelButtonIcon`
    // overrides the back arrow set by `ReplaceCancelButtonWithIcon`.
    nativeConfigurations.forEach {
      when (it) {
        is MrzScannerNativeParam.CancelButtonIcon -> uiView.cameraBinding.cancelView.setImageDrawableResource(it.value)
      }
    }
  }

  /**
   * Only stores the two references; no view changes until `applyConfiguration` runs, and passing
   * null disables every later update.
   */
  fun setConfiguration(
    config: MrzScannerJsonConfiguration?,
    nativeConfig: MrzScannerNativeConfiguration?
  ) {
    this.config = config
    this.nativeConfig = nativeConfig
  }
}
