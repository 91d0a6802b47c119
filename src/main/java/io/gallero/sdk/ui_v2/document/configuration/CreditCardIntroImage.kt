/*
 * An IntroImage subtype that carries no settings. Its map, JSON and parcel constructors and clone
 * all return a fresh default instance, and its JSON holds nothing but the _type tag.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

class CreditCardIntroImage() : IntroImage(), Parcelable {
    companion object {
        @JvmStatic
        fun default() = CreditCardIntroImage()

        @JvmField
        val CREATOR: Parcelable.Creator<CreditCardIntroImage> = object : Parcelable.Creator<CreditCardIntroImage> {
            override fun createFromParcel(parcel: Parcel): CreditCardIntroImage {
                // Consumes the marker value written by writeToParcel
                @Suppress("unused")
                val _obsoleteElement = parcel.readInt()
                return CreditCardIntroImage()
            }
            override fun newArray(size: Int): Array<CreditCardIntroImage?> = arrayOfNulls(size)
        }
    }

    /**
     * Uses the same tag string that toJson puts under _type.
     */
    @Suppress("RedundantNullableReturnType")
    override val _type: String = "CreditCardIntroImage"

    /**
     * Every map entry is ignored, because there is no field to fill.
     */
    @Suppress("unused")
    constructor(source: Map<String, Any?>) : this()

    @Suppress("unused")
    constructor(json: JSONObject): this(json.toMap())

    /**
     * No state exists to copy, so a new instance serves as a full copy.
     */
    override fun clone(): CreditCardIntroImage = CreditCardIntroImage()

    override fun toJson(config: ToJsonConfiguration): JSONObject {
        val json = JSONObject()
        json.put("_type", "CreditCardIntroImage")
        return json
    }

    override fun describeContents() = 0

    /**
     * Exactly one int is written because CREATOR reads and discards one int. Changing either side
     * alone would shift the reads of any data that follows in the parcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        @Suppress("unused")
        dest.writeInt(1)
    }
}
