/*
 * Describes a line segment by two float points and converts it between a Map or JSONObject with
 * nested x and y entries, a JSON object from toJson, and an Android Parcel. The points are written
 * to the Parcel as nested Parcelables, start and then end, and read back in the same order with
 * this class's class loader.
 */
package io.gallero.sdk.geometry

import android.graphics.PointF
import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

data class LineSegmentFloat(
        val start: PointF,
        val end: PointF
): Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<LineSegmentFloat> {
            override fun createFromParcel(parcel: Parcel): LineSegmentFloat {
                return LineSegmentFloat(source = parcel)
            }

            override fun newArray(size: Int): Array<LineSegmentFloat?> {
                return arrayOfNulls(size)
            }
        }
    }


    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this ( // Map<String, Any?> constructor
        start = (source.getValue("start") as Map<String, Any?>).let { PointF((it["x"] as Number).toFloat(), (it["y"] as Number).toFloat()) },
        end = (source.getValue("end") as Map<String, Any?>).let { PointF((it["x"] as Number).toFloat(), (it["y"] as Number).toFloat()) },
    )

    @Suppress("UNCHECKED_CAST")
    constructor(json: JSONObject) : this(toMap(json)) // JSONObject constructor

    private constructor(source: Parcel): this (
        start = source.readParcelable<PointF>(LineSegmentFloat::class.java.classLoader)!!,
        end = source.readParcelable<PointF>(LineSegmentFloat::class.java.classLoader)!!,
    )

    /**
     * PointF is mutable, so clone builds new point objects instead of sharing start and end with
     * the original.
     */
    fun clone() = LineSegmentFloat(
        start = PointF(start.x, start.y),
        end = PointF(end.x, end.y),
    )

    
    /** Returns the serialized object as a JSONObject. */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject =
        JSONObject().apply {
            put("start", JSONObject().put("x", start.x).put("y", start.y))
            put("end", JSONObject().put("x", end.x).put("y", end.y))
        }

    
    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {

        writeParcelable(start, flags)

        writeParcelable(end, flags)

    }
    

}
