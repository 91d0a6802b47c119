package io.gallero.sdk.ui_v2.documentdata.configuration

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

/**
 * Each subtype is identified by its "_type" string, which the factory below uses to choose the
 * class when reading a map.
 */
sealed class DocumentDataExtractorIntroImage : Parcelable {
    abstract val _type: String

    companion object {

        /** Creates the matching image type from the map's "_type" entry. */
        @JvmStatic
        operator fun invoke(source: Map<String, Any?>): DocumentDataExtractorIntroImage {
            // Matching is exact and case-sensitive. A missing or unrecognised "_type" throws
            // IllegalArgumentException instead of choosing a default.
            return when {
                source["_type"] == "DocumentDataIntroDefaultImage" -> DocumentDataIntroDefaultImage(source)
                source["_type"] == "DocumentDataIntroNoImage" -> DocumentDataIntroNoImage(source)
                source["_type"] == "DocumentDataIntroCustomImage" -> DocumentDataIntroCustomImage(source)
                else -> throw IllegalArgumentException("Unknown child class name: " + source["_type"])
            }
        }

        /** No image will be shown during the intro phase. */
        @JvmStatic
        fun documentDataIntroNoImage(): DocumentDataIntroNoImage {
            return DocumentDataIntroNoImage()
        }

        /** The standard Gallero SDK intro image will be shown. */
        @JvmStatic
        fun documentDataIntroDefaultImage(): DocumentDataIntroDefaultImage {
            return DocumentDataIntroDefaultImage()
        }

        /** A custom intro image will be shown. */
        @JvmStatic
        fun documentDataIntroCustomImage(
            uri: String,
        ): DocumentDataIntroCustomImage {
            return DocumentDataIntroCustomImage(uri = uri)
        }
    }

    /**
     * Each subtype returns an independent copy of its own kind.
     */
    abstract fun clone(): DocumentDataExtractorIntroImage

    /**
     * Output is expected to carry the "_type" key so that invoke can map it back to the same
     * subtype.
     */
    abstract fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject
}
