/*
 * Holds a VIN read from a barcode, the corner points of the barcode area and the extraction
 * status, with conversions to and from JSON, a map and an Android Parcel. JSON stores the points
 * as an array of objects with x and y keys, and the status as its enum name, which matches what
 * the map constructor reads back.
 */
package io.gallero.sdk.vin

import android.graphics.Point
import android.os.Parcel
import android.os.Parcelable

import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration

import org.json.JSONArray
import org.json.JSONObject

data class VinBarcodeResult(
    val extractedVIN: String,
    val rectangle: List<Point>,
    val status: VinBarcodeExtractionStatus
) : Parcelable {
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        return JSONObject()
            .put("extractedVIN", extractedVIN)
            .put(
                "rectangle", JSONArray()
                    .apply {
                        rectangle.forEach { p ->
                            put(JSONObject().put("x", p.x).put("y", p.y))
                        }
                    }
            )
            .put("status", status.toJson())
    }

    /**
     * Copies each Point because android.graphics.Point is mutable, and sharing it would let
     * changes to one result show up in the clone.
     */
    fun clone(): VinBarcodeResult {
        return VinBarcodeResult(
            extractedVIN = extractedVIN,
            rectangle = rectangle.map { Point(it) },
            status = status
        )
    }

    /**
     * All three keys are required. rectangle must be a list of maps whose x and y are Numbers, and
     * status must be an exact enum name or valueOf throws.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, *>) : this(
        extractedVIN = source.getValue("extractedVIN") as String,
        rectangle = ((source.getValue("rectangle") as List<Map<String, *>>).map { p ->
            Point((p["x"] as Number).toInt(), (p["y"] as Number).toInt())
        }.toList()),
        status = VinBarcodeExtractionStatus.fromJson(source.getValue("status") as String)
    )

    constructor(json: JSONObject) : this(json.toMap())

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(extractedVIN)
        // The count goes first so the reader knows how many points follow; for a four-corner
        // rectangle this writes 4 and then four Point parcelables.
        writeInt(rectangle.size)
        rectangle.forEach { writeParcelable(it, flags) }
        writeString(status.name)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<VinBarcodeResult> =
            object : Parcelable.Creator<VinBarcodeResult> {
                override fun createFromParcel(parcel: Parcel): VinBarcodeResult {
                    val extractedVIN = parcel.readString()!!
                    val rectangle = buildList {
                        repeat(parcel.readInt()) {
                            add(parcel.readParcelable<Point>(VinBarcodeResult::class.java.classLoader)!!)
                        }
                    }
                    val status = VinBarcodeExtractionStatus.valueOf(parcel.readString()!!)
                    return VinBarcodeResult(extractedVIN, rectangle, status)
                }

                override fun newArray(size: Int) = arrayOfNulls<VinBarcodeResult>(size)
            }
    }
}
