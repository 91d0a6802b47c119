/*
 * Stands for the general-field intro image, a variant with no data of its own. toJson emits only
 * the "_type" tag, both the JSON constructor and the map constructor discard their contents, and
 * parceling writes a lone placeholder int that the Creator consumes before it returns a new
 * instance. Because there is nothing to copy, clone and default_ build a new instance.
 */
package io.gallero.sdk.ui_v2.textpattern.configuration

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONException
import org.json.JSONObject

class TextPatternIntroGeneralField internal constructor() : TextPatternScannerIntroImage(), Parcelable {

    override val _type: String = "TextPatternIntroGeneralField"

    override fun clone(): TextPatternIntroGeneralField = TextPatternIntroGeneralField()

    constructor(json: JSONObject) : this(json.toMap())

    /**
     * Every key in source is ignored, including "_type", so an empty map is valid input.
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

    class Creator : Parcelable.Creator<TextPatternIntroGeneralField> {
        override fun createFromParcel(parcel: Parcel): TextPatternIntroGeneralField {
            // This read pairs with the single writeInt in writeToParcel; leaving it out would
            // shift the parcel position for later readers.
            parcel.readInt()
            return TextPatternIntroGeneralField()
        }

        override fun newArray(size: Int): Array<TextPatternIntroGeneralField?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TextPatternIntroGeneralField> = Creator()

        @JvmStatic
        fun default_(): TextPatternIntroGeneralField = TextPatternIntroGeneralField()
    }
}
