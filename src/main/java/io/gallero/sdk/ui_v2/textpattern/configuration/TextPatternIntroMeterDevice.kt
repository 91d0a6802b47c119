/*
 * Stands for the meter-device intro image, a variant of TextPatternScannerIntroImage that carries
 * no fields. Serialising to JSON gives only the "_type" tag. The JSON and map constructors build a
 * blank instance whatever they are given. For parcels, one placeholder int is written and the
 * Creator reads it back without using it. Clone and default_ also just build a new instance.
 */
package io.gallero.sdk.ui_v2.textpattern.configuration

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONException
import org.json.JSONObject

class TextPatternIntroMeterDevice internal constructor() : TextPatternScannerIntroImage(), Parcelable {

    override val _type: String = "TextPatternIntroMeterDevice"

    override fun clone(): TextPatternIntroMeterDevice = TextPatternIntroMeterDevice()

    constructor(json: JSONObject) : this(json.toMap())

    /**
     * Keys in source are never read, so missing or extra entries cannot fail here.
     */
    constructor(source: Map<String, *>) : this()

    @Throws(JSONException::class)
    override fun toJson(config: ToJsonConfiguration): JSONObject = JSONObject().apply {
        put("_type", _type)
    }

    override fun describeContents(): Int {
        return 0
    }

    // No state to write; a single marker value stands for the instance.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    class Creator : Parcelable.Creator<TextPatternIntroMeterDevice> {
        override fun createFromParcel(parcel: Parcel): TextPatternIntroMeterDevice {
            // The read consumes the placeholder int so the parcel stays aligned with what
            // writeToParcel wrote.
            parcel.readInt()
            return TextPatternIntroMeterDevice()
        }

        override fun newArray(size: Int): Array<TextPatternIntroMeterDevice?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TextPatternIntroMeterDevice> = Creator()

        @JvmStatic
        fun default_(): TextPatternIntroMeterDevice = TextPatternIntroMeterDevice()
    }
}
