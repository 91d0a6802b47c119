/*
 * Carries one OCR text result with its confidence and converts it between a key-value Map or
 * JSONObject, a JSON object from toJson, and an Android Parcel. The Parcel constructor must read
 * text and then confidence, the order in which writeToParcel writes them.
 */
package io.gallero.sdk.genericdocument

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

/**
 * Ocr result info.
 */
data class OcrResult(
        /** OCR result. */
        val text: String,
        /** OCR result confidence. */
        val confidence: Double
): Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<OcrResult> {
            override fun createFromParcel(parcel: Parcel): OcrResult {
                return OcrResult(source = parcel)
            }

            override fun newArray(size: Int): Array<OcrResult?> {
                return arrayOfNulls(size)
            }
        }
    }


    /**
     * Both keys are required, and getValue throws if either is missing. Confidence accepts any
     * Number, so an integer 1 becomes 1.0.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this ( // Map<String, Any?> constructor
        text = source.getValue("text") as String,
        confidence = (source.getValue("confidence") as Number).toDouble(),
    )

    @Suppress("UNCHECKED_CAST")
    constructor(json: JSONObject) : this(toMap(json)) // JSONObject constructor

    private constructor(source: Parcel): this (
        text = source.readString()!!,
        confidence = source.readDouble(),
    )

    /**
     * clone makes a new instance with the same text reference and confidence value.
     */
    fun clone() = OcrResult(
        text = text,
        confidence = confidence,
    )

    
    /** Returns the serialized object as a JSONObject. */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject =
        JSONObject().apply {
            put("text", text)
            put("confidence", confidence)
        }

    
    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {

        writeString(text)

        writeDouble(confidence)

    }
    

}
