/*
 * Holds recognition options that apply across barcode formats, and converts them between a map or
 * JSONObject, an outgoing JSONObject, and an Android Parcel. The map constructor and the parcel
 * Creator both end in the primary constructor, whose defaults also fill any key the map lacks. A
 * Parcel carries no field names, so writeToParcel and createFromParcel must keep the same field
 * order and encoding. clone returns a copy whose formats list is a separate list object.
 */
package io.gallero.sdk.barcode

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONArray
import org.json.JSONObject

/**
 * Barcode format configuration
 */
data class BarcodeFormatCommonConfiguration(
        override var regexFilter: String = "",
        override var minimumSizeScore: Double = 0.0,
        override var addAdditionalQuietZone: Boolean = false,
        var minimum1DQuietZoneSize: Int = 6,
        var minimumNumberOfRequiredFramesWithEqualRecognitionResult: Int = 1,
        /**
         * if true, this may remove trailing check digits from the data
         */
        var stripCheckDigits: Boolean = false,
        var minimumTextLength: Int = 1,
        var maximumTextLength: Int = 0,
        var gs1Handling: Gs1Handling = Gs1Handling.PARSE,
        var strictMode: Boolean = true,
        var oneDConfirmationMode: OneDConfirmationMode = OneDConfirmationMode.THOROUGH,
        var formats: List<BarcodeFormat> = listOf(
                BarcodeFormat.AZTEC,
                BarcodeFormat.CODABAR,
                BarcodeFormat.CODE_39,
                BarcodeFormat.CODE_93,
                BarcodeFormat.CODE_128,
                BarcodeFormat.DATA_MATRIX,
                BarcodeFormat.DATABAR,
                BarcodeFormat.DATABAR_EXPANDED,
                BarcodeFormat.DATABAR_LIMITED,
                BarcodeFormat.EAN_13,
                BarcodeFormat.EAN_8,
                BarcodeFormat.ITF,
                BarcodeFormat.PDF_417,
                BarcodeFormat.QR_CODE,
                BarcodeFormat.UPC_A,
                BarcodeFormat.UPC_E
        )
) : BarcodeFormatConfigurationBase(), Parcelable {
    /**
     * toJson writes this same literal as "_type" instead of reading this property, so the two
     * strings must be changed together.
     */
    override val _type = "BarcodeFormatCommonConfiguration"

    companion object {
        /**
         * Lets Java callers write BarcodeFormatCommonConfiguration.default() as a static call,
         * which returns an instance with every constructor default.
         */
        @JvmStatic
        fun default() = BarcodeFormatCommonConfiguration()

        @JvmField
        val CREATOR: Parcelable.Creator<BarcodeFormatCommonConfiguration> = Creator()
    }

    class Creator : Parcelable.Creator<BarcodeFormatCommonConfiguration> {
        /**
         * Reads values in exactly the order writeToParcel writes them. Booleans come back from
         * ints, where any nonzero value is true. Enums are restored with valueOf on their names,
         * so a name that is not an enum constant throws IllegalArgumentException.
         */
        override fun createFromParcel(parcel: Parcel): BarcodeFormatCommonConfiguration {
            return BarcodeFormatCommonConfiguration(
                regexFilter = parcel.readString()!!,
                minimumSizeScore = parcel.readDouble(),
                addAdditionalQuietZone = parcel.readInt() != 0,
                minimum1DQuietZoneSize = parcel.readInt(),
                minimumNumberOfRequiredFramesWithEqualRecognitionResult = parcel.readInt(),
                stripCheckDigits = parcel.readInt() != 0,
                minimumTextLength = parcel.readInt(),
                maximumTextLength = parcel.readInt(),
                gs1Handling = Gs1Handling.valueOf(parcel.readString()!!),
                strictMode = parcel.readInt() != 0,
                oneDConfirmationMode = OneDConfirmationMode.valueOf(parcel.readString()!!),
                formats = mutableListOf<BarcodeFormat>().also { list ->
                    val size = parcel.readInt()
                    // The list is stored as a count followed by one name per entry. For example, a
                    // count of 2 makes this loop run for i = 0 and 1. A count of 0 gives the empty
                    // range 0..-1, so nothing is read.
                    for (i in 0..size - 1) {
                        list.add(BarcodeFormat.valueOf(parcel.readString()!!))
                    }
                }
            )
        }

        /**
         * Required by Parcelable.Creator. The returned array holds only nulls, for the framework
         * to fill.
         */
        override fun newArray(size: Int): Array<BarcodeFormatCommonConfiguration?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Each key that is absent gets the same default as the primary constructor. A key that is
     * present but holds null, or a value of the wrong type, makes its cast throw. Numbers are cast
     * to Number first, so an integer such as 1 for minimumSizeScore becomes 1.0, and a double for
     * an Int field is truncated. Enums are read through fromJson here, not valueOf.
     */
    constructor(
            source: Map<String, Any?>
    ) : this(
            regexFilter = if (source.containsKey("regexFilter")) source["regexFilter"] as String else "",
            minimumSizeScore = if (source.containsKey("minimumSizeScore")) (source["minimumSizeScore"] as Number).toDouble() else 0.0,
            addAdditionalQuietZone = if (source.containsKey("addAdditionalQuietZone")) source["addAdditionalQuietZone"] as Boolean else false,
            minimum1DQuietZoneSize = if (source.containsKey("minimum1DQuietZoneSize")) (source["minimum1DQuietZoneSize"] as Number).toInt() else 6,
            minimumNumberOfRequiredFramesWithEqualRecognitionResult = if (source.containsKey("minimumNumberOfRequiredFramesWithEqualRecognitionResult")) (source["minimumNumberOfRequiredFramesWithEqualRecognitionResult"] as Number).toInt() else 1,
            stripCheckDigits = if (source.containsKey("stripCheckDigits")) source["stripCheckDigits"] as Boolean else false,
            minimumTextLength = if (source.containsKey("minimumTextLength")) (source["minimumTextLength"] as Number).toInt() else 1,
            maximumTextLength = if (source.containsKey("maximumTextLength")) (source["maximumTextLength"] as Number).toInt() else 0,
            gs1Handling = if (source.containsKey("gs1Handling")) Gs1Handling.fromJson(source["gs1Handling"] as String) else Gs1Handling.PARSE,
            strictMode = if (source.containsKey("strictMode")) source["strictMode"] as Boolean else true,
            oneDConfirmationMode = if (source.containsKey("oneDConfirmationMode")) OneDConfirmationMode.fromJson(source["oneDConfirmationMode"] as String) else OneDConfirmationMode.THOROUGH,
            formats = if (source.containsKey("formats")) (source["formats"] as List<Any?>).map { BarcodeFormat.fromJson(it as String) }.toMutableList() else listOf(
                    BarcodeFormat.AZTEC,
                    BarcodeFormat.CODABAR,
                    BarcodeFormat.CODE_39,
                    BarcodeFormat.CODE_93,
                    BarcodeFormat.CODE_128,
                    BarcodeFormat.DATA_MATRIX,
                    BarcodeFormat.DATABAR,
                    BarcodeFormat.DATABAR_EXPANDED,
                    BarcodeFormat.DATABAR_LIMITED,
                    BarcodeFormat.EAN_13,
                    BarcodeFormat.EAN_8,
                    BarcodeFormat.ITF,
                    BarcodeFormat.PDF_417,
                    BarcodeFormat.QR_CODE,
                    BarcodeFormat.UPC_A,
                    BarcodeFormat.UPC_E
            )
    )

    /**
     * Converts the JSONObject with toMap, then applies the same key handling and defaults as the
     * map constructor.
     */
    constructor(
            json: JSONObject
    ) : this(
            json.toMap()
    )


    /**
     * copy alone would share the formats list between both objects. map builds a new list, so
     * replacing elements in one list does not affect the other.
     */
    override fun clone(): BarcodeFormatCommonConfiguration = this.copy(
        formats = this.formats.map { it }
    )

    /**
     * Writes every field under the same key the map constructor reads. Enums go through toJson,
     * matching the fromJson calls used when reading.
     */
    override fun toJson(config: ToJsonConfiguration): JSONObject {
        val jsonEntry = JSONObject()
        jsonEntry.put("_type", "BarcodeFormatCommonConfiguration")
        jsonEntry.put("regexFilter", regexFilter)
        jsonEntry.put("minimumSizeScore", minimumSizeScore)
        jsonEntry.put("addAdditionalQuietZone", addAdditionalQuietZone)
        jsonEntry.put("minimum1DQuietZoneSize", minimum1DQuietZoneSize)
        jsonEntry.put("minimumNumberOfRequiredFramesWithEqualRecognitionResult", minimumNumberOfRequiredFramesWithEqualRecognitionResult)
        jsonEntry.put("stripCheckDigits", stripCheckDigits)
        jsonEntry.put("minimumTextLength", minimumTextLength)
        jsonEntry.put("maximumTextLength", maximumTextLength)
        jsonEntry.put("gs1Handling", gs1Handling.toJson())
        jsonEntry.put("strictMode", strictMode)
        jsonEntry.put("oneDConfirmationMode", oneDConfirmationMode.toJson())
        // Each format becomes one string element of the array, kept in list order.
        jsonEntry.put("formats", JSONArray().apply {
            formats.forEach { put(it.toJson()) }
        })
        return jsonEntry
    }

    /**
     * Zero means the parcel contains no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Field order and encoding here must match createFromParcel exactly. Adding, removing or
     * reordering a write without the same change there shifts every later read. Booleans are
     * written as 1 or 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(regexFilter)
        dest.writeDouble(minimumSizeScore)
        dest.writeInt(if (addAdditionalQuietZone) 1 else 0)
        dest.writeInt(minimum1DQuietZoneSize)
        dest.writeInt(minimumNumberOfRequiredFramesWithEqualRecognitionResult)
        dest.writeInt(if (stripCheckDigits) 1 else 0)
        dest.writeInt(minimumTextLength)
        dest.writeInt(maximumTextLength)
        // Enums are written by name, which createFromParcel turns back into a constant with
        // valueOf.
        dest.writeString(gs1Handling.name)
        dest.writeInt(if (strictMode) 1 else 0)
        dest.writeString(oneDConfirmationMode.name)
        // The count goes first so createFromParcel knows how many name strings to read after it.
        dest.writeInt(formats.size)
        formats.forEach { dest.writeString(it.name) }
    }

}
