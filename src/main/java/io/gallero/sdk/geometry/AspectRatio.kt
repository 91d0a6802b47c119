/*
 * Represents an aspect ratio as a width and height pair, each defaulting to 1.0, and converts it
 * between Map or JSONObject input, a JSON object from toJson, and an Android Parcel. The
 * JSONObject path goes through toMap into the map constructor. The Parcel constructor reads width
 * and then height, the order in which writeToParcel writes them.
 */
package io.gallero.sdk.geometry

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

/**
 * Simple aspect ratio representation.
 */
data class AspectRatio(
        /**
         * Image aspect ratio width.
         */
        val width: Double = 1.0,
        /**
         * Image aspect ratio height.
         */
        val height: Double = 1.0
): Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AspectRatio> {
            override fun createFromParcel(parcel: Parcel): AspectRatio {
                return AspectRatio(source = parcel)
            }

            override fun newArray(size: Int): Array<AspectRatio?> {
                return arrayOfNulls(size)
            }
        }

        /** Returns an aspect ratio with the default values. */
        @JvmStatic
        fun default() = AspectRatio()
    }


    /**
     * Both keys are optional, and a missing key falls back to 1.0, so an empty map gives a ratio
     * of 1.0 by 1.0. A key that is present must hold a Number; for example, 4 is read as 4.0.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this ( // Map<String, Any?> constructor
        width = if (source.containsKey("width")) (source["width"] as Number).toDouble() else 1.0,
        height = if (source.containsKey("height")) (source["height"] as Number).toDouble() else 1.0,
    )

    @Suppress("UNCHECKED_CAST")
    constructor(json: JSONObject) : this(toMap(json)) // JSONObject constructor

    private constructor(source: Parcel): this (
        width = source.readDouble(),
        height = source.readDouble(),
    )

    fun clone() = AspectRatio(
        width = width,
        height = height,
    )

    
    /** Returns the serialized object as a JSONObject. */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject =
        JSONObject().apply {
            put("width", width)
            put("height", height)
        }

    
    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {

        writeDouble(width)

        writeDouble(height)

    }
    

}
