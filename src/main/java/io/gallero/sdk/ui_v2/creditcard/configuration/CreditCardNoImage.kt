/*
 * Chooses to show no intro picture and has no settings of its own. All constructors give the same
 * empty object, toJson emits only the "_type" tag, and the parcel form is one int written by
 * writeToParcel and read and dropped by CREATOR.
 */
package io.gallero.sdk.ui_v2.creditcard.configuration

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

class CreditCardNoImage() : CreditCardScannerIntroImage(), Parcelable {

    override val _type: String = "CreditCardNoImage"

    /**
     * The map's contents are ignored, so any map, including an empty one, is accepted.
     */
    constructor(source: Map<String, Any?>) : this()

    constructor(json: JSONObject) : this(json.toMap())

    override fun clone(): CreditCardScannerIntroImage {
        return cloneImage()
    }

    override fun toJson(config: ToJsonConfiguration): JSONObject = org.json.JSONObject().apply {
        put("_type", _type)
    }

    public fun cloneImage(): CreditCardNoImage = CreditCardNoImage(
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The single int 1 is all that goes into the parcel, and createFromParcel reads it back
        // once.
        dest.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CreditCardNoImage> = object : Parcelable.Creator<CreditCardNoImage> {
            override fun createFromParcel(parcel: Parcel) = CreditCardNoImage(
            ) .also {
                // Reading the int discards it, so later reads from the parcel stay aligned.
                parcel.readInt()
            }

            override fun newArray(size: Int): Array<CreditCardNoImage?> = arrayOfNulls(size)
        }

        @JvmStatic
        fun default() = CreditCardNoImage()

    }
}
