/*
 * Stands for the one-side card intro picture and has no settings, so every constructor yields an
 * equivalent object. toJson emits only the "_type" tag, and the parcel form is a single int that
 * is written, then read back and dropped.
 */
package io.gallero.sdk.ui_v2.creditcard.configuration

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

class CreditCardIntroOneSideImage() : CreditCardScannerIntroImage(), Parcelable {

    override val _type: String = "CreditCardIntroOneSideImage"

    /**
     * The map is ignored, so an empty or unrelated map gives the same result.
     */
    constructor(source: Map<String, Any?>) : this()

    constructor(json: JSONObject) : this(json.toMap())

    override fun clone(): CreditCardScannerIntroImage {
        return cloneImage()
    }

    override fun toJson(config: ToJsonConfiguration): JSONObject = org.json.JSONObject().apply {
        put("_type", _type)
    }

    public fun cloneImage(): CreditCardIntroOneSideImage = CreditCardIntroOneSideImage(
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The int 1 is the whole parcel form, and createFromParcel consumes exactly this one int.
        dest.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CreditCardIntroOneSideImage> = object :
            Parcelable.Creator<CreditCardIntroOneSideImage> {
            override fun createFromParcel(parcel: Parcel) = CreditCardIntroOneSideImage(
            ) .also {
                // Reading and dropping the int keeps later reads from the same parcel aligned.
                parcel.readInt()
            }

            override fun newArray(size: Int): Array<CreditCardIntroOneSideImage?> = arrayOfNulls(size)
        }

        @JvmStatic
        fun default() = CreditCardIntroOneSideImage()

    }
}
