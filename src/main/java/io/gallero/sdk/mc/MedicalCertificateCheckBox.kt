/*
 * Represents one checkbox on a medical certificate: its type, checked state, confidence and
 * outline points. It is built from a map or JSON, where quad is required and the other fields fall
 * back to defaults. toJson writes it back using the property names as keys.
 */
package io.gallero.sdk.mc

import io.gallero.common.toMap

import android.graphics.PointF
import android.os.Parcelable

import io.gallero.sdk.common.ToJsonConfiguration

import kotlinx.parcelize.Parcelize

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

@Parcelize
public data class MedicalCertificateCheckBox(
    val type: MedicalCertificateCheckBoxType = MedicalCertificateCheckBoxType.UNKNOWN,
    val checked: Boolean = false,
    val checkedConfidence: Double = 0.0,
    val quad: List<PointF>
) : Parcelable {

    public constructor(source: Map<String, Any>) : this(
        type = if (source.containsKey("type")) MedicalCertificateCheckBoxType.fromJson(source["type"] as String)
            else MedicalCertificateCheckBoxType.UNKNOWN,
        checked = if (source.containsKey("checked")) source["checked"] as Boolean else false,
        checkedConfidence = if (source.containsKey("checkedConfidence")) (source["checkedConfidence"] as Number).toDouble() else 0.0,
        quad = (source.getValue("quad") as List<Any?>).map {
            val point = it as Map<String, Any?>
            PointF((point["x"] as Number).toFloat(), (point["y"] as Number).toFloat())
        }.toList()
    )

    public constructor(json: JSONObject) : this(toMap(json))

    @Throws(JSONException::class)
    public fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        val json = JSONObject()

        json.put(::type.name, type.toJson())
        json.put(::checked.name, checked)
        json.put(::checkedConfidence.name, checkedConfidence)

        val quadJson = JSONArray()
        for (point in quad) {
            quadJson.put(JSONObject().put(point::x.name, point.x).put(point::y.name, point.y))
        }

        json.put(::quad.name, quadJson)

        return json
    }

    /**
     * copy alone would share the mutable PointF objects, so the points are duplicated to keep
     * edits to the clone from changing this one.
     */
    fun clone(): MedicalCertificateCheckBox {
        return copy(
            quad = quad.map { PointF(it.x, it.y) }
        )
    }
}
