/*
 * Holds two integer memory figures for an image: one for when it is loaded as a Bitmap, one for
 * when it is hibernated. These figures can move between Parcel, map, JSON and copy forms. A JSON
 * object is first turned into a map by toMap, and the map constructor then reads it.
 */
package io.gallero.sdk.core

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.common.toMap
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
data class ImageProfile(
    /**
     * The amount of RAM used by each image, when the image is loaded as a Bitmap.
     */
    public var bitmapMemoryConsumption: Int = 0,
    /**
     * The amount of RAM used by each image, when the image is hibernated.
     */
    public var hibernationMemoryConsumption: Int = 0,
) : Parcelable {
    /**
     * default() returns a profile with both figures at 0, the same as the no-argument constructor.
     */
    public companion object {
        @JvmStatic
        public fun default(): ImageProfile {
            return ImageProfile()
        }
    }

    /**
     * Each absent key becomes 0. A present value must be a Number, so null or a string throws. A
     * fractional value such as 2.7 is truncated to 2 by toInt.
     */
    internal constructor(source: Map<String, Any?>) : this(
        bitmapMemoryConsumption = if (source.containsKey("bitmapMemoryConsumption")) {
            (source.get("bitmapMemoryConsumption") as Number).toInt()
        } else {
            0
        },
        hibernationMemoryConsumption = if (source.containsKey("hibernationMemoryConsumption")) {
            (source.get("hibernationMemoryConsumption") as Number).toInt()
        } else {
            0
        },
    )

    internal constructor(json: JSONObject) : this(toMap(json))

    /**
     * Builds a new instance from the two current fields, so later changes to either var do not
     * affect the other profile.
     */
    public fun clone(): ImageProfile {
        return ImageProfile(
            bitmapMemoryConsumption = bitmapMemoryConsumption,
            hibernationMemoryConsumption = hibernationMemoryConsumption,
        )
    }

    /**
     * Writes both fields under the keys the map constructor reads, so passing the result back
     * through the JSON constructor restores an equal profile.
     */
    public fun toJson(
        config: ToJsonConfiguration = ToJsonConfiguration.default(),
    ): JSONObject? {
        val json: JSONObject = JSONObject()
        json.put("bitmapMemoryConsumption", bitmapMemoryConsumption)
        json.put("hibernationMemoryConsumption", hibernationMemoryConsumption)
        return json
    }
}
