package io.gallero.sdk.genericdocument

import android.graphics.PointF
import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.image.ImageRef
import org.json.JSONArray
import org.json.JSONObject

/**
 * Defines a Field.
 * @property type An object specifying the field type.
 * @property value An object containing the value of this field.
 * @property confidenceWeight The confidence weight of the recognized field.
 * @property image An image reference for the field region.
 * @property polygonInRoot An array of PointF objects with the polygon coordinates of the field in the root coordinate system.
 * @property validationStatus Validation/verification status of the OcrResult text.
 * @property parsedData An array of parsed/normalized data for this field.
 */
data class Field(
    val type: FieldType,
    val value: OcrResult?,
    val confidenceWeight: Double = 1.0,
    val image: ImageRef? = null,
    val polygonInRoot: List<PointF>,
    val validationStatus: FieldValidationStatus = FieldValidationStatus.NONE,
    val parsedData: List<FieldParsedData> = listOf()
) : AutoCloseable, Parcelable {

    /**
     * Guards close so that a second call does not close the image again.
     */
    private var _closed = false

    override fun close() {
        if (_closed) {
            return
        }
        // Only the image holds a resource; closing a Field releases its ImageRef, so a closed
        // Field's image should not be used afterwards.
        this.image?.close()
        _closed = true
    }

    /**
     * "type", "value" and "polygonInRoot" are required and getValue throws if missing; the other
     * keys fall back to defaults. "value" must be present even when null, as JSONObject.NULL.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        type = FieldType(
            source.getValue("type") as Map<String, Any?>
        ),
        value = if (source.getValue("value") != JSONObject.NULL) OcrResult(
            source.getValue("value") as Map<String, Any?>
        ) else null,
        confidenceWeight = if (source.containsKey("confidenceWeight")) (source["confidenceWeight"] as Number).toDouble() else 1.0,
        image = if (source.containsKey("image") && source["image"] != JSONObject.NULL) ImageRef.fromJson(source["image"] as Map<String, Any>) else null,
        polygonInRoot = (source.getValue("polygonInRoot") as List<Any?>).map { row ->
            val mapRow = row as Map<String, Any?>
            // Each polygon point must be an object with numeric "x" and "y"; a missing coordinate
            // fails the cast.
            PointF(
                (mapRow["x"] as Number).toFloat(),
                (mapRow["y"] as Number).toFloat()
            )
        }.toList(),
        validationStatus = if (source.containsKey("validationStatus")) FieldValidationStatus.fromJson(
            source["validationStatus"] as String
        ) else FieldValidationStatus.NONE,
        parsedData = if (source.containsKey("parsedData")) (source["parsedData"] as List<Any?>).map { item ->
            FieldParsedData(
                item as Map<String, Any?>
            )
        }.toList() else listOf()
    )

    /**
     * Creates an instance of this class from [JSONObject]
     *
     * @param json The source json object
     */
    constructor(json: JSONObject) : this(toMap(json))

    /**
     * Returns a copy of this instance.
     *
     * @return The copy of this instance
     */
    fun clone(): Field = Field(
        type = type.clone(),
        value = value?.clone(),
        confidenceWeight = confidenceWeight,
        image = image?.let { ImageRef(it.uniqueId, true) },
        polygonInRoot = polygonInRoot.map { PointF(it.x, it.y) },
        validationStatus = validationStatus,
        parsedData = parsedData.map { it.clone() }
    )

    /**
     * Produces a JSON representation of this object with explicit serialization config. For several properties (which
     * hold a reference to an image file) the included JSON serialization config parameters are used.
     *
     * @param config The serialization config
     * @return The json object
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        val json = JSONObject()
        json.put("type", type.toJson(config))
        json.put("value", value?.toJson(config) ?: JSONObject.NULL)
        json.put("confidenceWeight", confidenceWeight)
        // With image serialization off the "image" key is left out entirely, which the map
        // constructor reads back as no image.
        if (config.serializeImages) {
            json.put("image", image?.toJson(config.imageSerializationMode) ?: JSONObject.NULL)
        }
        json.put("polygonInRoot", JSONArray().also { array ->
            polygonInRoot.forEach {
                array.put(JSONObject().put("x", it.x).put("y", it.y))
            }
        })
        json.put("validationStatus", validationStatus.toJson())
        json.put("parsedData", JSONArray().also { array ->
            parsedData.forEach { array.put(it.toJson(config)) }
        })
        return json
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Write order is the parcel format: type, value flag and value, weight, image, point count and
     * points, status name, parsed-data count and items. createFromParcel reads in this same order,
     * so both must change together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        type.writeToParcel(dest, flags)

        // A 0/1 flag marks a null value because OcrResult is written inline, not through
        // writeParcelable.
        if (value == null) dest.writeInt(0) else {
            dest.writeInt(1)
            value.writeToParcel(dest, flags)
        }
        dest.writeDouble(confidenceWeight)
        dest.writeParcelable(image, flags)
        dest.writeInt(polygonInRoot.size)
        // Points go through writeParcelable, so each carries its class name and the reader needs a
        // class loader.
        polygonInRoot.forEach { dest.writeParcelable(it, flags) }
        dest.writeString(validationStatus.name)
        dest.writeInt(parsedData.size)
        parsedData.forEach { it.writeToParcel(dest, flags) }
    }

    companion object CREATOR : Parcelable.Creator<Field> {
        override fun createFromParcel(parcel: Parcel): Field {
            val type = parcelableCreator<FieldType>().createFromParcel(parcel)
            val value = when (parcel.readInt()) {
                0 -> null
                else -> OcrResult.CREATOR.createFromParcel(parcel)
            }
            val confidenceWeight = parcel.readDouble()
            val image = parcel.readParcelable<ImageRef?>(Field::class.java.classLoader)
            val polygonInRowCount = parcel.readInt()
            val polygonInRoot = mutableListOf<PointF>()
            for (i in 0 until polygonInRowCount) {
                // A point that reads back as null is skipped, so the list can end up shorter than
                // the written count.
                parcel.readParcelable<PointF>(Field::class.java.classLoader)?.also {
                    polygonInRoot.add(it)
                }
            }
            // The status is stored by enum name; renaming a constant breaks reading older parcels.
            val validationStatus = FieldValidationStatus.valueOf(parcel.readString()!!)
            val parsedDataCount = parcel.readInt()
            val parsedData = mutableListOf<FieldParsedData>()
            for (index in 0 until parsedDataCount) {
                parsedData.add(FieldParsedData.CREATOR.createFromParcel(parcel))
            }
            return Field(
                type,
                value,
                confidenceWeight,
                image,
                polygonInRoot,
                validationStatus,
                parsedData
            )
        }

        override fun newArray(size: Int): Array<Field?> {
            return arrayOfNulls(size)
        }
    }
}
