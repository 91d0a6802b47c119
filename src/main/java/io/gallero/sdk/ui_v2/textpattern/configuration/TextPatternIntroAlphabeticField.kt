/*
 * Stands for the alphabetic-field intro image, a TextPatternScannerIntroImage variant that holds
 * no state beyond its type tag. toJson writes only "_type", the JSON and map constructors ignore
 * their input, and parceling writes one placeholder int that the Creator reads and drops. Clone,
 * default_, the constructors and the Creator all build a new, field-less instance.
 */
package io.gallero.sdk.ui_v2.textpattern.configuration

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONException
import org.json.JSONObject

/**
 * The no-arg constructor is internal, so code outside the module gets instances from default_, the
 * JSON or map constructors, or CREATOR.
 */
class TextPatternIntroAlphabeticField internal constructor() :
    TextPatternScannerIntroImage(),
    Parcelable {

    override val _type: String = "TextPatternIntroAlphabeticField"

    override fun clone(): TextPatternIntroAlphabeticField = TextPatternIntroAlphabeticField()

    constructor(json: JSONObject) : this(json.toMap())

    /**
     * Any map, empty or not, gives the same empty instance; even a mismatched "_type" is not
     * checked.
     */
    constructor(source: Map<String, *>) : this()

    @Throws(JSONException::class)
    override fun toJson(config: ToJsonConfiguration): JSONObject {
        return JSONObject().apply {
            this.put("_type", _type)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    // No state to write; a single marker value stands for the instance.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    class Creator : Parcelable.Creator<TextPatternIntroAlphabeticField> {
        override fun createFromParcel(parcel: Parcel): TextPatternIntroAlphabeticField {
            // The read consumes the int that writeToParcel wrote, so the parcel position stays in
            // step for any values that follow.
            parcel.readInt()
            return TextPatternIntroAlphabeticField()
        }

        override fun newArray(size: Int): Array<TextPatternIntroAlphabeticField?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TextPatternIntroAlphabeticField> = Creator()

        @JvmStatic
        fun default_(): TextPatternIntroAlphabeticField =
            TextPatternIntroAlphabeticField()
    }
}
