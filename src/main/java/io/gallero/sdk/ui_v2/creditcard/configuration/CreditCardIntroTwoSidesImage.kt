/*
 * Stands for the two-sides card intro picture and carries no settings, so the map, JSON and
 * default constructors all build the same empty object. toJson writes just the "_type" tag, and
 * the parcel holds one int that is written and then skipped on reading.
 */
package io.gallero.sdk.ui_v2.creditcard.configuration

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

class CreditCardIntroTwoSidesImage() : CreditCardScannerIntroImage(), Parcelable {

    override val _type: String = "CreditCardIntroTwoSidesImage"

    /**
     * The source map is not read, so any map, even an empty one, works.
     */
    constructor(source: Map<String, Any?>) : this()

    constructor(json: JSONObject) : this(json.toMap())

    override fun clone(): CreditCardScannerIntroImage {
        return cloneImage()
    }

    override fun toJson(config: ToJsonConfiguration): JSONObject = org.json.JSONObject().apply {
        put("_type", _type)
    }

    public fun cloneImage(): CreditCardIntroTwoSidesImage = CreditCardIntroTwoSidesImage(
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Writes a fixed int 1, which createFromParcel reads once and drops.
        dest.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CreditCardIntroTwoSidesImage> = object :
            Parcelable.Creator<CreditCardIntroTwoSidesImage> {
            override fun createFromParcel(parcel: Parcel) = CreditCardIntroTwoSidesImage(
            ) .also {
                // Consuming the int keeps the parcel's read position in step with what
                // writeToParcel wrote.
                parcel.readInt()
            }

            override fun newArray(size: Int): Array<CreditCardIntroTwoSidesImage?> = arrayOfNulls(size)
        }

        @JvmStatic
        fun default() = CreditCardIntroTwoSidesImage()

    }
}
