/*
 * Defines the sealed base type for image filters, so every filter subclass must be declared in
 * this module. A map holding a "_type" name is turned into the matching subclass by the invoke
 * operator. Each subclass builds its own fields from the rest of the map. The named factory
 * functions return each filter with its default settings. Subclasses provide JSON output, cloning
 * and parceling.
 */
package io.gallero.sdk.imageprocessing

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

public sealed class ParametricFilter : Parcelable {
    /**
     * The default argument lets callers omit the configuration. Overrides receive the value from
     * here and do not redeclare it.
     */
    public abstract fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject

    /**
     * Subclasses narrow the return type, so a clone keeps its concrete filter class.
     */
    abstract fun clone(): ParametricFilter

    /**
     * Must equal the name matched in invoke for that class, or filters written out by toJson
     * cannot be read back.
     */
    abstract val _type : String

    public companion object {
        /**
         * For example, {"_type": "WhiteBlackPointFilter", "blackPoint": 0.2} gives a
         * WhiteBlackPointFilter with blackPoint 0.2 and whitePoint 1.0. A missing or unknown
         * "_type" throws IllegalArgumentException, and the message shows the value, which is null
         * when the key is absent.
         */
        @JvmStatic
        public operator fun invoke(source: Map<String, Any?>): ParametricFilter = when (source["_type"]) {
            "GalleroBinarizationFilter" -> GalleroBinarizationFilter(source)
            "CustomBinarizationFilter" -> CustomBinarizationFilter(source)
            "ColorDocumentFilter" -> ColorDocumentFilter(source)
            "BrightnessFilter" -> BrightnessFilter(source)
            "ContrastFilter" -> ContrastFilter(source)
            "GrayscaleFilter" -> GrayscaleFilter(source)
            "LegacyFilter" -> LegacyFilter(source)
            "WhiteBlackPointFilter" -> WhiteBlackPointFilter(source)
            else -> throw IllegalArgumentException("Unknown child class name: ${source["_type"]}")
        }

        /**
         * These factories use each class's no-argument constructor, so every field takes its
         * default value.
         */
        @JvmStatic
        public fun whiteBlackPointFilter(): WhiteBlackPointFilter  { return WhiteBlackPointFilter() }

        @JvmStatic
        public fun contrastFilter(): ContrastFilter  { return ContrastFilter() }

        @JvmStatic
        public fun brightnessFilter(): BrightnessFilter  { return BrightnessFilter() }

        @JvmStatic
        public fun grayscaleFilter(): GrayscaleFilter  { return GrayscaleFilter() }

        @JvmStatic
        public fun galleroBinarizationFilter(): GalleroBinarizationFilter  { return GalleroBinarizationFilter() }

        @JvmStatic
        public fun customBinarizationFilter(): CustomBinarizationFilter  { return CustomBinarizationFilter() }

        @JvmStatic
        public fun colorDocumentFilter(): ColorDocumentFilter  { return ColorDocumentFilter() }

        @JvmStatic
        public fun legacyFilter(): LegacyFilter  { return LegacyFilter() }
    }

}
