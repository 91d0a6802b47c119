/*
 * Holds an image's height, width and maximum byte size, and moves them between a map, a JSON
 * object and an Android Parcel. Every field is required. Unlike EncodeImageOptions and
 * ImageProfile, there are no defaults and no default() factory, so each source must supply all
 * three values.
 */
package io.gallero.sdk.image

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

data class ImageInfo(
    var height: Int,
    var width: Int,
    var maxByteSize: Int,
) : Parcelable {

    /**
     * getValue throws NoSuchElementException when a key is absent. A value such as 640.0 is
     * truncated to 640 by toInt.
     */
    constructor(source: Map<String, Any?>) : this(
        height =
            (source.getValue("height") as Number).toInt()
            ,
        width =
            (source.getValue("width") as Number).toInt()
            ,
        maxByteSize =
            (source.getValue("maxByteSize") as Number).toInt()
            )

    fun clone() = ImageInfo(
        height =
            height,
        width =
            width,
        maxByteSize =
            maxByteSize)

    constructor(json: JSONObject) : this(toMap(json))

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        return JSONObject().apply {
            put("height", height)
            put("width", width)
            put("maxByteSize", maxByteSize)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(height)
        writeInt(width)
        writeInt(maxByteSize)
    }

    companion object {
        @JvmField
    val CREATOR: Parcelable.Creator<ImageInfo> = object :
        Parcelable.Creator<ImageInfo> {
        // Reads height, width and maxByteSize in the same order writeToParcel writes them.
        override fun createFromParcel(parcel: Parcel) = ImageInfo(
            height = parcel.readInt(),
            width = parcel.readInt(),
            maxByteSize = parcel.readInt())
        override fun newArray(size: Int) = arrayOfNulls<ImageInfo>(size)
        }

        }
}
