/*
 * An IntroImage subtype with no settings of its own. Every constructor, clone and parcel read
 * returns a fresh, identical instance, and JSON carries only its type tag.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

class CheckIntroImage() : IntroImage(), Parcelable {
    companion object {
        @JvmStatic
        fun default() = CheckIntroImage()

        @JvmField
        val CREATOR: Parcelable.Creator<CheckIntroImage> = object : Parcelable.Creator<CheckIntroImage> {
            override fun createFromParcel(parcel: Parcel): CheckIntroImage {
                // Consumes the marker value written by writeToParcel
                @Suppress("unused")
                val _obsoleteElement = parcel.readInt()
                return CheckIntroImage()
            }
            override fun newArray(size: Int): Array<CheckIntroImage?> = arrayOfNulls(size)
        }
    }

    /**
     * Holds the same tag string that toJson writes under _type.
     */
    @Suppress("RedundantNullableReturnType")
    override val _type: String = "CheckIntroImage"

    /**
     * Ignores every map entry, because there is no field to fill.
     */
    @Suppress("unused")
    constructor(source: Map<String, Any?>) : this()

    @Suppress("unused")
    constructor(json: JSONObject): this(json.toMap())

    /**
     * A new instance is a full copy, because there is no state to carry over.
     */
    override fun clone(): CheckIntroImage = CheckIntroImage()

    override fun toJson(config: ToJsonConfiguration): JSONObject {
        val json = JSONObject()
        json.put("_type", "CheckIntroImage")
        return json
    }

    override fun describeContents() = 0

    /**
     * Writes exactly one int, so the parcel stays in step with CREATOR, which reads and discards
     * one int.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        @Suppress("unused")
        dest.writeInt(1)
    }
}
