/*
 * Holds the intro-step image as a single URI string and moves it between three forms. toJson
 * writes the URI with a "_type" tag. The Map and JSONObject constructors read it back.
 * writeToParcel and CREATOR carry it through an Android Parcel.
 */
package io.gallero.sdk.ui_v2.documentdata.configuration

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

/**
 *  A custom image for the document data extractor's intro step.
 *
 *  @param uri The URI of the image.
 */
public data class DocumentDataIntroCustomImage(
    public var uri: String
): DocumentDataExtractorIntroImage(), Parcelable {
    /**
     *  Creates a detached copy of the object.
     *
     */
    public override fun clone(): DocumentDataIntroCustomImage {
        // The copy gets the same String, so reassigning uri on either object later leaves the
        // other unchanged.
        return DocumentDataIntroCustomImage(this.uri)
    }

    /** @hidden */
    public override fun toJson(config: ToJsonConfiguration): JSONObject {
        val builder = JSONObject()
        // The tag repeats the _type value below, so the map records which intro image kind it
        // holds.
        builder.put("_type", "DocumentDataIntroCustomImage")
        builder.put("uri", uri)
        return builder
    }

    /** @hidden */
    public constructor (source: Map<String, Any?>) : this(
        source.getValue("uri") as String
    )

    /** @hidden */
    public override val _type: String = "DocumentDataIntroCustomImage"

    /** @hidden */
    public constructor(json: JSONObject): this(toMap(json))

    public companion object {
    @JvmField
    public val CREATOR: Parcelable.Creator<DocumentDataIntroCustomImage> = object : Parcelable.Creator<DocumentDataIntroCustomImage> {
        public override fun createFromParcel(parcel: Parcel): DocumentDataIntroCustomImage {
            // readString()!! throws if the parcel holds a null string at this position.
            return DocumentDataIntroCustomImage(
                parcel.readString()!!
            )
        }

        public override fun newArray(size: Int): Array<DocumentDataIntroCustomImage?> {
            return arrayOfNulls(size)
        }
    }
    }

    public override fun describeContents(): Int {
        return 0
    }

    /**
     * uri is the only value written, and createFromParcel reads exactly one String back, so the
     * two must change together.
     */
    public override fun writeToParcel(dest: Parcel, flags: Int): Unit {
        dest.writeString(uri)
    }
}
