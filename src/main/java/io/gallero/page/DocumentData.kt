/*
 * Holds a document's metadata and converts it between a JSON object, a key-value map and an
 * Android Parcel. The JSON constructor turns the object into a map and hands it to the map
 * constructor, which reads the same keys that toJson writes, so a toJson result can be read back
 * in. writeToParcel and CREATOR must read and write the fields in the same order, with the page
 * count before the pages.
 */
package io.gallero.page

import android.os.Parcel
import android.os.Parcelable

import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration

import org.json.JSONArray
import org.json.JSONObject

/**
 * Representation of the JSON metadata about an entire document.
 */
data class DocumentData(
        var uuid: String,
        var creationTimestamp: Long,
        var pages: List<PageData>,

        var documentImageSizeLimit: Int = 0,
        var pdfURI: String,
        var tiffURI: String) : Parcelable {

    fun clone(): DocumentData {
        // Builds a new page list from each page's own clone, so changing the copy's page list
        // leaves the original's list unchanged.
        return DocumentData(uuid, creationTimestamp, pages.map { it.clone() }, documentImageSizeLimit, pdfURI, tiffURI)
    }

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        val json = JSONObject()
        json.put("uuid", uuid)
        json.put("creationTimestamp", creationTimestamp)
        val pagesJson = JSONArray()
        for (page in pages) {
            // Each page serializes itself with the same config, so the caller's options also apply
            // to every page.
            pagesJson.put(page.toJson(config))
        }
        json.put("pages", pagesJson)
        json.put("documentImageSizeLimit", documentImageSizeLimit)
        json.put("pdfURI", pdfURI)
        json.put("tiffURI", tiffURI)
        return json
    }

    constructor(json: JSONObject) : this(json.toMap())

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<DocumentData> = object : Parcelable.Creator<DocumentData> {
            override fun createFromParcel(source: Parcel): DocumentData {
                val uuid = source.readString()!!
                val creationTimestamp = source.readLong()
                // The count written by writeToParcel tells how many PageData records follow before
                // the size limit.
                val pageCount = source.readInt()
                val pages = ArrayList<PageData>(pageCount)
                for (i in 0 until pageCount) {
                    pages.add(PageData.CREATOR.createFromParcel(source))
                }
                val documentImageSizeLimit = source.readInt()
                val pdfURI = source.readString()!!
                val tiffURI = source.readString()!!
                return DocumentData(uuid, creationTimestamp, pages, documentImageSizeLimit, pdfURI, tiffURI)
            }

            override fun newArray(size: Int): Array<DocumentData?> {
                return arrayOfNulls(size)
            }
        }
    }

    constructor(source: Map<String, Any?>) : this(source.getValue("uuid") as String,
            (source.getValue("creationTimestamp") as Number).toLong(),
            (source.getValue("pages") as List<Any?>).map { PageData((it as Map<String, Any?>)) }.toList(),
            if (source.containsKey("documentImageSizeLimit")) (source["documentImageSizeLimit"] as Number).toInt() else 0,
            source.getValue("pdfURI") as String,
            source.getValue("tiffURI") as String)

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(uuid)
        writeLong(creationTimestamp)
        writeInt(pages.size)
        pages.forEach { it.writeToParcel(this, flags) }
        writeInt(documentImageSizeLimit)
        writeString(pdfURI)
        writeString(tiffURI)
    }
}
