/*
 * Models the choice of intro image as a sealed Parcelable type with three kinds; the companion
 * rebuilds the matching kind from a map by its "_type" entry, and the factory functions build each
 * kind directly.
 */
package io.gallero.sdk.ui_v2.check.configuration

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

sealed class FennoNexIntroImage : Parcelable {
    abstract fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject

    /**
     * The map constructor picks the kind by comparing a map's "_type" entry with the three names
     * listed in invoke.
     */
    abstract val _type: String
    abstract fun clone(): FennoNexIntroImage

    companion object {

        @JvmStatic
        operator fun invoke(source: Map<String, Any?>): FennoNexIntroImage {
            // A missing "_type" key gives null, so it falls to the else branch and throws, as any
            // unlisted name does.
            return when (source["_type"]) {
                "CheckIntroDefaultImage" -> CheckIntroDefaultImage(source)
                "CheckNoImage" -> CheckNoImage(source)
                "CheckIntroCustomImage" -> CheckIntroCustomImage(source)
                else -> throw IllegalArgumentException("Unknown child class name: ${source["_type"]}")
            }
        }

        /**
         * Main factory function
         */
        @JvmStatic
        fun checkIntroDefaultImage() = CheckIntroDefaultImage()

        /**
         * Main factory function
         */
        @JvmStatic
        fun checkNoImage() = CheckNoImage()

        /**
         * Main factory function
         */
        @JvmStatic
        fun checkIntroCustomImage(uri: String) = CheckIntroCustomImage(uri)

    }
}
