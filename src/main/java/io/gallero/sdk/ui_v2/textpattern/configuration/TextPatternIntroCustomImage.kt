/*
 * Intro image variant that points at a custom image through a uri string, its only state. The uri
 * goes through every form. toJson writes it beside "_type", the map constructor reads it back, and
 * the parcel holds only that string, so JSON and parcel round trips rebuild a value with the same
 * uri.
 */
package io.gallero.sdk.ui_v2.textpattern.configuration

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONException
import org.json.JSONObject

data class TextPatternIntroCustomImage(
    var uri: String
) : TextPatternScannerIntroImage(), Parcelable {

    override val _type: String = "TextPatternIntroCustomImage"

    override fun clone(): TextPatternIntroCustomImage {
        // The data-class copy gives a new object with the same uri; since uri is a var, later
        // changes to the clone leave the source as it was.
        return copy()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(uri)
    }

    class Creator : Parcelable.Creator<TextPatternIntroCustomImage> {
        override fun createFromParcel(parcel: Parcel): TextPatternIntroCustomImage {
            // The !! throws NullPointerException if the string read from the parcel is null.
            return TextPatternIntroCustomImage(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<TextPatternIntroCustomImage?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TextPatternIntroCustomImage> = Creator()
    }

    @Throws(JSONException::class)
    override fun toJson(config: ToJsonConfiguration): JSONObject = JSONObject().apply {
        put("_type", _type)
        put("uri", uri)
    }

    constructor(json: JSONObject) : this(json.toMap())

    constructor(source: Map<String, *>) : this(
        uri = source.getValue("uri") as String
    )

}
