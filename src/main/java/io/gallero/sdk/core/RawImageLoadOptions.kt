package io.gallero.sdk.core

import android.graphics.Rect
import android.os.Parcel
import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.common.toMap
import org.json.JSONObject

/**
 * Defines all available options
 * that can be used when loading a raw image from an in-memory buffer
 * by an [ImageProcessor.createImageFromRawBytes] call.
 *
 * By default all options are set to the values that make the loaded image immediately usable
 * and without the need to invoke any of the image loading calls from [ImageRef],
 * for example, [ImageRef.getLoadedBitmap].
 */
data class RawImageLoadOptions(
    /**
     * Defines the region of interest to load from the image,
     * in the same (non-rotated) units as the source of the source image.
     *
     * See the documentation of [ImageProcessor.getImageSize] for more details.
     */
    var roi: Rect = Rect(),

    /** Defines the orientation of the loaded image. */
    var orientation: ImageRotation = ImageRotation.NONE
) : Parcelable {

    /**
     * Same roi encoding as PathImageLoadOptions: x and y are the top-left corner and width and
     * height are added to get right and bottom, so x=5, width=10 gives right=15.
     */
    constructor(source: Map<String, Any?>) : this(
        roi = if (source.containsKey("roi")) {
            val roi = source["roi"] as Map<String, Any?>
            val x = (roi["x"] as Number).toInt()
            val y = (roi["y"] as Number).toInt()
            val width = (roi["width"] as Number).toInt()
            val height = (roi["height"] as Number).toInt()
            // Width and height are not validated; negative values give an inverted Rect.
            Rect(x, y, x + width, y + height)
        } else {
            Rect()
        },
        orientation = if (source.containsKey("orientation")) ImageRotation.fromJson(source["orientation"] as String) else ImageRotation.NONE
    )

    constructor(json: JSONObject) : this(json.toMap())

    fun deepCopy(): RawImageLoadOptions {
        // The mutable Rect is copied so edits to either instance do not affect the other;
        // orientation is an enum and can be shared.
        return RawImageLoadOptions(Rect(roi), orientation)
    }

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        val json = JSONObject()
        // Emits origin and size rather than edges so the output round-trips through the map
        // constructor.
        json.put("roi", JSONObject().put("x", roi.left).put("y", roi.top).put("width", roi.width()).put("height", roi.height()))
        json.put("orientation", this.orientation.toJson())
        return json
    }

    override fun describeContents(): Int = 0

    /**
     * Parcel layout is the Rect followed by the orientation name, and createFromParcel reads them
     * back in that order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(this.roi, flags)
        out.writeString(this.orientation.name)
    }

    class Creator : Parcelable.Creator<RawImageLoadOptions> {

        override fun createFromParcel(parcel: Parcel): RawImageLoadOptions {
            // A missing or unknown orientation name fails with NullPointerException or
            // IllegalArgumentException instead of defaulting to NONE.
            return RawImageLoadOptions(
                parcel.readParcelable(RawImageLoadOptions::class.java.classLoader)!!,
                ImageRotation.valueOf(parcel.readString()!!)
            )
        }

        override fun newArray(size: Int): Array<RawImageLoadOptions?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<RawImageLoadOptions> = Creator()

        /**
         * All default options.
         */
        @JvmStatic
        fun default(): RawImageLoadOptions {
            return RawImageLoadOptions()
        }
    }
}
