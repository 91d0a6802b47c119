/*
 * Applies a cropping-screen configuration to the polygon view's buttons, colors, hint text and
 * bars, and to the hosting activity's window and orientation. setConfiguration stores a JSON
 * configuration and a native configuration. applyConfiguration then walks the parameters from the
 * stored config's getIterator and writes each matching field to a view in the polygon binding, the
 * outer binding or the activity. With no config stored the parameter list is empty and no view
 * changes. Native parameters are walked too but have no effect.
 */
package io.gallero.sdk.ui.view.edit.configuration

import kotlin.math.roundToInt

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.graphics.PorterDuff
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.view.Window
import android.view.WindowManager

import androidx.core.graphics.ColorUtils

import io.gallero.sdk.ui.docscanner.databinding.GalleroSdkActivityCroppingBinding
import io.gallero.sdk.ui.docscanner.databinding.GalleroSdkPolygonViewBinding
import io.gallero.sdk.ui.view.base.configuration.OrientationMode
import io.gallero.sdk.ui.view.edit.BaseCroppingActivity
import io.gallero.sdk.ui.view.edit.configuration.json.CroppingJsonConfiguration
import io.gallero.sdk.ui.view.edit.configuration.json.getIterator
import io.gallero.sdk.ui.view.edit.configuration.json.toSdk
import io.gallero.sdk.ui.view.edit.configuration.json.CroppingNativeConfiguration
import io.gallero.sdk.ui.view.edit.configuration.json.CroppingNativeParam
import io.gallero.sdk.ui.view.edit.configuration.json.CroppingParameter

internal class CroppingConfigurationHelper {
    /**
     * Both fields stay null until setConfiguration runs. Each parameter branch reads its field
     * with !!, so a listed parameter must have a non-null value or the call throws
     * NullPointerException.
     */
    private var config: CroppingJsonConfiguration? = null
    private var nativeConfig: CroppingNativeConfiguration? = null

    /**
     * Joins label and hint on separate lines so an accessibility service reads both from one
     * contentDescription, for example "Done" and "Saves the crop" become "Done\nSaves the crop".
     */
    private fun prepareAccessibilityDescription(label: String, hint: String): String {
        return label + "\n" + hint
    }

    @SuppressLint("SourceLockedOrientationActivity")
    fun applyConfiguration(binding: GalleroSdkActivityCroppingBinding, activity: BaseCroppingActivity) {
        // Most targets live in the polygon view's inner binding, while backgroundView belongs to
        // the outer activity binding.
        val b: GalleroSdkPolygonViewBinding = binding.polygonView.binding
        // A missing config yields an empty list here rather than null, so the loop below simply
        // runs zero times.
        val baseConfig = this.config?.getIterator() ?: listOf()
        val nativeParams = this.nativeConfig?.getIterator()
        baseConfig.forEach { param ->
            when (param) {
                CroppingParameter.CancelButtonTitle -> b.cancel.text = config?.cancelButtonTitle

                CroppingParameter.ResetButtonTitle -> b.reset.text = config?.resetButtonTitle

                CroppingParameter.DetectButtonTitle -> b.detect.text = config?.detectButtonTitle

                CroppingParameter.DoneButtonTitle -> b.done.text = config?.doneButtonTitle

                CroppingParameter.PolygonColor -> b.image.setEdgeColor(config?.polygonColor!!.toSdk())

                CroppingParameter.AnchorPointsColor -> b.image.setAnchorPointsColor(config?.anchorPointsColor!!.toSdk())

                CroppingParameter.PolygonColorMagnetic -> b.image.setEdgeColorOnLine(config?.polygonColorMagnetic!!.toSdk())

                // The width is taken as dp, converted to pixels for the current density and
                // rounded to a whole pixel. toInt first drops any fraction of the configured
                // value. For example, 3 at density 2.75 gives 8.25 px and is stored as 8.0.
                CroppingParameter.PolygonLineWidth -> b.image.setEdgeWidth(
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        config?.polygonLineWidth!!.toInt().toFloat(),
                        b.image.context.resources.displayMetrics
                    ).roundToInt().toFloat()
                )

                CroppingParameter.BackgroundColor -> binding.backgroundView.setBackgroundColor(config?.backgroundColor!!.toSdk())

                CroppingParameter.RotateButtonTitle -> b.rotate.text = config?.rotateButtonTitle

                CroppingParameter.RotateButtonHidden -> b.rotate.visibility =
                    if (config?.rotateButtonHidden!!) View.GONE else View.VISIBLE

                // Hiding also disables both buttons, so they stay inactive even if something makes
                // them visible again. The other branch changes visibility only.
                CroppingParameter.DetectResetButtonHidden -> {
                    if (config?.detectResetButtonHidden!!) {
                        b.detect.visibility = View.GONE
                        b.detect.isEnabled = false
                        b.reset.visibility = View.GONE
                        b.reset.isEnabled = false
                    } else {
                        b.detect.visibility = View.VISIBLE
                        b.reset.visibility = View.GONE
                    }
                }

                // The sensor variants lock to portrait or landscape but still allow the 180-degree
                // flip. Any other result, including a null mode, clears the lock.
                CroppingParameter.OrientationLockMode -> {
                    when (config?.orientationLockMode?.toSdk()) {
                        OrientationMode.PORTRAIT -> {
                            activity.requestedOrientation =
                                ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                        }

                        OrientationMode.LANDSCAPE -> {
                            activity.requestedOrientation =
                                ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                        }

                        else -> activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                    }
                }

                CroppingParameter.HintTitle -> {
                    val hintTitle = config?.hintTitle!!
                    // The hint is only shown when it has text
                    b.hintTextView.visibility = if (hintTitle.isNotEmpty()) View.VISIBLE else View.GONE
                    b.hintTextView.text = hintTitle
                }

                CroppingParameter.HintTitleColor -> {
                    b.hintTextView.setTextColor(
                        config?.hintTitleColor!!.toSdk()
                    )
                }

                // The same color fills the status bar and the top bar.
                // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed before statusBarColor has any
                // effect.
                CroppingParameter.TopBarBackgroundColor -> {
                    val color: Int = config?.topBarBackgroundColor!!.toSdk()
                    val win: Window? = activity.window
                    win?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    win?.statusBarColor = color
                    // Light status bar backgrounds get dark status bar icons
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        val luminance = ColorUtils.calculateLuminance(color)
                        // Luminance runs from 0 to 1. White (1.0) gets dark icons, while black
                        // (0.0) leaves the flags untouched. The assignment replaces any other
                        // systemUiVisibility flags that were set.
                        if (luminance > 0.5)
                            win?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    }

                    b.topBar.setBackgroundColor(color)
                }

                // swapTopBottomButtons decides which group counts as the top bar. Normally that is
                // cancel and done. When swapped, it is rotate, reset, detect and the progress
                // spinner. The bottom-bar branch below uses the opposite grouping, so the two
                // colors always land on complementary buttons.
                CroppingParameter.TopBarButtonsActiveColor -> {
                    val color: Int = config?.topBarButtonsActiveColor!!.toSdk()
                    if (config?.swapTopBottomButtons == true) {
                        // SRC_IN keeps the spinner drawable's shape and alpha but replaces its
                        // color.
                        b.progress.indeterminateDrawable.setColorFilter(color, PorterDuff.Mode.SRC_IN)
                        b.rotate.setTextColor(color)
                        b.reset.setTextColor(color)
                        b.detect.setTextColor(color)
                    } else {
                        b.cancel.setTextColor(color)
                        b.done.setTextColor(color)
                    }
                }

                CroppingParameter.BottomBarBackgroundColor -> {
                    b.bottomBar.setBackgroundColor(
                        config?.bottomBarBackgroundColor!!.toSdk()
                    )
                }

                // This mirrors the top-bar branch. With the same flag value each button gets
                // exactly one of the two colors, whatever order the parameters arrive in.
                CroppingParameter.BottomBarButtonsColor -> {
                    val color: Int = config?.bottomBarButtonsColor!!.toSdk()
                    if (config?.swapTopBottomButtons == true) {
                        b.cancel.setTextColor(color)
                        b.done.setTextColor(color)
                    } else {
                        b.progress.indeterminateDrawable.setColorFilter(color, PorterDuff.Mode.SRC_IN)
                        b.rotate.setTextColor(color)
                        b.reset.setTextColor(color)
                        b.detect.setTextColor(color)
                    }
                }

                // The same flag is applied to all five buttons, so their caps style stays uniform.
                CroppingParameter.UseButtonsAllCaps -> {
                    val allCaps: Boolean = config?.useButtonsAllCaps!!
                    b.cancel.isAllCaps = allCaps
                    b.reset.isAllCaps = allCaps
                    b.detect.isAllCaps = allCaps
                    b.done.isAllCaps = allCaps
                    b.rotate.isAllCaps = allCaps
                }

                // This only rearranges the buttons in the view. Their colors come from the two
                // color branches, which read the flag themselves rather than depending on this
                // step.
                CroppingParameter.SwapTopBottomButtons -> {
                    if (config?.swapTopBottomButtons!!) {
                        binding.polygonView.swapButtons()
                    }
                }

                // Every button's contentDescription is rebuilt from its label and hint, replacing
                // whatever description it had before.
                CroppingParameter.AccessibilityConfiguration -> {
                    val accessibilityConfiguration =
                        config?.accessibilityConfiguration!!
                    b.cancel.contentDescription = prepareAccessibilityDescription(
                        accessibilityConfiguration.cancelButtonAccessibilityLabel,
                        accessibilityConfiguration.cancelButtonAccessibilityHint
                    )
                    b.reset.contentDescription = prepareAccessibilityDescription(
                        accessibilityConfiguration.resetButtonAccessibilityLabel,
                        accessibilityConfiguration.resetButtonAccessibilityHint
                    )
                    b.detect.contentDescription = prepareAccessibilityDescription(
                        accessibilityConfiguration.detectButtonAccessibilityLabel,
                        accessibilityConfiguration.detectButtonAccessibilityHint
                    )
                    b.done.contentDescription = prepareAccessibilityDescription(
                        accessibilityConfiguration.doneButtonAccessibilityLabel,
                        accessibilityConfiguration.doneButtonAccessibilityHint
                    )
                    b.rotate.contentDescription = prepareAccessibilityDescription(
                        accessibilityConfiguration.rotateButtonAccessibilityLabel,
                        accessibilityConfiguration.rotateButtonAccessibilityHint
                    )
                }

                else -> {}
            }
        }

        // Native parameters need no handling here yet
        nativeParams?.forEach { param ->
            when (param) {
                is CroppingNativeParam.PageParam -> {}
            }
        }
    }

    /**
     * Both configurations are replaced, null included. Nothing reaches the views until
     * applyConfiguration is called again.
     */
    fun setConfiguration(
        config: CroppingJsonConfiguration?,
        nativeConfig: CroppingNativeConfiguration?
    ) {
        this.config = config
        this.nativeConfig = nativeConfig
    }
}
