/*
 * Represents the default intro image as a type with no state. toJson writes only its "_type" tag,
 * and the Map and JSONObject constructors ignore whatever their input contains. clone, default and
 * create each return a fresh instance. Parcelling writes one int and reads one int back, so the
 * object still takes up a value in the parcel.
 */
package io.gallero.sdk.ui_v2.documentdata.configuration

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

/**
 *  The default image for the document data extractor's intro step.
 *
 */
public class DocumentDataIntroDefaultImage(): DocumentDataExtractorIntroImage(), Parcelable {
    /**
     *  Creates a detached copy of the object.
     *
     */
    public override fun clone(): DocumentDataIntroDefaultImage {
        return DocumentDataIntroDefaultImage()
    }

    /** @hidden */
    public override fun toJson(config: ToJsonConfiguration): JSONObject {
        val builder = JSONObject()
        // config is unused because there are no fields or images to serialize, so every call gives
        // the same one-key object.
        builder.put("_type", "DocumentDataIntroDefaultImage")
        return builder
    }

    /** @hidden */
    public constructor (source: Map<String, Any?>) : this(
        
    )

    /** @hidden */
    public override val _type: String = "DocumentDataIntroDefaultImage"

    /** @hidden */
    public constructor(json: JSONObject): this(toMap(json))

    public companion object {

        @JvmStatic
        public fun default(): DocumentDataIntroDefaultImage {
            // default() only delegates to create(), so both give equivalent new instances.
            return DocumentDataIntroDefaultImage.create()
        }

        public fun create(): DocumentDataIntroDefaultImage {
            return DocumentDataIntroDefaultImage()
        }

        @JvmField
        public val CREATOR: Parcelable.Creator<DocumentDataIntroDefaultImage> = object : Parcelable.Creator<DocumentDataIntroDefaultImage> {
            public override fun createFromParcel(parcel: Parcel): DocumentDataIntroDefaultImage {
                // The int that writeToParcel writes is read and discarded, which keeps the
                // parcel's read position in step with the write. Removing one side without the
                // other shifts every value read after this object.
                parcel.readInt()
                return DocumentDataIntroDefaultImage()
            }

            public override fun newArray(size: Int): Array<DocumentDataIntroDefaultImage?> {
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
