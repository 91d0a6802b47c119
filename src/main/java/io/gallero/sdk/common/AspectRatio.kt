/*
 * Holds a width and height pair, both defaulting to 1.0, and converts it to and from a map, a
 * JSONObject and a Parcel. The JSON constructor goes through toMap into the map constructor, and
 * toJson writes the same two keys back, so a round trip keeps both values.
 */
package io.gallero.sdk.common

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import org.json.JSONObject

data class AspectRatio(
    val width: Double = 1.0,
    val height: Double = 1.0
) : Parcelable {

    /**
     * A missing key falls back to 1.0, but a key that is present with a null or non-number value
     * fails the cast and throws.
     */
    constructor(source: Map<String, Any?>) : this(
        width = if (source.containsKey("width")) (source["width"] as Number).toDouble() else 1.0,
        height = if (source.containsKey("height")) (source["height"] as Number).toDouble() else 1.0
    )

    constructor(json: JSONObject) : this(toMap(json))

    fun clone(): AspectRatio {
        return AspectRatio(width = width, height = height)
    }

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        return JSONObject().apply {
            put("width", width) // Number
            put("height", height) // Number
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<AspectRatio> = object : Parcelable.Creator<AspectRatio> {
            override fun createFromParcel(parcel: Parcel): AspectRatio {
                // Kotlin evaluates arguments left to right, so the first double read becomes
                // width, which matches the order writeToParcel uses.
                return AspectRatio(parcel.readDouble(), parcel.readDouble())
            }

            override fun newArray(size: Int): Array<AspectRatio?> {
                return arrayOfNulls(size)
            }
        }

        @JvmStatic
        fun default(): AspectRatio {
            return AspectRatio(width = 1.0, height = 1.0)
        }
    }

    /**
     * {@inheritDoc}
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * {@inheritDoc}
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(this.width)
        parcel.writeDouble(this.height)
    }
}
