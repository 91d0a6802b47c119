/*
 * Holds the success-beep settings and converts them to and from a map or JSONObject and an Android
 * Parcel. The map constructor falls back to the property defaults for each missing key. The JSON
 * constructor flattens the object through toMap and reuses the map constructor. toJson writes the
 * same two keys back, so its output can be read again by the JSON constructor. writeToParcel and
 * CREATOR must keep the same field order.
 */
package io.gallero.sdk.ui_v2.common

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

/**
 * Sound settings
 */
public data class Sound(

    /**
     * Enables or disables the success beep sound.
     */
    var successBeepEnabled: Boolean = true,

    /**
     * Sets the sound type of success beep.
     */
    var soundType: BeepSound = BeepSound.MODERN_BEEP,

): Parcelable {

    /**
     * A key that is present but holds null or a value of another type fails the cast and throws,
     * instead of falling back to the default.
     */
    public constructor(source: Map<String, Any?>) : this (
        if (source.containsKey("successBeepEnabled")) source["successBeepEnabled"] as Boolean else true,
        if (source.containsKey("soundType")) BeepSound.fromJson(source["soundType"] as String) else BeepSound.MODERN_BEEP,
    )

    public constructor(json: JSONObject) : this(
        source = json.toMap()
    )

    public fun clone(): Sound {
        return Sound(
            successBeepEnabled,
            soundType,
        )
    }

    public fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {;
        return JSONObject().apply {
            put("successBeepEnabled", successBeepEnabled)
            put("soundType", soundType.toJson())
        }
    }

    override fun describeContents(): Int = 0

    /**
     * The boolean goes out as an int, 1 or 0, and the enum goes out by its name, which CREATOR
     * restores with valueOf.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (successBeepEnabled) 1 else 0)
        dest.writeString(soundType.name)
    }

    public companion object {
        /**
         * Creates and returns the Sound default configuration.
         */
        @JvmStatic
        public fun default(): Sound {
            return Sound()
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Sound> = object: Parcelable.Creator<Sound> {
            override fun createFromParcel(parcel: Parcel): Sound {
                return Sound(
                    parcel.readInt() != 0,
                    BeepSound.valueOf(parcel.readString()!!),
                )
            }

            override fun newArray(size: Int): Array<Sound?> {
                return arrayOfNulls(size)
            }
        }
    }
}
