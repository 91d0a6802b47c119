/*
 * Describes an intro image given by a uri string, as the IntroImage variant tagged "CustomImage",
 * and converts it to and from a map, JSONObject, JSON output and Parcel. The uri is its only
 * state, so each path carries just that one string.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

data class CustomImage(
    var uri: String
) : IntroImage(), Parcelable {

    override val _type: String = "CustomImage"

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CustomImage> {
            override fun createFromParcel(parcel: Parcel): CustomImage {
                return CustomImage(
                    parcel.readString()!!,
                )
            }

            override fun newArray(size: Int): Array<CustomImage?> {
                return arrayOfNulls(size)
            }
        }
    }

    // region Deserialization

    constructor(source: Map<String, Any?>) : this(
        uri = source.getValue("uri") as String,
    )

    /**
     * Goes through toMap and the map constructor, which reads uri with getValue. A JSON object
     * without uri therefore throws NoSuchElementException instead of falling back to a default.
     */
    constructor(json: JSONObject) : this(
        toMap(json)
    )

    // endregion

    // region Serialization

    override fun clone(): CustomImage {
        return CustomImage(
            uri
        )
    }

    override fun toJson(config: ToJsonConfiguration): JSONObject {
        return JSONObject().also {
            // The _type tag is written next to uri so the JSON names which IntroImage variant it
            // holds.
            it.put("_type", _type)
            it.put("uri", uri)
        }
    }

    // endregion

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Only uri is written, since _type is a constant; createFromParcel reads this single string
     * back.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uri)
    }
}
