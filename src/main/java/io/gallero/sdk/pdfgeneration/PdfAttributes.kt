/*
 * Holds the five PDF metadata strings and converts them between a map or JSONObject, a JSONObject
 * for output, a copy, and an Android Parcel. Both the map constructor and the primary constructor
 * fall back to the same defaults, and the parcel write order matches the order Creator reads back.
 */
package io.gallero.sdk.pdfgeneration

import android.os.Parcel
import android.os.Parcelable

import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration

import org.json.JSONException
import org.json.JSONObject

data class PdfAttributes(
    /**
     * Author of the document.
     */
    var author: String = "Created with Gallero SDK",

    /**
     * Creator of the document.
     */
    var creator: String = "",

    /**
     * Title of the document.
     */
    var title: String = "",
    /**
     * Subject of the document.
     */
    var subject: String = "",
    /**
     * Keywords of the document.
     */
    var keywords: String = ""

) : Parcelable {

    companion object {
        /**
         * Android looks up a static CREATOR field on Parcelable classes, which JvmField exposes as
         * a plain static field.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<PdfAttributes> = Creator()

        /**
         * Default initializer.
         */
        @JvmStatic
        fun default_(): PdfAttributes = PdfAttributes()
    }

    /**
     * An absent key gives the default, so {"title": "Report"} yields the default author, title
     * "Report" and empty creator, subject and keywords; a present key whose value is null or not a
     * String makes the cast throw.
     */
    constructor(source: Map<String, Any?>) : this(
        author = if (source.containsKey("author")) source["author"] as String else "Created with Gallero SDK",
        creator = if (source.containsKey("creator")) source["creator"] as String else "",
        title = if (source.containsKey("title")) source["title"] as String else "",
        subject = if (source.containsKey("subject")) source["subject"] as String else "",
        keywords = if (source.containsKey("keywords")) source["keywords"] as String else ""
    )

    /**
     * Delegates to the map constructor, so the same defaults and cast rules apply to the converted
     * map.
     */
    constructor (json: JSONObject) : this(json.toMap())

    /**
     * Build a new `PdfAttributes` instance from the current one.
     *
     */
    fun clone(): PdfAttributes = PdfAttributes(
        author = this.author,
        creator = this.creator,
        title = this.title,
        subject = this.subject,
        keywords = this.keywords,
    )

    /**
     * Convert to JSON representation using given [ToJsonConfiguration].
     */
    @Throws(JSONException::class)
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()) = JSONObject().apply {
        // All five keys are always written, including empty strings.
        put("author", author)
        put("creator", creator)
        put("title", title)
        put("subject", subject)
        put("keywords", keywords)
    }

    override fun describeContents(): Int {
        // Zero states that the parcel holds no special objects such as file descriptors.
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // This write order must match the positional reads in Creator, or values land in the wrong
        // fields.
        dest.writeString(this.author)
        dest.writeString(this.creator)
        dest.writeString(this.title)
        dest.writeString(this.subject)
        dest.writeString(this.keywords)
    }

    class Creator : Parcelable.Creator<PdfAttributes> {
        override fun createFromParcel(parcel: Parcel): PdfAttributes {
            // Arguments are positional in primary-constructor order; the non-null assertions hold
            // because writeToParcel writes only non-null strings.
            return PdfAttributes(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        /**
         * Returns an array filled with nulls, which Parcel populates when reading typed arrays.
         */
        override fun newArray(size: Int): Array<PdfAttributes?> {
            return arrayOfNulls(size)
        }
    }
}
