/*
 * Defines the closed set of view finder configurations, each exposing aspect ratio, style, insets,
 * overlay color and preferred height, plus cloning and JSON output. The companion's invoke picks
 * the concrete kind from the map's `_type` entry. Any other value, including a missing key, makes
 * it throw IllegalArgumentException.
 */
package io.gallero.sdk.ui_v2.common

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.geometry.AspectRatio
import org.json.JSONObject

sealed class BaseViewFinderConfiguration : Parcelable {
    abstract var aspectRatio: AspectRatio
    abstract var style: FinderStyle
    abstract val _type: String
    abstract var minimumInsets: EdgeInsets
    abstract var overlayColor: GalleroColor
    abstract var preferredHeight: Double

    abstract fun clone(): BaseViewFinderConfiguration
    abstract fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject

    companion object {
        /** Creates the concrete configuration named by the `_type` entry of [source]. */
        @JvmStatic
        operator fun invoke(source: Map<String, Any?>): BaseViewFinderConfiguration = when (source["_type"]) {
            "ViewFinderConfiguration" -> ViewFinderConfiguration(source)
            "PermanentViewFinderConfiguration" -> PermanentViewFinderConfiguration(source)
            else -> throw IllegalArgumentException("Unknown child class name: ${source["_type"]}")
        }

        /**
         * Both factories return a fresh instance built entirely from default values.
         */
        @JvmStatic
        fun viewFinderConfiguration() = ViewFinderConfiguration()

        @JvmStatic
        fun permanentViewFinderConfiguration() = PermanentViewFinderConfiguration()

    }
}
