package io.gallero.pdf.model

import io.gallero.common.toMap
import android.os.Parcel
import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

/**
 * General PDF attributes that will be stored with the newly generated PDF document.
 * Use named parameters in constructor.
 */
data class PdfAttributes(
    /**
     * The author of the document.
     */
    var author: String = "Created with Gallero SDK",
    /**
     * The creator of the document.
     */
    var creator: String = "",
    /**
     * The title of the document.
     */
    var title: String = "",
    /**
     * The (optional) subject of the document.
     */
    var subject: String = "",
    /**
     * The (optional) keywords of the document.
     */
    var keywords: String = ""
) : Parcelable {

    /**
     * Field order here must match the read order in Creator.createFromParcel.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(this.author)
        out.writeString(this.creator)
        out.writeString(this.title)
        out.writeString(this.subject)
        out.writeString(this.keywords)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<PdfAttributes> {
        /**
         * Reads the five strings in the order writeToParcel wrote them; the !! throws if a null
         * string was written.
         */
        override fun createFromParcel(parcel: Parcel): PdfAttributes {
            return PdfAttributes(
                author = parcel.readString()!!,
                creator = parcel.readString()!!,
                title = parcel.readString()!!,
                subject = parcel.readString()!!,
                keywords = parcel.readString()!!,
            )
        }

        override fun newArray(size: Int): Array<PdfAttributes?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PdfAttributes> = Creator()

        /**
         * Returns the default attributes instance with the preset "Created with Gallero SDK" author.
         */
        @JvmStatic
        fun default() = PdfAttributes()
    }

    /**
     * Converts the JSON object to a map and delegates to the map constructor, so the same defaults
     * apply.
     */
    constructor(json: JSONObject) :
            this(toMap(json))

    // Keys missing from the map fall back to the default values.
    constructor(source: Map<String, Any>) :
            this(
                author = if (source.containsKey("author")) source["author"] as String else "Created with Gallero SDK",
                creator = if (source.containsKey("creator")) source["creator"] as String else "",
                title = if (source.containsKey("title")) source["title"] as String else "",
                subject = if (source.containsKey("subject")) source["subject"] as String else "",
                keywords = if (source.containsKey("keywords")) source["keywords"] as String else ""
            )

    /**
     * @return a deep copy of this object
     */
    fun clone(): PdfAttributes {
        // Strings are immutable, so copying the references is enough for an independent copy.
        return PdfAttributes(
            this.author,
            this.creator,
            this.title,
            this.subject,
            this.keywords
        )
    }

    /**
     * @return the json representation of this object.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        // Writes every field, including empty strings; the config parameter is not used by this
        // method.
        val json = JSONObject()
        json.put("author", this.author)
        json.put("creator", this.creator)
        json.put("title", this.title)
        json.put("subject", this.subject)
        json.put("keywords", this.keywords)

        return json
    }
}
