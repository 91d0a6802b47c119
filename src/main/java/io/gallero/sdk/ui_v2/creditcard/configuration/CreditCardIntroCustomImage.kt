/*
 * Holds an intro image given by a URI string and carries it between maps, JSON and parcels. The
 * map and JSON constructors read the "uri" key, toJson writes it back beside the "_type" tag, and
 * writeToParcel and CREATOR share a one-string parcel layout.
 */
package io.gallero.sdk.ui_v2.creditcard.configuration

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

data class CreditCardIntroCustomImage(var uri: String) :
    CreditCardScannerIntroImage(), Parcelable {

    override val _type: String = "CreditCardIntroCustomImage"

    /**
     * getValue throws NoSuchElementException when "uri" is absent, and the cast throws when its
     * value is null or not a String.
     */
    constructor(source: Map<String, Any?>) : this(
        uri = source.getValue("uri") as String
    )

    /**
     * Turns the JSON into a map and then takes the map constructor's path.
     */
    constructor(json: JSONObject) : this(json.toMap())

    override fun clone(): CreditCardScannerIntroImage {
        return cloneImage()
    }

    override fun toJson(config: ToJsonConfiguration): JSONObject = org.json.JSONObject().apply {
        put("_type", _type)
        put("uri", uri)
    }

    public fun cloneImage(): CreditCardIntroCustomImage = CreditCardIntroCustomImage(
        uri = uri
    )

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes only the URI, so createFromParcel must read exactly one string back.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(uri)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CreditCardIntroCustomImage> = object :
            Parcelable.Creator<CreditCardIntroCustomImage> {
            // The cast throws if the string read from the parcel is null.
            override fun createFromParcel(parcel: Parcel) = CreditCardIntroCustomImage(
                uri = parcel.readString() as String
            )

            override fun newArray(size: Int): Array<CreditCardIntroCustomImage?> = arrayOfNulls(size)
        }
    }
}
