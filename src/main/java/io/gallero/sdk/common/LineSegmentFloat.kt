/*
 * Represents a segment between two float points and converts it between a map, a JSONObject with
 * nested start and end objects, and a Parcel. The JSON constructor feeds the output of toMap into
 * the map constructor, and toJson emits the same nested x and y keys that it reads. PointF is
 * mutable, so clone builds fresh points rather than sharing them.
 */
package io.gallero.sdk.common

import android.graphics.PointF
import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import org.json.JSONObject

data class LineSegmentFloat(
    val start: PointF,
    val end: PointF
) : Parcelable {

    /**
     * Both the start and end keys and their x and y entries are required: getValue throws on a
     * missing key and !! throws on a missing coordinate. Each number is narrowed to float.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        start = PointF(
            (source.getValue("start") as Map<String, Number>)["x"]!!.toFloat(),
            (source.getValue("start") as Map<String, Number>)["y"]!!.toFloat()
        ),
        end = PointF(
            (source.getValue("end") as Map<String, Number>)["x"]!!.toFloat(),
            (source.getValue("end") as Map<String, Number>)["y"]!!.toFloat()
        )
    )

    constructor(json: JSONObject) : this(toMap(json))

    fun clone(): LineSegmentFloat {
        fun cloneStart(): PointF {
            return PointF(start.x, start.y)
        }
        fun cloneEnd(): PointF {
            return PointF(end.x, end.y)
        }
        return LineSegmentFloat(start = cloneStart(), end = cloneEnd())
    }

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        return JSONObject().apply {
            // JSONObject stores the float widened to double, so 0.1f is written as
            // 0.10000000149011612.
            put(
                "start", JSONObject()
                    .put("x", start.x) // Number
                    .put("y", start.y) // Number
            )
            put(
                "end", JSONObject()
                    .put("x", end.x) // Number
                    .put("y", end.y) // Number
            )
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<LineSegmentFloat> =
            object : Parcelable.Creator<LineSegmentFloat> {

                // Points are read in the order writeParcelable wrote them, start first, and a null
                // entry throws at !!.
                override fun createFromParcel(parcel: Parcel): LineSegmentFloat {
                    return LineSegmentFloat(
                        start = parcel.readParcelable(LineSegmentFloat::class.java.classLoader)!!,
                        end = parcel.readParcelable(LineSegmentFloat::class.java.classLoader)!!
                    )
                }

                override fun newArray(size: Int): Array<LineSegmentFloat?> {
                    return arrayOfNulls(size)
                }
            }
    }

    /**
     * {@inheritDoc}
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * {@inheritDoc}
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(this.start, flags)
        parcel.writeParcelable(this.end, flags)
    }
}
