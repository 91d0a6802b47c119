package io.gallero.sdk.core

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.RefCountedObjectProfile
import io.gallero.sdk.common.ToJsonConfiguration
import jsonutils.jsonToMap
import org.json.JSONException
import org.json.JSONObject

data class ImageRefProfile(
    var refInfo: RefCountedObjectProfile,
    var imageInfo: ImageProfile,
    var imageSource: ImageSource?
) : Parcelable {

    class Creator : Parcelable.Creator<ImageRefProfile> {
        override fun createFromParcel(parcel: Parcel): ImageRefProfile {
            val refCountedObjectProfile = RefCountedObjectProfile.CREATOR.createFromParcel(parcel)
            val imageProfile = ImageProfile.CREATOR.createFromParcel(parcel)
            // An int flag precedes the source: 0 means null and nothing more is read. Any other
            // value means a source follows.
            return ImageRefProfile(refCountedObjectProfile, imageProfile, if (parcel.readInt() == 0) null else ImageSource.CREATOR.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<ImageRefProfile?> {
            return arrayOfNulls(size)
        }
    }

    // Reads the values from a map such as one converted from JSON; a JSON null means no image source
    constructor(source: Map<String, Any?>) : this(
        RefCountedObjectProfile(source.getValue("refInfo") as Map<String, Any?>),
        ImageProfile(source.getValue("imageInfo") as Map<String, Any?>),
        if (source.getValue("imageSource") != JSONObject.NULL) {
            ImageSource(source.getValue("imageSource") as Map<String, Any?>)
        } else {
            null
        }
    )

    constructor(json: JSONObject) : this(jsonToMap(json))

    fun clone(): ImageRefProfile {
        // Deep copy of all parts. The source is cloned only when present.
        return ImageRefProfile(refInfo.clone(), imageInfo.clone(), imageSource?.clone())
    }

    @Throws(JSONException::class)
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.createDefault()): JSONObject {
        val jsonObject = JSONObject()
        jsonObject.put("refInfo", refInfo.toJson(config))
        jsonObject.put("imageInfo", imageInfo.toJson(config))
        val imageSource = this.imageSource
        // JSONObject.NULL is written instead of dropping the key, because the map constructor
        // requires "imageSource".
        jsonObject.put("imageSource", if (imageSource != null) imageSource.toJson(config) else JSONObject.NULL)
        return jsonObject
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Write order is refInfo, imageInfo, presence flag, then the source, and must match
     * createFromParcel.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        this.refInfo.writeToParcel(out, flags)
        this.imageInfo.writeToParcel(out, flags)
        val imageSource = this.imageSource
        if (imageSource == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            imageSource.writeToParcel(out, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ImageRefProfile> = Creator()
    }
}
