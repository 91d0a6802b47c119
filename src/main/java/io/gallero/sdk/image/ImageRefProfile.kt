/*
 * Bundles a reference-count profile, an image profile and an optional image source, and moves them
 * through JSON, map and Parcel forms. Each part is handled by that component's own toJson, map
 * constructor or Parcel methods. The optional source is the only field with null handling: JSON
 * writes JSONObject.NULL, and the Parcel writes a 0 or 1 presence flag. The write order and read
 * order must both stay refInfo, then imageInfo, then the source.
 */
package io.gallero.sdk.image

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.utils.RefCountedObjectProfile
import org.json.JSONObject

data class ImageRefProfile(var refInfo: RefCountedObjectProfile, var imageInfo: ImageProfile, var imageSource: ImageSource?) : Parcelable {
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().also { map ->
        map.put("refInfo", refInfo.toJson(config))
        map.put("imageInfo", imageInfo.toJson(config))
        map.put("imageSource", imageSource?.toJson(config) ?: JSONObject.NULL)
    }

    /**
     * All three keys must be present. imageSource is read with getValue, so input that omits the
     * key throws instead of yielding null.
     */
    constructor(source: Map<String, Any?>) : this(
        refInfo = RefCountedObjectProfile(source.getValue("refInfo") as Map<String, Any?>),
        imageInfo = ImageProfile(source.getValue("imageInfo") as Map<String, Any?>),
        // A missing image source is stored as JSONObject.NULL
        imageSource = if (source.getValue("imageSource") != JSONObject.NULL) ImageSource(source.getValue("imageSource") as Map<String, Any?>) else null
    )

    constructor(json: JSONObject) : this(json.toMap())

    override fun describeContents(): Int = 0

    /**
     * The presence flag comes before the source: null writes only 0, and otherwise 1 is followed
     * by the source's fields. This matches the readInt check in Creator.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        refInfo.writeToParcel(dest, flags)
        imageInfo.writeToParcel(dest, flags)
        imageSource.let {
            if (it == null) { dest.writeInt(0) }
            else { dest.writeInt(1); it.writeToParcel(dest, flags)}
        }
    }

    class Creator : Parcelable.Creator<ImageRefProfile> {
        override fun createFromParcel(parcel: Parcel): ImageRefProfile = ImageRefProfile(
            RefCountedObjectProfile.CREATOR.createFromParcel(parcel),
            ImageProfile.CREATOR.createFromParcel(parcel),
            if (parcel.readInt() == 0) null else ImageSource.CREATOR.createFromParcel(parcel)
        )

        override fun newArray(size: Int): Array<ImageRefProfile?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ImageRefProfile> = Creator()
    }

    /**
     * Clones each component, and a null source stays null.
     */
    fun clone(): ImageRefProfile = ImageRefProfile(refInfo.clone(), imageInfo.clone(), imageSource?.clone())
}
