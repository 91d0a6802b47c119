package io.gallero.sdk.ui.view.edit.configuration

import android.util.DisplayMetrics
import androidx.annotation.ColorInt
import com.google.gson.reflect.TypeToken
import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.ui.configuration.json.GsonHelper
import io.gallero.sdk.ui.configuration.json.toJsonColor
import io.gallero.sdk.ui.view.base.configuration.OrientationMode
import io.gallero.sdk.ui.view.edit.configuration.json.CroppingJsonConfiguration
import io.gallero.sdk.ui.view.edit.configuration.json.CroppingNativeConfiguration
import io.gallero.sdk.ui.view.edit.configuration.json.toJson
import io.gallero.sdk.util.getJsonReader
import io.gallero.sdk.util.updateParameters
import kotlin.math.roundToInt
import io.gallero.sdk.util.ContextHolder

/**
 * The primary constructor is private. Instances come either from fromJson or from the page-only
 * constructor, and both start from the asset defaults.
 */
class CroppingConfiguration private constructor(
        val page: Page,
        val params: CroppingJsonConfiguration,
        val nativeParams: CroppingNativeConfiguration = CroppingNativeConfiguration().apply {
            /**
             * The default for nativeParams is bound to the same page that is passed to the
             * constructor, so the two cannot disagree unless a caller supplies nativeParams
             * directly.
             */
            this.page = page
        },
) {

    companion object {

        private const val assetFileJson = "CroppingScreen.json"
        /**
         * The input must be a JSON object, because it is parsed as a string-keyed map.
         */
        fun fromJson(page: Page, input: String): CroppingConfiguration {
            val gson = GsonHelper.prepareGson()
            val params: CroppingJsonConfiguration
            // The bundled CroppingScreen.json supplies the full default set. The caller's input is
            // applied on top of it, so keys that the input omits keep their asset values.
            getJsonReader(ContextHolder.getContext(), assetFileJson).use { reader ->
                val jsonObj = gson.fromJson<MutableMap<String, Any?>>(reader.readText(), object : TypeToken<Map<String, Any?>>() {}.type)
                val attributes = gson.fromJson<Map<String, Any?>>(input, object : TypeToken<Map<String, Any?>>() {}.type)
                // This runs after both maps are parsed. Swapping the argument order would apply
                // the asset defaults over the caller's values.
                updateParameters(attributes, jsonObj)
                // The merged map is serialized back to a JSON tree so that Gson can bind it into
                // the typed configuration.
                params = gson.fromJson(gson.toJsonTree(jsonObj), CroppingJsonConfiguration::class.java)
            }
            return CroppingConfiguration(page, params)
        }
    }

    /**
     * Creates a [CroppingConfiguration] instance with default configuration parameters.
     */
    constructor(page: Page):
            this(page, run {
                // This reads the same asset as fromJson without applying overrides, so both entry
                // points share one set of defaults.
                val gson = GsonHelper.prepareGson()
                getJsonReader(ContextHolder.getContext(), assetFileJson).use { reader ->
                    val attributes = gson.fromJson<MutableMap<String, Any?>>(reader.readText(), object : TypeToken<Map<String, Any?>>() {}.type)
                    gson.fromJson(gson.toJsonTree(attributes), CroppingJsonConfiguration::class.java)
                }
            })

    fun setAccessibilityConfiguration(value: CroppingAccessibilityConfiguration) {
        // The value is stored in its JSON form, so later changes to the passed object are not
        // reflected.
        params.accessibilityConfiguration = value.toJson()
    }

    /** The spot color of the anchor points in the cropping view  ( the Cropping Image View). */
    fun setAnchorPointColor(@ColorInt value: Int) {
        params.anchorPointsColor = value.toJsonColor()
    }

    /** The background color of the cropping view. */
    fun setBackgroundColor(@ColorInt value: Int) {
        params.backgroundColor = value.toJsonColor()
    }

    /** The background color of the bottom toolbar */
    fun setBottomBarBackgroundColor(@ColorInt value: Int) {
        params.bottomBarBackgroundColor = value.toJsonColor()
    }

    /** The color of the buttons in the bottom toolbar */
    fun setBottomBarButtonsColor(@ColorInt value: Int) {
        params.bottomBarButtonsColor = value.toJsonColor()
    }

    /** The title of the cancel button. */
    fun setCancelButtonTitle(value: String) {
        params.cancelButtonTitle = value
    }

    /** The title of the document detection button. */
    fun setDetectButtonTitle(value: String) {
        params.detectButtonTitle = value
    }

    /** Flag, which indicates whether the detect/reset button is hidden. */
    fun setDetectResetButtonHidden(value: Boolean) {
        params.detectResetButtonHidden = value
    }

    /** The title of the done button. */
    fun setDoneButtonTitle(value: String) {
        params.doneButtonTitle = value
    }

    /** The text displayed in the hint info view. */
    fun setHintTitle(value: String) {
        params.hintTitle = value
    }

    /** The color of the hint text. */
    fun setHintTitleColor(@ColorInt value: Int) {
        params.hintTitleColor = value.toJsonColor()
    }

    fun setOrientationLockMode(value: OrientationMode) {
        // The mode is stored in its JSON form within params.
        params.orientationLockMode = value.toJson()
    }

    /** The color of the edges of the detection polygon. */
    fun setPolygonColor(@ColorInt value: Int) {
        params.polygonColor = value.toJsonColor()
    }

    /** The color of the edges of the detection polygon in the state when magnet mode is active. */
    fun setPolygonColorMagnetic(@ColorInt value: Int) {
        params.polygonColorMagnetic = value.toJsonColor()
    }

    /** The line width of the edges of the detection polygon. */
    fun setPolygonLineWidth(value: Int) {
        // The value is divided by xdpi / DENSITY_DEFAULT (160) and rounded to a whole number. For
        // example, 5 at an xdpi of 320 gives 5 / 2 = 2.5, which rounds to 3.0. If ContextHolder
        // has no context, the line width is set to null rather than left unchanged.
        params.polygonLineWidth = ContextHolder.getContext()?.let {
            (value / (it.resources.displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT)).roundToInt().toDouble()
        }
    }

    /** The title of the reset button. */
    fun setResetButtonTitle(value: String) {
        params.resetButtonTitle = value
    }

    /** Flag, which indicates whether the image rotation button is hidden. */
    fun setRotateButtonHidden(value: Boolean) {
        params.rotateButtonHidden = value
    }

    /** The title of the image rotation button. */
    fun setRotateButtonTitle(value: String) {
        params.rotateButtonTitle = value
    }

    /** Whether the top and bottom bar buttons are swapped. */
    fun setSwapTopBottomButtons(value: Boolean) {
        params.swapTopBottomButtons = value
    }

    /** The background color of the top toolbar */
    fun setTopBarBackgroundColor(@ColorInt value: Int) {
        params.topBarBackgroundColor = value.toJsonColor()
    }

    /** The Color of the buttons in the top toolbar */
    fun setTopBarButtonsColor(@ColorInt value: Int) {
        // This setter writes topBarButtonsActiveColor.
        params.topBarButtonsActiveColor = value.toJsonColor()
    }

    /** Whether the button titles are displayed in all caps. */
    fun setUseButtonsAllCaps(value: Boolean) {
        params.useButtonsAllCaps = value
    }

}
