/*
 * Converts a symbol box between three forms: a Parcel, a map or JSONObject, and JSON again. Each
 * reader and its writer must use the same layout.
 */
package io.gallero.sdk.textpattern

import android.graphics.Rect
import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

/** One recognised symbol of a text pattern result, in the form of [WordBox]. */
data class SymbolBox(
        val symbol: String,
        val boundingRect: Rect,
        val recognitionConfidence: Double = 0.0
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SymbolBox> {
            // Reads in the order writeToParcel writes: symbol, rectangle, confidence. A null
            // string or rectangle throws.
            override fun createFromParcel(parcel: Parcel) = SymbolBox(
                    parcel.readString()!!,
                    parcel.readParcelable(SymbolBox::class.java.classLoader)!!,
                    parcel.readDouble()
            )

            override fun newArray(size: Int) = arrayOfNulls<SymbolBox>(size)
        }
    }

    /**
     * The JSON is turned into a map and read by the map constructor.
     */
    constructor(json: JSONObject): this(toMap(json))

    /**
     * The rectangle comes as x, y, width, height, so 10, 20, 30, 5 gives Rect(10, 20, 40, 25). A
     * missing symbol or boundingRect throws; a missing confidence gives 0.0.
     */
    constructor(source: Map<String, Any?>): this(
            symbol = source.getValue("symbol") as String,
            boundingRect = (source.getValue("boundingRect") as Map<String, Any?>).let { coordinates ->
                Rect((coordinates["x"] as Number).toInt(),
                        (coordinates["y"] as Number).toInt(),
                        (coordinates["x"] as Number).toInt() + (coordinates["width"] as Number).toInt(),
                        (coordinates["y"] as Number).toInt() + (coordinates["height"] as Number).toInt()
                )
            },
            recognitionConfidence = if (source.containsKey("recognitionConfidence")) (source["recognitionConfidence"] as Number).toDouble() else 0.0
    )

    /**
     * Rect is mutable, so the copy gets its own.
     */
    fun deepCopy() = SymbolBox(symbol, Rect(boundingRect), recognitionConfidence)

    /**
     * Writes the shape the map constructor reads, so a box survives a round trip through JSON.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()) = JSONObject().apply {
        put("symbol", symbol)
        put("boundingRect", JSONObject().apply {
            put("x", boundingRect.left)
            put("y", boundingRect.top)
            put("width", boundingRect.width())
            put("height", boundingRect.height())
        })
        put("recognitionConfidence", recognitionConfidence)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(symbol)
        dest.writeParcelable(boundingRect, flags)
        dest.writeDouble(recognitionConfidence)
    }
}
