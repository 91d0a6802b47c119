package io.gallero.sdk.ui_v2.vin.configuration

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

/**
 * The type of image to be displayed on it.
 *
 * Available values:
 *  - No image.
 *  - Default type image.
 *  - Custom image.
 */
sealed class VinScannerIntroImage : Parcelable {

    abstract fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject

    /**
     * Discriminator written as "_type" in JSON; each subclass keeps it equal to the key the
     * factory matches on.
     */
    abstract val _type: String

    /**
     * Returns a fresh instance of the same subclass so callers can edit it without touching the
     * original.
     */
    abstract fun clone(): VinScannerIntroImage

    companion object {



        /**
         * Specify no custom image.
         */
        @JvmStatic
        fun vinIntroNoImage(): VinIntroNoImage {
            return VinIntroNoImage()
        }



        /**
         * Use the default image.
         */
        @JvmStatic
        fun vinIntroDefaultImage(): VinIntroDefaultImage {
            return VinIntroDefaultImage()
        }



        /**
         * Specify a custom image.
         * @param uri: The path to the custom image.
         */
        @JvmStatic
        fun vinIntroCustomImage(uri: String): VinIntroCustomImage {
            return VinIntroCustomImage(uri)
        }

        @JvmStatic
        operator fun invoke(source: Map<String, Any?>): VinScannerIntroImage {
            // The "_type" value picks the subclass and must match the strings each subclass writes
            // in toJson; a missing or unrecognised value throws IllegalArgumentException.
            return when(source["_type"]) {
                "VINIntroNoImage" -> VinIntroNoImage(source)
                "VINIntroDefaultImage" -> VinIntroDefaultImage(source)
                "VINIntroCustomImage" -> VinIntroCustomImage(source)
                else -> throw IllegalArgumentException("Unknown child class name: ${source["_type"]}")
            }
        }

    }
}
