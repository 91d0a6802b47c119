package io.gallero.sdk.genericdocument.entity

import android.graphics.PointF
import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.core.ImageRef
import json.JsonMapReader
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Result of the field scanning.
 *
 * @param type is detected [FieldType].
 * @param value contains text representation of this field along with the OCR result.
 * @param confidenceWeight shows the confidence of the field.
 * @param image of the field.
 * @param polygonInRoot defines the area of this field in the root document frame.
 * @param validationStatus defines the status of the field result.
 * @param parsedData contains the parsed values of the field.
 */
@Parcelize
data class Field(
    val type: FieldType,
    val value: OcrResult?,
    val confidenceWeight: Double = 1.0,
    val image: ImageRef? = null,
    val polygonInRoot: List<PointF>,
    val validationStatus: FieldValidationStatus = FieldValidationStatus.NONE,
    val parsedData: List<FieldParsedData> = listOf()
) : Parcelable, AutoCloseable {

    // Flag indicating that [close] method was called
    @IgnoredOnParcel
    private var _closed = false

    /**
     * Images are written only when config.serializeImages is set, so the output may lack the
     * "image" key.
     */
    @Throws(JSONException::class)
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default): JSONObject {
        return JSONObject().apply {
            put("type", type.toJson(config))
            // A null value is written as JSONObject.NULL so the key is always present for the
            // reader.
            put("value", value?.toJson(config) ?: JSONObject.NULL)
            put("confidenceWeight", confidenceWeight)
            if (config.serializeImages) {
                put("image", image?.toJson(config.imageSerializationMode) ?: JSONObject.NULL)
            }

            // Points are written as {x, y} objects, matching what the map constructor reads back.
            val polygonArray = JSONArray()
            polygonInRoot.forEach {
                polygonArray.put(JSONObject()
                    .put("x", it.x)
                    .put("y", it.y))
            }
            put("polygonInRoot", polygonArray)

            put("validationStatus", validationStatus.toJson())

            val parsedDataArray = JSONArray()
            parsedData.forEach {
                parsedDataArray.put(it.toJson(config))
            }
            put("parsedData", parsedDataArray)
        }
    }

    /**
     * Converts the JSONObject into nested maps and lists first so one parser handles both inputs.
     */
    constructor(json: JSONObject) : this(JsonMapReader.toMap(json))

    /**
     * type, value and polygonInRoot are required and getValue throws if any is missing; other keys
     * fall back to their defaults.
     */
    internal constructor(source: Map<String, Any?>) : this(
        type = FieldType(source.getValue("type") as Map<String, Any?>),
        value = if (source.getValue("value") != JSONObject.NULL)
            OcrResult(source.getValue("value") as Map<String, Any?>) else null,
        confidenceWeight = if (source.containsKey("confidenceWeight"))
            (source["confidenceWeight"] as Number).toDouble() else 1.0,
        image = if (source.containsKey("image") && source["image"] != JSONObject.NULL)
            ImageRef.fromJson(source["image"] as Map<String, Any?>) else null,
        polygonInRoot = (source.getValue("polygonInRoot") as List<Any?>).map {
            // An entry that is not an {x, y} object, or lacks x or y, fails with a cast exception.
            val point = it as Map<String, Any?>
            PointF((point["x"] as Number).toFloat(), (point["y"] as Number).toFloat())
        }.toList(),
        validationStatus = if (source.containsKey("validationStatus"))
            FieldValidationStatus.fromJson(source["validationStatus"] as String) else FieldValidationStatus.NONE,
        parsedData = if (source.containsKey("parsedData"))
            (source["parsedData"] as List<Any?>).map { FieldParsedData(it as Map<String, Any?>) }.toList() else listOf()
    )

    /**
     * Deep-copies type, value, points and parsed data; image keeps the same reference, so closing
     * either copy closes the shared image.
     */
    fun clone(): Field {
        return Field(type = type.clone(),
            value = value?.clone(),
            confidenceWeight = confidenceWeight,
            image = image,
            polygonInRoot = polygonInRoot.map { PointF(it.x, it.y) },
            validationStatus = validationStatus,
            parsedData = parsedData.map { it.clone() })
    }

    /**
     * Repeated calls are harmless; the image is closed only the first time.
     */
    override fun close() {
        if (_closed) {
            return
        }
        image?.close()
        _closed = true
    }
}
