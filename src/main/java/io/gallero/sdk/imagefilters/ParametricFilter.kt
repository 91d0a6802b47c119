/*
 * Roots a closed family of filter types that share Parcelable support, cloning and JSON output.
 * Deserialization goes through invoke, which reads the _type entry written by each subclass's
 * toJson and passes the whole map to that subclass's map constructor. The static methods below
 * give default-configured instances, and JvmStatic also exposes them to Java callers.
 */
package io.gallero.sdk.imagefilters

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

sealed class ParametricFilter: Parcelable {

    abstract val _type: String

    abstract fun clone(): ParametricFilter

    companion object {
        @JvmStatic
        operator fun invoke(source: Map<String, Any?>): ParametricFilter = when {
            source["_type"] == "BrightnessFilter" -> BrightnessFilter(source)
            source["_type"] == "ColorDocumentFilter" -> ColorDocumentFilter(source)
            source["_type"] == "ContrastFilter" -> ContrastFilter(source)
            source["_type"] == "CustomBinarizationFilter" -> CustomBinarizationFilter(source)
            source["_type"] == "GrayscaleFilter" -> GrayscaleFilter(source)
            source["_type"] == "LegacyFilter" -> LegacyFilter(source)
            source["_type"] == "GalleroBinarizationFilter" -> GalleroBinarizationFilter(source)
            source["_type"] == "WhiteBlackPointFilter" -> WhiteBlackPointFilter(source)
            else -> throw IllegalArgumentException("Unknown child class name: ${source["_type"]}")
        }

        @JvmStatic
        fun galleroBinarizationFilter(): GalleroBinarizationFilter = GalleroBinarizationFilter()
        @JvmStatic
        fun customBinarizationFilter(): CustomBinarizationFilter = CustomBinarizationFilter()
        @JvmStatic
        fun colorDocumentFilter(): ColorDocumentFilter = ColorDocumentFilter()
        @JvmStatic
        fun brightnessFilter(): BrightnessFilter = BrightnessFilter()
        @JvmStatic
        fun contrastFilter(): ContrastFilter = ContrastFilter()
        @JvmStatic
        fun grayscaleFilter(): GrayscaleFilter = GrayscaleFilter()
        @JvmStatic
        fun whiteBlackPointFilter(): WhiteBlackPointFilter = WhiteBlackPointFilter()
        @JvmStatic
        fun legacyFilter(): LegacyFilter = LegacyFilter()

    }

    /**
     * Callers that pass no configuration get ToJsonConfiguration.default(). The three subclasses
     * shown ignore config and always write _type plus every field.
     */
    abstract fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject
}
