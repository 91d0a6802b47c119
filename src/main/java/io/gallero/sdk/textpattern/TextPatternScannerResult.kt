/*
 * Holds a scan result made of raw text, word and symbol boxes, a confidence and a validation flag.
 * It converts to and from a map, a JSONObject and an Android Parcel. The JSON constructor goes
 * through toMap and then the map constructor, which builds each box through that box's own map
 * constructor; toJson writes the same keys back. writeToParcel and CREATOR must keep the same
 * field order: text, word count then words, symbol count then symbols, confidence, then the flag
 * as an int.
 */
package io.gallero.sdk.textpattern

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONArray
import org.json.JSONObject

data class TextPatternScannerResult(
        val rawText: String,
        val wordBoxes: List<WordBox>,
        val symbolBoxes: List<SymbolBox>,
        val confidence: Double = 0.0,
        val validationSuccessful: Boolean = false
): Parcelable {

    constructor(json: JSONObject): this(toMap(json))

    /**
     * getValue throws when rawText, wordBoxes or symbolBoxes is absent. A missing confidence falls
     * back to 0.0, and a missing validationSuccessful falls back to false. Casts throw if a value
     * has another type. Confidence accepts any Number, so an integer 1 becomes 1.0.
     */
    constructor(source: Map<String, Any?>): this(
            rawText = source.getValue("rawText") as String,
            wordBoxes = (source.getValue("wordBoxes") as List<Any?>).map { rawWordBox -> WordBox(rawWordBox as Map<String, Any?>) }.toList(),
            symbolBoxes = (source.getValue("symbolBoxes") as List<Any?>).map { rawSymbolBox -> SymbolBox(rawSymbolBox as Map<String, Any?>) }.toList(),
            confidence = if (source.containsKey("confidence")) (source["confidence"] as Number).toDouble() else 0.0,
            validationSuccessful = if (source.containsKey("validationSuccessful")) source["validationSuccessful"] as Boolean else false
    )

    /**
     * Each box is copied through its own deepCopy, so the new lists share no boxes with this
     * result. The string and primitive fields are immutable and are reused.
     */
    fun deepCopy() = TextPatternScannerResult(rawText, wordBoxes.map { it.deepCopy() }, symbolBoxes.map { it.deepCopy() }, confidence, validationSuccessful)

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()) = JSONObject().apply {
        put("rawText", rawText)

        put("wordBoxes", JSONArray().apply {
            wordBoxes.forEach { put(it.toJson(config)) }
        })

        put("symbolBoxes", JSONArray().apply {
            symbolBoxes.forEach { put(it.toJson(config)) }
        })

        put("confidence", confidence)
        put("validationSuccessful", validationSuccessful)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(rawText)
        // Each list is written as its count followed by its items. createFromParcel reads that
        // count back and uses it as the loop bound.
        dest.writeInt(wordBoxes.size)
        wordBoxes.forEach { it.writeToParcel(dest, flags) }
        dest.writeInt(symbolBoxes.size)
        symbolBoxes.forEach { it.writeToParcel(dest, flags) }
        dest.writeDouble(confidence)
        // The flag is written as the int 1 or 0 and read back as != 0.
        dest.writeInt(if (validationSuccessful) 1 else 0)
    }

    companion object{
        @JvmField
        val CREATOR = object : Parcelable.Creator<TextPatternScannerResult> {
            override fun createFromParcel(parcel: Parcel): TextPatternScannerResult {
                // Reads must follow writeToParcel's order exactly. The !! throws if the string
                // slot was null.
                val expressionText = parcel.readString()!!
                val numItemsWordBoxes = parcel.readInt()
                val itemsWordBoxes = ArrayList<WordBox>(numItemsWordBoxes)
                for (i in 0 until numItemsWordBoxes) {
                    itemsWordBoxes.add(WordBox.CREATOR.createFromParcel(parcel))
                }
                val numItemsSymbolBoxes = parcel.readInt()
                val itemsSymbolBoxes = ArrayList<SymbolBox>(numItemsSymbolBoxes)
                for (i in 0 until numItemsSymbolBoxes) {
                    itemsSymbolBoxes.add(SymbolBox.CREATOR.createFromParcel(parcel))
                }
                val confidence = parcel.readDouble()
                val validationSuccessful = parcel.readInt() != 0
                return TextPatternScannerResult(expressionText, itemsWordBoxes, itemsSymbolBoxes, confidence, validationSuccessful)
            }
            override fun newArray(size: Int): Array<TextPatternScannerResult?> {
                return arrayOfNulls(size)
            }
        }
    }
}
