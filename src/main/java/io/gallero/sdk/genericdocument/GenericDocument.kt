/*
 * Holds one node of a recognized document tree: its type, fields, nested child documents, corner
 * points, an optional crop image and confidence values. A node can be built from a map or
 * JSONObject, written back to JSON, or sent through a Parcel, with each path recursing into fields
 * and children. close() releases the fields, children and crop once. The Parcel write order in
 * writeToParcel must match the read order in Creator exactly.
 */
package io.gallero.sdk.genericdocument

import android.graphics.PointF
import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.image.ImageRef
import org.json.JSONArray
import org.json.JSONObject

data class GenericDocument(
    val type: GenericDocumentType,
    val fields: List<Field>,
    val children: List<GenericDocument>,
    val quad: List<PointF>,
    val quadInRoot: List<PointF>,
    val crop: ImageRef? = null,
    val confidence: Double = 0.0,
    val confidenceWeight: Double = 0.0
) : AutoCloseable, Parcelable {

    /**
     * Declared in the class body, so it is left out of the data class equals, hashCode and copy.
     */
    private var _closed = false

    /**
     * The keys type, fields, children, quad and quadInRoot are required, because getValue throws
     * NoSuchElementException when one is missing. Crop and the two confidence values are optional.
     * Children are parsed recursively through this same constructor.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        type = GenericDocumentType(source.getValue("type") as Map<String, Any?>),
        fields = (source.getValue("fields") as List<Any?>)
            .map { Field(it as Map<String, Any?>) }
            .toList(),
        children = (source.getValue("children") as List<Any?>)
            .map { GenericDocument(it as Map<String, Any?>) }
            .toList(),
        quad = (source.getValue("quad") as List<Any?>).map {
            // Each point is a map with numeric x and y, so {"x": 12, "y": 3.5} becomes PointF(12f,
            // 3.5f).
            val point = it as Map<String, Any?>
            PointF((point["x"] as Number).toFloat(), (point["y"] as Number).toFloat())
        }.toList(),
        quadInRoot = (source.getValue("quadInRoot") as List<Any?>).map {
            val point = it as Map<String, Any?>
            PointF((point["x"] as Number).toFloat(), (point["y"] as Number).toFloat())
        }.toList(),
        crop = if (source.containsKey("crop") && source["crop"] != JSONObject.NULL) {
            ImageRef.fromJson(source["crop"] as Map<String, Any>)
        } else {
            null
        },
        confidence = if (source.containsKey("confidence")) {
            (source["confidence"] as Number).toDouble()
        } else {
            0.0
        },
        confidenceWeight = if (source.containsKey("confidenceWeight")) {
            (source["confidenceWeight"] as Number).toDouble()
        } else {
            0.0
        }
    )

    constructor(json: JSONObject) : this(json.toMap())

    /**
     * Deep copy: fields, children and points are rebuilt. The crop is a new ImageRef that carries
     * the same uniqueId.
     */
    fun clone(): GenericDocument = GenericDocument(
        type = type.clone(),
        fields = fields.map { it.clone() },
        children = children.map { it.clone() },
        quad = quad.map { PointF(it.x, it.y) },
        quadInRoot = quadInRoot.map { PointF(it.x, it.y) },
        crop = crop?.let { ImageRef(it.uniqueId, true) },
        confidence = confidence,
        confidenceWeight = confidenceWeight
    )

    override fun close() {
        // Makes close idempotent, so a second call does not close the fields, children or crop
        // again.
        if (_closed) return

        fields.forEach { it.close() }
        children.forEach { it.close() }
        crop?.close()

        _closed = true
    }

    /**
     * Uses the same keys the map constructor reads, so the output can be parsed back. When
     * serializeImages is false, "crop" is left out, and parsing that output gives a null crop.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        put("type", type.toJson(config))
        put("fields", JSONArray().apply { fields.forEach { put(it.toJson(config)) } })
        put("children", JSONArray().apply { children.forEach { put(it.toJson(config)) } })
        put("quad", JSONArray().apply { quad.forEach { put(JSONObject().put("x", it.x).put("y", it.y)) } })
        put("quadInRoot", JSONArray().apply { quadInRoot.forEach { put(JSONObject().put("x", it.x).put("y", it.y)) } })
        if (config.serializeImages) {
            put("crop", crop?.toJson(config.imageSerializationMode) ?: JSONObject.NULL)
        }
        put("confidence", confidence)
        put("confidenceWeight", confidenceWeight)
    }

    override fun describeContents() = 0

    /**
     * Order: type, then field count and fields, child count and children, quad count and points,
     * quadInRoot count and points, crop, and the two doubles. Creator reads in this exact order,
     * so the two must change together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        type.writeToParcel(dest, flags)

        dest.writeInt(fields.size)
        fields.forEach { it.writeToParcel(dest, flags) }

        dest.writeInt(children.size)
        children.forEach { it.writeToParcel(dest, flags) }

        dest.writeInt(quad.size)
        quad.forEach { dest.writeParcelable(it, flags) }

        dest.writeInt(quadInRoot.size)
        quadInRoot.forEach { dest.writeParcelable(it, flags) }

        dest.writeParcelable(crop, flags)

        dest.writeDouble(confidence)
        dest.writeDouble(confidenceWeight)
    }

    class Creator : Parcelable.Creator<GenericDocument> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel) = GenericDocument(
            type = GenericDocumentType.CREATOR.createFromParcel(parcel),
            fields = List(parcel.readInt()) {
                Field.CREATOR.createFromParcel(parcel)
            },
            children = List(parcel.readInt()) {
                // Reads child documents recursively through the same CREATOR.
                CREATOR.createFromParcel(parcel)
            },
            quad = List(parcel.readInt()) {
                parcel.readParcelable<PointF>(
                    GenericDocument::class.java.classLoader
                )
            } as List<PointF>,
            quadInRoot = List(parcel.readInt()) {
                parcel.readParcelable<PointF>(GenericDocument::class.java.classLoader)
            } as List<PointF>,
            crop = parcel.readParcelable<ImageRef>(GenericDocument::class.java.classLoader),
            confidence = parcel.readDouble(),
            confidenceWeight = parcel.readDouble()
        )

        override fun newArray(size: Int) = arrayOfNulls<GenericDocument>(size)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as the static field that Android looks up when it unparcels a
         * Parcelable.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<GenericDocument> = Creator()
    }
}
