/*
 * Holds one on/off vibration flag and converts it between a default of false, a map or JSON
 * object, JSON output, and a Parcel. A map without "enabled" gives false, the same as the
 * no-argument constructor.
 */
package io.gallero.sdk.ui_v2.common

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

/** Vibration configuration. */
data class Vibration(
    /** Whether vibration is enabled. */
    var enabled: Boolean = false
) : Parcelable {

    /** Creates the configuration from a map; a missing key takes the default value. */
    constructor(source: Map<String, Any?>) : this(
        enabled = if (source.containsKey("enabled")) {
            // A present key with a non-Boolean value makes this cast throw.
            source["enabled"] as Boolean
        } else {
            false
        }
    )

    /** Creates the configuration from its JSON representation. */
    constructor(json: JSONObject) : this(json.toMap())

    fun clone(): Vibration =
        Vibration(
            enabled = enabled,
        )

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        val obj = JSONObject()
        obj.put("enabled", enabled)
        return obj
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Stored as 1 or 0, the only value in the parcel.
        dest.writeInt(if (enabled) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object {

        @JvmStatic
        fun default(): Vibration = Vibration()

        @JvmField
        val CREATOR: Parcelable.Creator<Vibration> = object : Parcelable.Creator<Vibration> {
            // Any nonzero int reads back as true, so 1 gives enabled.
            override fun createFromParcel(parcel: Parcel): Vibration =
                Vibration(
                    enabled = parcel.readInt() != 0,
                )

            override fun newArray(size: Int): Array<Vibration?> = arrayOfNulls(size)
        }
    }
}
