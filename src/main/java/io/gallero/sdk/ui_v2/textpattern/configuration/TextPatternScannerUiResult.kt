/*
 * Holds the outcome of a text pattern scan (the raw text, its word and symbol boxes and a
 * confidence) and converts it between an Android Parcel, a string-keyed map or JSONObject, JSON
 * output and a deep copy. The Parcel writer and the Creator must use the same field order. The map
 * constructor reads the same keys that toJson writes, and confidence is the only optional one.
 */
package io.gallero.sdk.ui_v2.textpattern.configuration

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.textpattern.SymbolBox
import io.gallero.sdk.textpattern.WordBox
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

data class TextPatternScannerUiResult(
    val rawText: String,
    val wordBoxes: List<WordBox>,
    val symbolBoxes: List<SymbolBox>,
    val confidence: Double = 0.0
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TextPatternScannerUiResult> = Creator()
    }

    /**
     * Reads the fields in the exact order writeToParcel writes them. Each list length comes before
     * its items, so List(n) reads n boxes. The !! operators make a missing string or box throw
     * instead of yielding null.
     */
    class Creator : Parcelable.Creator<TextPatternScannerUiResult> {
        override fun createFromParcel(source: Parcel): TextPatternScannerUiResult =
            TextPatternScannerUiResult(
                source.readString()!!,
                List(source.readInt()) {
                    source.readParcelable<WordBox>(TextPatternScannerUiResult::class.java.classLoader)!!
                },
                List(source.readInt()) {
                    source.readParcelable<SymbolBox>(TextPatternScannerUiResult::class.java.classLoader)!!
                },
                source.readDouble()
            )

        override fun newArray(size: Int): Array<TextPatternScannerUiResult?> = arrayOfNulls(size)
    }


    /**
     * getValue throws NoSuchElementException when rawText, wordBoxes or symbolBoxes is absent, and
     * a wrong type fails the cast. confidence accepts any Number, so an Int 1 becomes 1.0, and it
     * falls back to 0.0 when the key is missing.
     */
    constructor(source: Map<String, Any?>) : this(
        source.getValue("rawText") as String,
        (source.getValue("wordBoxes") as List<Any?>).map { WordBox(it as Map<String, Any?>) }.toList(),
        (source.getValue("symbolBoxes") as List<Any?>).map { SymbolBox(it as Map<String, Any?>) }.toList(),
        if (source.containsKey("confidence")) {
            (source["confidence"] as Number).toDouble()
        } else {
            0.0
        }
    )

    constructor(json: JSONObject) : this(json.toMap())

    /**
     * @suppress
     */
    fun clone() =
        copy(
            rawText = rawText,
            wordBoxes = wordBoxes.map { it.deepCopy() },
            symbolBoxes = symbolBoxes.map { it.deepCopy() },
            confidence = confidence
        )

    /**
     * The config is passed on to each box's own toJson, so the boxes decide what it changes.
     */
    @Throws(JSONException::class)
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject =
        JSONObject().also {
            it.put("rawText", rawText)
            it.put("wordBoxes", JSONArray().also { arr -> wordBoxes.forEach { arr.put(it.toJson(config)) } })
            it.put("symbolBoxes", JSONArray().also { arr -> symbolBoxes.forEach { arr.put(it.toJson(config)) } })
            it.put("confidence", confidence)
        }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each size is written before its boxes, which lets createFromParcel know how many items to
     * read back.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(rawText)
        writeInt(wordBoxes.size)
        wordBoxes.forEach { writeParcelable(it, flags) }
        writeInt(symbolBoxes.size)
        symbolBoxes.forEach { writeParcelable(it, flags) }
        writeDouble(confidence)
    }
}
