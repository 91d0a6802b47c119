package io.gallero.sdk.image

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

@Suppress("unused", "MemberVisibilityCanBePrivate")
/**
 * Image source provides information on how the corresponding image has been generated via a [ImageSourceType] as well as on the
 * origin of the image (see [filePath] below).
 *
 * @property type type of the image source
 * @property filePath path from which an image has been loaded, if type is [ImageSourceType.FILE]
 */
data class ImageSource(var type: ImageSourceType, var filePath: String?) : Parcelable {
    /**
     * Both keys must be present, since getValue throws NoSuchElementException on a missing key; a
     * JSON null filePath maps to a Kotlin null.
     */
    constructor(source: Map<String, Any?>) : this(
        ImageSourceType.fromJson(source.getValue("type") as String),
        if (source.getValue("filePath") != JSONObject.NULL) source.getValue("filePath") as String else null
    )

    constructor(json: JSONObject) : this(json.toMap())

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Write order must match createFromParcel: type name first, then the nullable path.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type.name)
        parcel.writeString(filePath)
    }

    companion object CREATOR : Parcelable.Creator<ImageSource> {
        override fun createFromParcel(parcel: Parcel): ImageSource {
            // Reads in the same order writeToParcel wrote; the type string is never null because
            // writeToParcel always writes a name.
            return ImageSource(ImageSourceType.valueOf(parcel.readString()!!), parcel.readString())
        }

        override fun newArray(size: Int): Array<ImageSource?> {
            return arrayOfNulls(size)
        }
    }

    fun clone(): ImageSource {
        return ImageSource(type, filePath)
    }

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        val json = JSONObject()
        json.put("type", type.toJson())
        // A null path is written as an explicit JSON null so the map constructor still finds the
        // key.
        if (filePath != null) json.put("filePath", filePath) else json.put(
            "filePath",
            JSONObject.NULL
        )
        return json
    }
}
