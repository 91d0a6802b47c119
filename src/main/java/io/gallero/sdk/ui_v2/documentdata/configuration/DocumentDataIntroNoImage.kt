/*
 * Stands for the intro-step choice of showing no image, as a type with no fields. Its JSON form is
 * just the "_type" tag, and the constructors taking a Map or a JSONObject build an instance
 * without reading any key. clone, default and create all return new instances. The Parcel form is
 * a single int that is written and then read back unused.
 */
package io.gallero.sdk.ui_v2.documentdata.configuration

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

/**
 *  Prevents the document data extractor from displaying a default image on its intro step.
 *
 */
public class DocumentDataIntroNoImage(): DocumentDataExtractorIntroImage(), Parcelable {
    /**
     *  Creates a detached copy of the object.
     *
     */
    public override fun clone(): DocumentDataIntroNoImage {
        return DocumentDataIntroNoImage()
    }

    /** @hidden */
    public override fun toJson(config: ToJsonConfiguration): JSONObject {
        val builder = JSONObject()
        // Only the tag is written and config is ignored, since the object has nothing else to
        // serialize.
        builder.put("_type", "DocumentDataIntroNoImage")
        return builder
    }

    /** @hidden */
    public constructor (source: Map<String, Any?>) : this(
        
    )

    /** @hidden */
    public override val _type: String = "DocumentDataIntroNoImage"

    /** @hidden */
    public constructor(json: JSONObject): this(toMap(json))

    public companion object {

        @JvmStatic
        public fun default(): DocumentDataIntroNoImage {
            // default() and create() are the same thing, with @JvmStatic letting Java call
            // default() directly on the class.
            return DocumentDataIntroNoImage.create()
        }

        public fun create(): DocumentDataIntroNoImage {
            return DocumentDataIntroNoImage()
        }

        @JvmField
        public val CREATOR: Parcelable.Creator<DocumentDataIntroNoImage> = object : Parcelable.Creator<DocumentDataIntroNoImage> {
            public override fun createFromParcel(parcel: Parcel): DocumentDataIntroNoImage {
                // The read matches the one int written in writeToParcel, so later values in the
                // same parcel line up. Both sides must stay paired.
                parcel.readInt()
                return DocumentDataIntroNoImage()
            }

            public override fun newArray(size: Int): Array<DocumentDataIntroNoImage?> {
                return arrayOfNulls(size)
            }
        }
    }

    public override fun describeContents(): Int {
        return 0
    }

    public override fun writeToParcel(dest: Parcel, flags: Int): Unit {
        /* placeholder value; the class has no state to write */
        dest.writeInt(1)
    }
}
