/*
 * Holds one recognised word with its bounding rectangle and recognition confidence, and converts
 * between a map or JSON form and a Parcel. The map form describes the rectangle by x, y, width and
 * height, while the class keeps an android.graphics.Rect. The map constructor and toJson translate
 * between those two forms. Both writeToParcel and CREATOR use the Parcel order text, rect,
 * confidence.
 */
package io.gallero.sdk.textpattern

import android.graphics.Rect
import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

data class WordBox(
        val text:String,
        val boundingRect: Rect,
        val recognitionConfidence: Double = 0.0
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<WordBox> {
            // Reads fields in writeToParcel's order. The Rect is read with this class's class
            // loader, and !! throws if it was written as null.
            override fun createFromParcel(parcel: Parcel) = WordBox(
                    parcel.readString()!!,
                    parcel.readParcelable(WordBox::class.java.classLoader)!!,
                    parcel.readDouble()
            )

            override fun newArray(size: Int) = arrayOfNulls<WordBox>(size)
        }
    }

    constructor(json: JSONObject): this(toMap(json))

    /**
     * For x=10, y=20, width=30, height=5 the Rect gets left 10, top 20, right 40, bottom 25.
     * toJson turns that back into width() 30 and height() 5. The text key is required, while
     * recognitionConfidence defaults to 0.0 when absent.
     */
    constructor(source: Map<String, Any?>): this(
            text = source.getValue("text") as String,
            // The map stores x/y/width/height; Rect needs left/top/right/bottom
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
     * Rect is mutable, so the copy builds a new Rect from the old one. Sharing the same Rect would
     * let a change to one copy's box move the other's.
     */
    fun deepCopy() = WordBox(text, Rect(boundingRect), recognitionConfidence)

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()) = JSONObject().apply {
        put("text", text)
        put("boundingRect", JSONObject().apply {
            // Writes left and top as x and y, and width() and height() as the size, which is the
            // inverse of the map constructor.
            put("x", boundingRect.left)
            put("y", boundingRect.top)
            put("width", boundingRect.width())
            put("height", boundingRect.height())
        })
        put("recognitionConfidence", recognitionConfidence)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(text)
        dest.writeParcelable(boundingRect, flags)
        dest.writeDouble(recognitionConfidence)
    }
}
