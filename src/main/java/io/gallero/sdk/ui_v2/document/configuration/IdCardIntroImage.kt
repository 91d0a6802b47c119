/*
 * Defines an IntroImage variant with no settings of its own, identified only by its _type tag. The
 * map and JSON constructors ignore their input, and toJson writes nothing but the _type key.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

class IdCardIntroImage(
) : IntroImage(), Parcelable {
	override val _type: String = "IdCardIntroImage"

    constructor(source: Map<String, Any?>) : this()
    constructor(json: JSONObject) : this(json.toMap())

	override fun describeContents(): Int {	
        return 0
    }

	/**
	 * Writes one int, which createFromParcel reads and discards. Both sides must keep this one-int
	 * layout, or the next item in a shared parcel will be read from the wrong position.
	 */
	override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

	override fun clone(): IdCardIntroImage  {
        return IdCardIntroImage(
        )
    }
	
	companion object {
        @JvmStatic
        fun default() = IdCardIntroImage()

        @JvmField
        val CREATOR: Parcelable.Creator<IdCardIntroImage> = Creator()
    }
	

    class Creator: Parcelable.Creator<IdCardIntroImage> {
        override fun createFromParcel(source: Parcel): IdCardIntroImage {
			source.readInt()
            return IdCardIntroImage(
            )
        }

        override fun newArray(size: Int): Array<IdCardIntroImage?> {
            return kotlin.arrayOfNulls(size)
        }
    }
	
	/**
     * Serializes this structure into JSON.
     */
    override fun toJson(config: ToJsonConfiguration): JSONObject {
        val json = JSONObject()
		json.put("_type", "IdCardIntroImage")
        
        return json
    }


}
