/*
 * Represents the document intro image variant, which carries no settings of its own. Every
 * constructor, clone and the parcel creator yield a fresh empty instance. Its JSON form holds only
 * the _type tag. Its parcel form is a single int marker, which createFromParcel reads and discards
 * so the parcel position stays aligned.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

class DocumentIntroImage() : IntroImage(), Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DocumentIntroImage> =
            object : Parcelable.Creator<DocumentIntroImage> {
                override fun createFromParcel(parcel: Parcel): DocumentIntroImage {
                    parcel.readInt()
                    return DocumentIntroImage()
                }

                override fun newArray(size: Int): Array<DocumentIntroImage?> {
                    return arrayOfNulls(size)
                }
            }

        @JvmStatic
        fun default() = DocumentIntroImage()
    }

    override val _type: String = "DocumentIntroImage"

    /**
     * The map contents are ignored, so any map, including an empty one, yields the same empty
     * image.
     */
    constructor(source: Map<String, Any?>) : this()

    constructor(json: JSONObject) : this(json.toMap())

    override fun clone(): DocumentIntroImage {
        return DocumentIntroImage()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toJson(config: ToJsonConfiguration): JSONObject {
        val json = JSONObject()
        json.put("_type", "DocumentIntroImage")
        return json;
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest)  {
        writeInt(1)
    }


}
