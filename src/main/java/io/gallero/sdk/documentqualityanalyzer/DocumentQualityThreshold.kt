/*
 * Holds two symbol thresholds as doubles and converts them to and from a map, a JSONObject and an
 * Android Parcel. The map, JSON and toJson forms all use the keys symbolQuality and symbolRatio,
 * so toJson output can be read back through the JSON constructor. The Parcel form writes the
 * values in a fixed order, and the nested Creator reads them back in that same order.
 */
package io.gallero.sdk.documentqualityanalyzer

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONException
import org.json.JSONObject

/**
 * Specifies the threshold parameters which will be used
 * to recognize text symbols onto document image.
 */
data class DocumentQualityThreshold (
    /**
     * This is the threshold value for symbol quality.
     */
    val symbolQuality: Double,

    /**
     * This is the threshold value for symbol ratio.
     */
    val symbolRatio: Double
) : Parcelable {

    /**
     * Both keys are required: getValue throws when a key is absent, and a null or non-numeric
     * value fails the cast. An integer such as 5 becomes 5.0.
     */
    constructor(source: Map<String, Any?>) : this(
            symbolQuality = (source.getValue("symbolQuality") as Number).toDouble(),
            symbolRatio = (source.getValue("symbolRatio") as Number).toDouble()
    )

    constructor(json: JSONObject) : this(json.toMap())

    /** @hide
     * Ignore for the docs */
    @Throws(JSONException::class)
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        return JSONObject().apply {
            put("symbolQuality", symbolQuality)
            put("symbolRatio", symbolRatio)
        }
    }

    fun clone() = DocumentQualityThreshold(symbolQuality, symbolRatio)
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // This order must match createFromParcel, which reads symbolQuality first; changing only
        // one side would swap the two values.
        dest.writeDouble(symbolQuality)
        dest.writeDouble(symbolRatio)
    }

    class Creator : Parcelable.Creator<DocumentQualityThreshold> {
        override fun createFromParcel(parcel: Parcel): DocumentQualityThreshold {
            return DocumentQualityThreshold(
                symbolQuality = parcel.readDouble(),
                symbolRatio = parcel.readDouble()
            )
        }

        override fun newArray(size: Int): Array<DocumentQualityThreshold?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DocumentQualityThreshold> = Creator()
    }
}
