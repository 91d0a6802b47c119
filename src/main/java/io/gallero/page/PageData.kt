/*
 * PageData keeps one page's state: its id, an optional filter list, a detection polygon, three
 * optional status values and four image URIs. It converts three ways: to and from JSON (toJson,
 * and the map and JSONObject constructors), to and from an Android Parcel (writeToParcel and
 * CREATOR), and to a copy that shares no filters or points (clone). The parcel writer and reader
 * must handle fields in the same order, with the same 0/1 presence flags. The map constructor
 * reads back the keys and shapes that toJson writes.
 */
package io.gallero.page

import android.graphics.PointF
import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.documentqualityanalyzer.DocumentQuality
import io.gallero.sdk.documentscanner.DocumentDetectionStatus
import io.gallero.sdk.imageprocessing.ParametricFilter
import org.json.JSONArray
import org.json.JSONObject

/**
 * Data for a single page.
 */
data class PageData(

    /**
    Page identifier (UUID string).
     */
    var uuid: String,

    /**
     * Image filters applied to the page.
     */
    var filters: List<ParametricFilter>? = null,

    /**
     * Document detection polygon points.
     */
    var polygon: List<PointF> = emptyList(),

    /**
     * Result of document detection.
     */
    var documentDetectionStatus: DocumentDetectionStatus? = null,

    /**
     * Quality of the detected document.
     */
    var documentQuality: DocumentQuality? = null,

    /**
     * Source of the original image.
     */
    var source: PageImageSource? = null,

    /**
     * URI of the original image.
     */
    var originalImageURI: String,

    /**
     * URI of the document image.
     */
    var documentImageURI: String? = null,

    /**
     * URI of the unfiltered document image.
     */
    var unfilteredDocumentImageURI: String? = null,

    /**
     * URI of a preview of the document image.
     */
    var documentImagePreviewURI: String? = null

) : Parcelable {

    /**
     * Deep copy.
     */
    fun clone() = PageData(
        uuid,
        filters?.map { it.clone() },
        polygon.map { PointF(it.x, it.y) },
        documentDetectionStatus,
        documentQuality,
        source,
        originalImageURI,
        documentImageURI,
        unfilteredDocumentImageURI,
        documentImagePreviewURI,
    )

    /**
     * Serializes the object to a JSON object.
     *
     * @param  config Specifies serialization options. Default: [ToJsonConfiguration.default].
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        // Every key is always written, so an absent nullable value becomes JSONObject.NULL instead
        // of a missing key. The map constructor treats NULL as null. Each polygon point becomes an
        // {"x","y"} object, so an empty polygon gives [].
        return JSONObject()
            .put("uuid", uuid)
            .put("filters", filters?.let { JSONArray().also { aa -> it.forEach { f -> aa.put(f.toJson(config)) } } } ?: JSONObject.NULL)
            .put("polygon", JSONArray().also { aa -> polygon.forEach { aa.put(JSONObject().put("x", it.x).put("y", it.y)) }})
            .put("documentDetectionStatus", documentDetectionStatus?.toJson() ?: JSONObject.NULL)
            .put("documentQuality", documentQuality?.toJson() ?: JSONObject.NULL)
            .put("source", source?.toJson() ?: JSONObject.NULL)
            .put("originalImageURI", originalImageURI)
            .put("documentImageURI", documentImageURI ?: JSONObject.NULL)
            .put("unfilteredDocumentImageURI", unfilteredDocumentImageURI ?: JSONObject.NULL)
            .put("documentImagePreviewURI", documentImagePreviewURI ?: JSONObject.NULL)
    }

    /**
     * uuid and originalImageURI are required: getValue throws if the key is missing, and the
     * String cast fails on any other type. For filters and the three optional URIs, a missing key
     * or NULL gives null. The three status values are parsed inside runCatching, so an unknown or
     * malformed value quietly becomes null. A bad filter or polygon entry still throws.
     * Coordinates accept any Number, so an integer 3 becomes 3.0f.
     */
    internal constructor(source: Map<String, Any?>) : this (
        uuid = source.getValue("uuid") as String,
        filters = if (source.containsKey("filters") && source["filters"] != JSONObject.NULL)
            (source["filters"] as List<Any?>).map { s -> ParametricFilter(s as Map<String, Any?>) }.toList() else null,
        polygon = if (source.containsKey("polygon"))
            (source["polygon"] as List<Any?>).map { s -> (s as Map<String, Any?>).let { coord -> PointF((coord["x"] as Number).toFloat(), (coord["y"] as Number).toFloat()) } }.toList() else emptyList(),
        documentDetectionStatus = if (source.containsKey("documentDetectionStatus")) runCatching { if (source["documentDetectionStatus"] != JSONObject.NULL) DocumentDetectionStatus.fromJson(source["documentDetectionStatus"] as String) else null }.getOrNull() else null,
        documentQuality = if (source.containsKey("documentQuality")) runCatching { if (source["documentQuality"] != JSONObject.NULL) DocumentQuality.fromJson(source["documentQuality"] as String) else null }.getOrNull() else null,
        source = if (source.containsKey("source")) runCatching { if (source["source"] != JSONObject.NULL) PageImageSource.fromJson(source["source"] as String) else null }.getOrNull() else null,
        originalImageURI = source.getValue("originalImageURI") as String,
        documentImageURI = if (source.containsKey("documentImageURI") && source["documentImageURI"] != JSONObject.NULL) source["documentImageURI"] as String else null,
        unfilteredDocumentImageURI = if (source.containsKey("unfilteredDocumentImageURI") && source["unfilteredDocumentImageURI"] != JSONObject.NULL) source["unfilteredDocumentImageURI"] as String else null,
        documentImagePreviewURI = if (source.containsKey("documentImagePreviewURI") && source["documentImagePreviewURI"] != JSONObject.NULL) source["documentImagePreviewURI"] as String else null
    )

    /**
     * The map constructor's casts expect nested arrays as List<Any?> and nested objects as
     * Map<String, Any?>.
     */
    internal constructor(json: JSONObject) : this(json.toMap())

    /**
     * Returning 0 declares that no special contents, such as file descriptors, are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Write order is uuid, filters, polygon, detection status, quality, source, then the four
     * URIs, and createFromParcel reads them back in exactly this order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(uuid)
        val filters = this.filters
        // Writing a 0/1 flag before the size keeps a null filter list distinct from an empty one
        // after unparceling.
        if (filters == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(filters.size)
            for (f in filters) {
                dest.writeParcelable(f, flags)
            }
        }
        // polygon is non-null, so it needs no flag, only a size followed by each PointF.
        dest.writeInt(polygon.size)
        for (p in polygon) {
            dest.writeParcelable(p, flags)
        }
        // Each status value is written as a 0/1 flag and then its name. The reader rebuilds it
        // with valueOf, which throws if the name is not one of the type's constants.
        if (documentDetectionStatus == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeString(documentDetectionStatus?.name)
        }
        if (documentQuality == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeString(documentQuality?.name)
        }
        if (source == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeString(source?.name)
        }
        // originalImageURI is never null here, but the three URIs after it may be null, and
        // writeString/readString carry that null through.
        dest.writeString(originalImageURI)
        dest.writeString(documentImageURI)
        dest.writeString(unfilteredDocumentImageURI)
        dest.writeString(documentImagePreviewURI)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PageData> = object : Parcelable.Creator<PageData> {
            override fun createFromParcel(parcel: Parcel): PageData {
                // The cast throws if the parcel holds a null string where uuid was written.
                val uuid = parcel.readString() as String
                var filters: ArrayList<ParametricFilter>? = null
                // A nonzero flag means a size and that many filters follow. A zero flag leaves
                // filters null.
                val filtersPresent = parcel.readInt()
                if (filtersPresent != 0) {
                    val size = parcel.readInt()
                    ArrayList<ParametricFilter>(size).also {
                        for (i in 0 until size) {
                            // Items are loaded with PageData's class loader. The !! throws if an
                            // entry reads back as null.
                            it.add(parcel.readParcelable(PageData::class.java.classLoader)!!)
                        }
                        filters = it
                    }
                }
                val polygonSize = parcel.readInt()
                // The polygon is read back as an ArrayList of the recorded size, so an empty
                // polygon comes back as an empty list, never null.
                val polygon = ArrayList<PointF>(polygonSize).also {
                    for (i in 0 until polygonSize) {
                        it.add(parcel.readParcelable(PageData::class.java.classLoader)!!)
                    }
                }
                // Each flag is read before its name string, matching writeToParcel. A 0 flag means
                // no string follows.
                val documentDetectionStatus = if (parcel.readInt() == 0) null else DocumentDetectionStatus.valueOf(parcel.readString() as String)
                val documentQuality = if (parcel.readInt() == 0) null else DocumentQuality.valueOf(parcel.readString() as String)
                val source = if (parcel.readInt() == 0) null else PageImageSource.valueOf(parcel.readString() as String)
                // As with uuid, the String cast throws on null. The three optional URIs below are
                // read without a cast and may be null.
                val originalImageURI = parcel.readString() as String
                val documentImageURI = parcel.readString()
                val unfilteredDocumentImageURI = parcel.readString()
                val documentImagePreviewURI = parcel.readString()
                return PageData(
                    uuid,
                    filters,
                    polygon,
                    documentDetectionStatus,
                    documentQuality,
                    source,
                    originalImageURI,
                    documentImageURI,
                    unfilteredDocumentImageURI,
                    documentImagePreviewURI
                )
            }

            // Part of the Parcelable.Creator contract. It returns an array of the requested size
            // with every slot null.
            override fun newArray(size: Int): Array<PageData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
