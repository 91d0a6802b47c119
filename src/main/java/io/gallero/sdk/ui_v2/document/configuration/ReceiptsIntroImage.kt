/*
 * Represents an intro image variant with no settings of its own. Every way of building one gives
 * the same fresh instance: the no-argument constructor, default_, the map and JSON constructors,
 * clone and the parcel creator. Its JSON form holds only the _type tag, and its parcel form is a
 * single int.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONException
import org.json.JSONObject

class ReceiptsIntroImage() : IntroImage(), Parcelable {

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ReceiptsIntroImage> = Creator()

        @JvmStatic
        fun default_(): ReceiptsIntroImage {
            return ReceiptsIntroImage()
        }

    }

    class Creator : Parcelable.Creator<ReceiptsIntroImage> {

        override fun createFromParcel(parcel: Parcel): ReceiptsIntroImage {
            // Reads past the int written by writeToParcel so the parcel position moves beyond this
            // object. Without this read, anything that follows in the same parcel would be read
            // from the wrong offset.
            parcel.readInt()

            return ReceiptsIntroImage()
        }

        override fun newArray(size: Int): Array<ReceiptsIntroImage?> {
            return arrayOfNulls(size)
        }
    }

    override val _type: String = "ReceiptsIntroImage"

    constructor(source: Map<String, Any?>) : this() {
    }

    constructor(json: JSONObject) : this(toMap(json)) {
    }

    @Throws(JSONException::class)
    override fun toJson(config: ToJsonConfiguration): JSONObject {
        val map = JSONObject()
        map.put("_type", "ReceiptsIntroImage")

        return map
    }

    override fun clone(): ReceiptsIntroImage {
        return ReceiptsIntroImage()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Marker value; the creator reads it back and discards it.
        dest.writeInt(1)
    }

}
