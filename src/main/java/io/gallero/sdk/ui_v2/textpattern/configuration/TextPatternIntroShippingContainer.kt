/*
 * Stands for the shipping-container intro image, a TextPatternScannerIntroImage variant with
 * nothing but its type tag. The JSON form is just "_type". The JSON and map constructors drop
 * whatever they receive. Parceling writes one placeholder int that the Creator reads and ignores.
 * As a result, clone, default_, the constructors and the Creator all give a new instance with no
 * fields.
 */
package io.gallero.sdk.ui_v2.textpattern.configuration

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONException
import org.json.JSONObject

class TextPatternIntroShippingContainer internal constructor() : TextPatternScannerIntroImage(), Parcelable {

    override val _type: String = "TextPatternIntroShippingContainer"

    override fun clone(): TextPatternIntroShippingContainer = TextPatternIntroShippingContainer()

    constructor(json: JSONObject) : this(json.toMap())

    /**
     * The source map is never inspected, so any map, including an empty one, is accepted.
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

    class Creator : Parcelable.Creator<TextPatternIntroShippingContainer> {
        override fun createFromParcel(parcel: Parcel): TextPatternIntroShippingContainer {
            // This read must mirror the single writeInt in writeToParcel; otherwise values
            // parcelled after this object would be read from the wrong position.
            parcel.readInt()
            return TextPatternIntroShippingContainer()
        }

        override fun newArray(size: Int): Array<TextPatternIntroShippingContainer?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TextPatternIntroShippingContainer> = Creator()

        @JvmStatic
        fun default_(): TextPatternIntroShippingContainer = TextPatternIntroShippingContainer()
    }
}
