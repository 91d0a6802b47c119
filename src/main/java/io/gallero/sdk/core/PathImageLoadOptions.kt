package io.gallero.sdk.core

import android.graphics.Rect
import android.os.Parcel
import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.common.toMap
import org.json.JSONObject

/**
 * Defines all available options
 * that can be used when loading an image
 * from a file path by an [ImageProcessor.createImageFromPath] call.
 *
 * By default all options are set to the values that make the loaded image immediately usable
 * and without the need to invoke any of the image loading calls from [ImageRef],
 * for example, [ImageRef.getLoadedBitmap].
 */
data class PathImageLoadOptions(
    /**
     * Defines the region of interest to load from the image,
     * in the same (non-rotated) units as the source of the source image.
     *
     * See the documentation of [ImageProcessor.getImageSize] for more details.
     */
    var roi: Rect = Rect(),

    /** Defines the load mode. */
    var loadMode: PathLoadMode = PathLoadMode.EAGER,

    /** Defines the desired encryption mode of the image. */
    var encryptionMode: EncryptionMode = EncryptionMode.IF_AVAILABLE
) : Parcelable {

    /**
     * The roi map stores x, y, width and height, converted to Rect edges; for example x=10,
     * width=20 gives left=10, right=30. Missing keys fall back to the same defaults as the primary
     * constructor.
     */
    constructor(source: Map<String, Any?>) : this(
        roi = if (source.containsKey("roi")) {
            val roi = source["roi"] as Map<String, Any?>
            val x = (roi["x"] as Number).toInt()
            val y = (roi["y"] as Number).toInt()
            val width = (roi["width"] as Number).toInt()
            val height = (roi["height"] as Number).toInt()
            // No bounds check is made, so a negative width or height produces an inverted Rect and
            // large values can overflow Int.
            Rect(x, y, x + width, y + height)
        } else {
            // An empty Rect is the default when no roi is given.
            Rect()
        },
        loadMode = if (source.containsKey("loadMode")) PathLoadMode.fromJson(source["loadMode"] as String) else PathLoadMode.EAGER,
        encryptionMode = if (source.containsKey("encryptionMode")) EncryptionMode.fromJson(source["encryptionMode"] as String) else EncryptionMode.IF_AVAILABLE
    )

    /**
     * Delegates through toMap, so nested JSON objects arrive as maps as the roi branch expects.
     */
    constructor(json: JSONObject) : this(json.toMap())

    fun deepCopy(): PathImageLoadOptions {
        // Rect is mutable, so it is copied to keep the copy independent of the original's roi.
        return PathImageLoadOptions(Rect(roi), loadMode, encryptionMode)
    }

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        val json = JSONObject()

        // roi is stored as origin plus size, the inverse of the map constructor, so toJson
        // followed by that constructor reproduces the same Rect.
        json.put("roi", JSONObject().put("x", roi.left).put("y", roi.top).put("width", roi.width()).put("height", roi.height()))
        json.put("loadMode", this.loadMode.toJson())
        json.put("encryptionMode", this.encryptionMode.toJson())

        return json
    }

    override fun describeContents(): Int = 0

    /**
     * Write order must match createFromParcel: Rect first, then loadMode, then encryptionMode.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(this.roi, flags)
        out.writeString(this.loadMode.name)
        out.writeString(this.encryptionMode.name)
    }

    class Creator : Parcelable.Creator<PathImageLoadOptions> {

        /**
         * readParcelable returns null only if null was written; roi is non-null, so the assertion
         * holds for parcels from writeToParcel.
         */
        override fun createFromParcel(parcel: Parcel): PathImageLoadOptions {
            return PathImageLoadOptions(
                parcel.readParcelable(PathImageLoadOptions::class.java.classLoader)!!,
                PathLoadMode.valueOf(parcel.readString()!!),
                EncryptionMode.valueOf(parcel.readString()!!)
            )
        }

        override fun newArray(size: Int): Array<PathImageLoadOptions?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<PathImageLoadOptions> = Creator()

        /**
         * All default options.
         */
        @JvmStatic
        fun default(): PathImageLoadOptions {
            return PathImageLoadOptions()
        }
    }
}
