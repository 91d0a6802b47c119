/*
 * Holds one recognized text string with its confidence score and converts it between forms. A map,
 * or a JSON object turned into a map, builds an instance, and toJson writes the same two keys
 * back. The Parcelable members write the fields in a fixed order and read them back in that order.
 */
package io.gallero.sdk.genericdocument.entity

import android.os.Parcel
import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.common.toMap
import org.json.JSONException
import org.json.JSONObject

data class OcrResult(
    val text: String,
    val confidence: Double
) : Parcelable {

    /**
     * getValue throws NoSuchElementException when a key is missing, and a wrong type fails the
     * cast. Any Number is accepted for confidence, so an integer 1 becomes 1.0.
     */
    constructor(source: Map<String, Any?>) : this(
        text = source.getValue("text") as String,
        confidence = (source.getValue("confidence") as Number).toDouble()
    )
    
    constructor(json: JSONObject) : this(toMap(json))

    fun duplicate(): OcrResult = OcrResult(text, confidence)

    @Throws(JSONException::class)
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        val json = JSONObject()
        json.put("text", text)
        json.put("confidence", confidence)
        return json
    }


    // ==================== Parcelable ====================

    override fun describeContents(): Int = 0

    /**
     * The write order here must match createFromParcel: text first, then confidence.
     */
    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(this@OcrResult.text)
        writeDouble(this@OcrResult.confidence)
    }

    class Creator : Parcelable.Creator<OcrResult> {
        /**
         * readString() is non-null-asserted, so a parcel holding a null string at this position
         * throws instead of building an instance.
         */
        override fun createFromParcel(parcel: Parcel): OcrResult = with(parcel) {
            OcrResult(
                text = readString()!!,
                confidence = readDouble()
            )
        }

        override fun newArray(size: Int): Array<OcrResult?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OcrResult> = OcrResult.Creator()
    }
}
