package io.gallero.sdk.mc

import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import android.graphics.PointF
import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Represents a Date record from a medical certificate
 */
@Suppress("unused")
@Parcelize
data class MedicalCertificateDateRecord(
        /** Quadrangular of the detected field. */
        val quad: List<PointF>,
        /** The recognized value of the field. */
        val value: String = "",
        /** Raw string representation of the field. */
        val rawString: String = "",
        /** Type of the date record. */
        val type: MedicalCertificateDateRecordType = MedicalCertificateDateRecordType.UNDEFINED,
        /** Confidence of the text recognition. */
        val recognitionConfidence: Double = 0.0
) : Parcelable {

    /**
     * Creates a Date record from a json object
     */
    constructor(json: JSONObject): this(toMap(json))

    /**
     * Creates a Date record from a map
     */
    constructor(source: Map<String, Any?>): this(
            quad = (source.getValue("quad") as List<Any?>).map { point ->
                val p = point as Map<String, Any?>
                // Coordinates may arrive as any Number (Integer, Double) from the parsed JSON, so
                // they are cast to Number before narrowing to Float.
                val x = (p["x"] as Number).toFloat()
                val y = (p["y"] as Number).toFloat()
                PointF(x, y)
            }.toList(),
            value = if (source.containsKey("value")) source["value"] as String else "",
            rawString = if (source.containsKey("rawString")) source["rawString"] as String else "",
            type = if (source.containsKey("type")) MedicalCertificateDateRecordType.fromJson(source["type"] as String) else MedicalCertificateDateRecordType.UNDEFINED,
            recognitionConfidence = if (source.containsKey("recognitionConfidence")) (source["recognitionConfidence"] as Number).toDouble() else 0.0
    )

    /**
     * Returns the string representation as JSON
     */
    @Throws(JSONException::class)
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        // Every field is always written, even defaults, so the output can be read back by the map
        // constructor without hitting the fallbacks.
        return JSONObject().apply {
            val pointsArray = JSONArray()
            quad.forEach { p ->
                pointsArray.put(JSONObject().put("x", p.x).put("y", p.y))
            }
            put("quad", pointsArray)
            put("value", value)
            put("rawString", rawString)
            // The type is written by constant name; reading it back goes through fromJson, which
            // throws for unknown names.
            put("type", type.toJson())
            put("recognitionConfidence", recognitionConfidence)
        }
    }

    /**
     * Creates a deep copy of this medical certificate date record.
     */
    fun deepCopy(): MedicalCertificateDateRecord {
        // PointF is mutable, so each point is copied; the other fields are immutable strings,
        // enums and numbers and are shared.
        return MedicalCertificateDateRecord(
                quad = quad.map { PointF(it.x, it.y) },
                value = value,
                rawString = rawString,
                type = type,
                recognitionConfidence = recognitionConfidence
        )
    }
}
