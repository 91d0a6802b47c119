/*
 * Holds the extraction mode for document data frame extraction and converts it to and from a map,
 * a JSONObject and a Parcel, falling back to LIVE when no mode is given.
 */
package io.gallero.sdk.documentdata

import io.gallero.common.toMap

import android.os.Parcel
import android.os.Parcelable

import io.gallero.sdk.common.ToJsonConfiguration

import org.json.JSONObject

data class DocumentDataFrameExtractionParameters(var mode: DocumentDataExtractionMode = DocumentDataExtractionMode.LIVE) : Parcelable {

    /**
     * A missing "mode" key gives LIVE; a present value is cast to String and parsed with fromJson.
     */
    constructor(source: Map<String, Any?>) : this(
            if (source.containsKey("mode")) DocumentDataExtractionMode.fromJson(source["mode"] as String) else DocumentDataExtractionMode.LIVE
    )

    /**
     * JSON input is flattened by toMap, so it gets the map constructor's defaulting.
     */
    constructor(json: JSONObject) : this(toMap(json))
    /**
     * Creates a copy of the [DocumentDataFrameExtractionParameters].
     */
    fun clone() = DocumentDataFrameExtractionParameters(mode)

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        // Writes the JSON form of mode, which the map constructor reads back through fromJson.
        put("mode", mode.toJson())
    }

    companion object {
        /**
         *  Creates a [DocumentDataFrameExtractionParameters] object with default values.
         */
        @JvmStatic
        fun default() = DocumentDataFrameExtractionParameters()

        @JvmField val CREATOR: Parcelable.Creator<DocumentDataFrameExtractionParameters> = object : Parcelable.Creator<DocumentDataFrameExtractionParameters> {
            // The parcel stores the enum name, read back here with valueOf, unlike the JSON form
            // used by toJson.
            override fun createFromParcel(source: Parcel) = DocumentDataFrameExtractionParameters(
                    DocumentDataExtractionMode.valueOf(source.readString()!!)
            )

            override fun newArray(size: Int): Array<DocumentDataFrameExtractionParameters?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(mode.name)
    }
}
