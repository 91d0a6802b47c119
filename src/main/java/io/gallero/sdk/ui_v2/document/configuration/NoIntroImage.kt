/*
 * Models the IntroImage variant tagged NoIntroImage, which has no fields of its own. It serializes
 * to JSON as only its type tag, ignores map input, and crosses a Parcel as a single int marker.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

class NoIntroImage() : IntroImage(), Parcelable {
    override val _type: String = "NoIntroImage"

    override fun toJson(config: ToJsonConfiguration): JSONObject = JSONObject().apply {
        put(("_type"), "NoIntroImage")
    }

    /**
     * Every key of source is ignored, so malformed input still produces a valid instance.
     */
    constructor(source: Map<String, Any?>) : this()

    constructor(json: JSONObject) : this(json.toMap())

    override fun clone(): NoIntroImage =
        NoIntroImage()

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Written only so the Creator has a value to consume; its content is never inspected.
        dest.writeInt(1)
    }

    class Creator : Parcelable.Creator<NoIntroImage> {

        override fun createFromParcel(parcel: Parcel): NoIntroImage {
            // Consumes the marker written by writeToParcel
            parcel.readInt()
            return NoIntroImage()
        }

        override fun newArray(size: Int): Array<NoIntroImage?> =
            arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NoIntroImage> = Creator()

        @JvmStatic
        fun default(): NoIntroImage =
            NoIntroImage()
    }
}
