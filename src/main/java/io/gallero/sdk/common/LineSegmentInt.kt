/*
 * Represents a segment between two integer points and converts it between a map, a JSONObject with
 * nested start and end objects, and a Parcel. The JSON constructor passes the output of toMap to
 * the map constructor, and toJson writes back the same nested x and y keys. Point is mutable, so
 * clone copies each point instead of sharing it.
 */
package io.gallero.sdk.common

import android.graphics.Point
import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import org.json.JSONObject

data class LineSegmentInt(
    val start: Point,
    val end: Point
) : Parcelable {

    /**
     * A missing start or end throws from getValue, and a missing x or y throws at !!. Each number
     * is truncated toward zero by toInt, so 2.9 becomes 2 and -2.9 becomes -2.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        start = Point(
            (source.getValue("start") as Map<String, Number>)["x"]!!.toInt(),
            (source.getValue("start") as Map<String, Number>)["y"]!!.toInt()
        ),
        end = Point(
            (source.getValue("end") as Map<String, Number>)["x"]!!.toInt(),
            (source.getValue("end") as Map<String, Number>)["y"]!!.toInt()
        )
    )

    constructor(json: JSONObject) : this(toMap(json))

    fun clone(): LineSegmentInt {
        fun cloneStart(): Point {
            // Point's copy constructor gives the clone its own instance, so changing the clone's
            // points leaves this segment untouched.
            return Point(start)
        }
        fun cloneEnd(): Point {
            return Point(end)
        }
        return LineSegmentInt(start = cloneStart(), end = cloneEnd())
    }

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        return JSONObject().apply {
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
        val CREATOR: Parcelable.Creator<LineSegmentInt> =
            object : Parcelable.Creator<LineSegmentInt> {

                // Start is read before end, which matches writeToParcel, and a null point in the
                // parcel throws at !!.
                override fun createFromParcel(parcel: Parcel): LineSegmentInt {
                    return LineSegmentInt(
                        start = parcel.readParcelable(LineSegmentInt::class.java.classLoader)!!,
                        end = parcel.readParcelable(LineSegmentInt::class.java.classLoader)!!
                    )
                }

                override fun newArray(size: Int): Array<LineSegmentInt?> {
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
