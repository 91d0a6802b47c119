/*
 * Holds the outcome of a document quality analysis and moves it between three forms: a key-value
 * map or JSONObject read through the secondary constructors and the companion's parse helpers, a
 * JSONObject written by toJson, and an Android Parcel written by writeToParcel and read back by
 * createFromParcel. Optional values are written as JSONObject.NULL in JSON and behind an int
 * presence flag in the parcel. The parcel reader must consume values in exactly the order the
 * writer emits them. The instance owns its optional heatmap ImageRef, which close releases once.
 */
package io.gallero.sdk.documentqualityanalyzer

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.image.ImageRef
import org.json.JSONArray
import org.json.JSONObject

/**
 * Result of a document quality analysis.
 */
data class DocumentQualityAnalyzerResult(
    val documentFound: Boolean,
    val quality: DocumentQuality?,
    val orientation: Double?,
    val orientationConfidence: Double?,
    val cumulativeQualityHistogram: List<@JvmSuppressWildcards Int>,
    val cumulativeContrastHistogram: List<@JvmSuppressWildcards Int>,
    val cumulativeTextSizeHistogram: List<@JvmSuppressWildcards Int>,
    val qualityHeatmap: ImageRef? = null
) : Parcelable, AutoCloseable {

    /**
     * Every key except qualityHeatmap must be present, because getValue throws
     * NoSuchElementException on a missing key. A wrongly typed value throws ClassCastException,
     * except for quality, whose failures quietly become null.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        parseDocumentFound(source),
        parseQuality(source),
        parseOrientation(source, "orientation"),
        parseOrientation(source, "orientationConfidence"),
        parseHistogram(source, "cumulativeQualityHistogram"),
        parseHistogram(source, "cumulativeContrastHistogram"),
        parseHistogram(source, "cumulativeTextSizeHistogram"),
        parseQualityHeatmap(source)
    )

    /**
     * Flattens the JSON with toMap and reuses the map constructor, so both constructors follow the
     * same key rules.
     */
    constructor(json: JSONObject) : this(
        json.toMap()
    )

    /**
     * Absent values are written as JSONObject.NULL instead of being dropped, so the keys the map
     * constructor reads with getValue are present when this output is read back.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        return JSONObject().apply {
            put("documentFound", documentFound)
            put("quality", quality?.toJson() ?: JSONObject.NULL)
            put("orientation", orientation ?: JSONObject.NULL)
            put("orientationConfidence", orientationConfidence ?: JSONObject.NULL)

            put("cumulativeQualityHistogram", JSONArray().apply {
                cumulativeQualityHistogram.forEach {
                    put(it)
                }
            })
            put("cumulativeContrastHistogram", JSONArray().apply {
                cumulativeContrastHistogram.forEach {
                    put(it)
                }
            })
            put("cumulativeTextSizeHistogram", JSONArray().apply {
                cumulativeTextSizeHistogram.forEach {
                    put(it)
                }
            })

            // With serializeImages off, the key is left out entirely, and parseQualityHeatmap
            // treats a missing key the same as null.
            if (config.serializeImages) {
                put("qualityHeatmap", qualityHeatmap?.toJson(config.imageSerializationMode) ?: JSONObject.NULL)
            }
        }
    }

    /** Creates a deep copy of this [DocumentQualityAnalyzerResult]. */
    fun clone() = DocumentQualityAnalyzerResult(
        documentFound = documentFound,
        quality = quality,
        orientation = orientation?.toDouble(),
        orientationConfidence = orientationConfidence?.toDouble(),
        cumulativeQualityHistogram = ArrayList(cumulativeQualityHistogram),
        cumulativeContrastHistogram = ArrayList(cumulativeContrastHistogram),
        cumulativeTextSizeHistogram = ArrayList(cumulativeTextSizeHistogram),
        qualityHeatmap = qualityHeatmap?.let { ImageRef(it.uniqueId, true) }
    )

    /**
     * The flag makes repeated close calls harmless, so the heatmap is closed at most once per
     * instance.
     */
    private var _closed: Boolean = false
    override fun close() {
        if (_closed) {
            return
        }
        qualityHeatmap?.close()
        _closed = true
    }

    @Suppress("KDocMissingDocumentation")
    override fun describeContents() = 0

    @Suppress("KDocMissingDocumentation")
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The boolean goes out as 1 or 0, and createFromParcel reads any non-zero value as true.
        dest.writeInt(if (documentFound) 1 else 0)
        // Each nullable field is written as flag 0 alone, or flag 1 followed by its value. Quality
        // is stored by enum name and restored with valueOf.
        if (quality == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeString(quality.name)
        }
        if (orientation == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeDouble(orientation)
        }
        if (orientationConfidence == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeDouble(orientationConfidence)
        }
        // Each list is written with its length first, so [3, 7] becomes 2, 3, 7.
        dest.writeInt(cumulativeQualityHistogram.size)
        cumulativeQualityHistogram.forEach { dest.writeInt(it) }
        dest.writeInt(cumulativeContrastHistogram.size)
        cumulativeContrastHistogram.forEach { dest.writeInt(it) }
        dest.writeInt(cumulativeTextSizeHistogram.size)
        cumulativeTextSizeHistogram.forEach { dest.writeInt(it) }
        dest.writeParcelable(qualityHeatmap, flags)
    }

    /**
     * Android looks up this companion, named CREATOR, to rebuild instances from a Parcel. It also
     * holds the map parsing helpers used by the secondary constructor.
     */
    @Suppress("KDocMissingDocumentation")
    companion object CREATOR : Parcelable.Creator<DocumentQualityAnalyzerResult> {
        private fun parseDocumentFound(source: Map<String, Any?>): Boolean {
            return source.getValue("documentFound") as Boolean
        }

        private fun parseQuality(source: Map<String, Any?>): DocumentQuality? {
            // runCatching turns a missing key, a non-string value or any exception from fromJson
            // into a null quality instead of a failed construction.
            return runCatching {
                if (source.getValue("quality") != JSONObject.NULL) {
                    DocumentQuality.fromJson(source.getValue("quality") as String)
                } else {
                    null
                }
            }.getOrNull()
        }

        private fun parseOrientation(source: Map<String, Any?>, key: String): Double? {
            // Accepting any Number lets an integer JSON value such as 90 become 90.0.
            return if (source.getValue(key) != JSONObject.NULL) {
                (source.getValue(key) as Number).toDouble()
            } else {
                null
            }
        }

        @Suppress("UNCHECKED_CAST")
        private fun parseHistogram(source: Map<String, Any?>, key: String): List<Int> {
            // Elements go through Number.toInt, so a value of 2.7 is stored as 2.
            return (source.getValue(key) as List<*>).map { (it as Number).toInt() }.toMutableList()
        }

        @Suppress("UNCHECKED_CAST")
        private fun parseQualityHeatmap(source: Map<String, Any?>): ImageRef? {
            // This is the only key that may be absent; a missing key or JSONObject.NULL both give
            // no heatmap.
            return if (source.containsKey("qualityHeatmap") &&
                source["qualityHeatmap"] != JSONObject.NULL) {
                ImageRef.fromJson(source["qualityHeatmap"] as Map<String, Any>)
            } else {
                null
            }
        }

        /**
         * Kotlin evaluates constructor arguments left to right, so the reads below run in the same
         * order writeToParcel wrote the fields.
         */
        @Suppress("KDocMissingDocumentation")
        override fun createFromParcel(parcel: Parcel) = DocumentQualityAnalyzerResult(
            parcel.readInt().let { it != 0 },
            if (parcel.readInt() == 0) null else DocumentQuality.valueOf(parcel.readString()!!),
            if (parcel.readInt() == 0) null else parcel.readDouble(),
            if (parcel.readInt() == 0) null else parcel.readDouble(),
            mutableListOf<Int>().apply {
                // The length prefix is read first, then that many ints; the three list blocks must
                // stay in writeToParcel's order.
                repeat(parcel.readInt()) {
                    this.add(parcel.readInt())
                }
            },
            mutableListOf<Int>().apply {
                repeat(parcel.readInt()) {
                    this.add(parcel.readInt())
                }
            },
            mutableListOf<Int>().apply {
                repeat(parcel.readInt()) {
                    this.add(parcel.readInt())
                }
            },
            parcel.readParcelable(DocumentQualityAnalyzerResult::class.java.classLoader)
        )

        @Suppress("KDocMissingDocumentation")
        override fun newArray(size: Int) = arrayOfNulls<DocumentQualityAnalyzerResult?>(size)
    }
}
