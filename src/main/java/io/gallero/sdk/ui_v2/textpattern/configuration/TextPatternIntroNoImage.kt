/*
 * Stands for the intro variant that shows no image, a stateless subclass of
 * TextPatternScannerIntroImage. toJson writes only "_type", the JSON and map constructors ignore
 * their contents, and a parcel carries one placeholder int that the Creator reads and discards.
 * Clone and default_ return a new instance since there is no state to copy.
 */
package io.gallero.sdk.ui_v2.textpattern.configuration

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONException
import org.json.JSONObject

class TextPatternIntroNoImage internal constructor() : TextPatternScannerIntroImage(), Parcelable {

    override val _type: String = "TextPatternIntroNoImage"

    override fun clone(): TextPatternIntroNoImage = TextPatternIntroNoImage()

    constructor(json: JSONObject) : this(json.toMap())

    /**
     * The map is not read at all, so an empty map and a map with other keys give the same result.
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

    class Creator : Parcelable.Creator<TextPatternIntroNoImage> {
        override fun createFromParcel(parcel: Parcel): TextPatternIntroNoImage {
            parcel.readInt()
            // The placeholder read before this line keeps the parcel offset matched to the one int
            // written.
            return TextPatternIntroNoImage()
        }

        override fun newArray(size: Int): Array<TextPatternIntroNoImage?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TextPatternIntroNoImage> = Creator()

        @JvmStatic
        fun default_(): TextPatternIntroNoImage = TextPatternIntroNoImage()
    }
}
