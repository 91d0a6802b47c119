/*
 * Converts an image source between the data class, a map or JSON object, and an Android Parcel. A
 * missing file path is carried as JSONObject.NULL in JSON and as a null string in a Parcel. The
 * Parcel form holds the type's enum name and then the path, and the Creator reads them back in
 * that same order.
 */
package io.gallero.sdk.core

import android.os.Parcel
import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.common.toMap
import org.json.JSONObject

/** Describes the source of a referenced image represented by [ImageRef]. */
data class ImageSource(
    /** The type of the source of the referenced image. */
    var type: ImageSourceType,

    /**
     * The file path to the image file.
     */
    var filePath: String?
) : Parcelable {

    /**
     * getValue throws if "type" or "filePath" is absent, so both keys are required even when the
     * path is empty.
     */
    constructor(source: Map<String, Any?>) : this(
        ImageSourceType.fromJson(source.getValue(key = "type") as String),
        if (source.getValue(key = "filePath") != JSONObject.NULL) source.getValue(key = "filePath") as String else null
    )

    constructor(json: JSONObject) : this(json.toMap())

    fun deepCopy(): ImageSource {
        return ImageSource(type, filePath)
    }

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        val json = JSONObject()
        json.put("type", this.type.toJson())
        // Writing JSONObject.NULL keeps the "filePath" key present, which the map constructor
        // needs.
        json.put("filePath", this.filePath ?: JSONObject.NULL)
        return json
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The write order here must match the read order in createFromParcel.
        out.writeString(this.type.name)
        out.writeString(this.filePath)
    }

    class Creator : Parcelable.Creator<ImageSource> {

        override fun createFromParcel(parcel: Parcel): ImageSource {
            // The type is restored by enum name with valueOf, so an unknown name throws.
            return ImageSource(
                ImageSourceType.valueOf(parcel.readString()!!),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<ImageSource?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ImageSource> = Creator()
    }

}
