/*
 * Holds the recognition settings for one barcode format: the shared one-dimensional options it
 * overrides from its base class, plus check-digit stripping, text length bounds and a checksum
 * switch. Instances are built from a map or JSONObject, written back to JSON, copied with clone,
 * or passed through an Android Parcel. The defaults appear in the primary constructor, the map
 * constructor and the ordered Parcel reads and writes, so a new field must be added consistently
 * in all of them.
 */
package io.gallero.sdk.barcode

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONException
import org.json.JSONObject

data class BarcodeFormatCode11Configuration(
    override var regexFilter: String = "",
    override var minimumSizeScore: Double = 0.0,
    override var addAdditionalQuietZone: Boolean = false,
    override var minimum1DQuietZoneSize: Int = 6,
    override var minimumNumberOfRequiredFramesWithEqualRecognitionResult: Int = 1,
    override var oneDConfirmationMode: OneDConfirmationMode = OneDConfirmationMode.THOROUGH,

    var stripCheckDigits: Boolean = false,
    var minimumTextLength: Int = 1,
    var maximumTextLength: Int = 0,
    var checksum: Boolean = true,
) : BarcodeFormatOneDConfigurationBase(), Parcelable {
    /**
     * Written as the first key of toJson output; the map constructor does not read it.
     */
    override val _type = "BarcodeFormatCode11Configuration"

    /**
     * A missing key gets the same default as the primary constructor. A present key with a null or
     * wrongly typed value throws during the cast. Numeric keys accept any Number, so 6.0 becomes 6
     * through toInt and 0.5 becomes 0.
     */
    constructor(source: Map<String, Any?>) : this(
        regexFilter = if (source.contains("regexFilter")) source["regexFilter"] as String else "",
        minimumSizeScore = if (source.contains("minimumSizeScore")) (source["minimumSizeScore"] as Number).toDouble() else 0.0,
        addAdditionalQuietZone = if (source.contains("addAdditionalQuietZone")) source["addAdditionalQuietZone"] as Boolean else false,
        minimum1DQuietZoneSize = if (source.contains("minimum1DQuietZoneSize")) (source["minimum1DQuietZoneSize"] as Number).toInt() else 6,
        minimumNumberOfRequiredFramesWithEqualRecognitionResult = if (source.contains("minimumNumberOfRequiredFramesWithEqualRecognitionResult")) (source["minimumNumberOfRequiredFramesWithEqualRecognitionResult"] as Number).toInt() else 1,
        oneDConfirmationMode = if (source.contains("oneDConfirmationMode")) OneDConfirmationMode.fromJson(source["oneDConfirmationMode"] as String) else OneDConfirmationMode.THOROUGH,

        stripCheckDigits = if (source.contains("stripCheckDigits")) source["stripCheckDigits"] as Boolean else false,
        minimumTextLength = if (source.contains("minimumTextLength")) (source["minimumTextLength"] as Number).toInt() else 1,
        maximumTextLength = if (source.contains("maximumTextLength")) (source["maximumTextLength"] as Number).toInt() else 0,
        checksum = if (source.contains("checksum")) source["checksum"] as Boolean else true,
    )

    /**
     * Delegates to the map constructor, so JSON input gets the same defaults and casts.
     */
    constructor(json: JSONObject) : this(source = json.toMap())

    /**
     * Arguments are positional and must follow the primary constructor's parameter order. Every
     * field is a primitive, String or enum, so the copy shares no mutable state.
     */
    override fun clone(): BarcodeFormatCode11Configuration {
        return BarcodeFormatCode11Configuration(
            regexFilter,
            minimumSizeScore,
            addAdditionalQuietZone,
            minimum1DQuietZoneSize,
            minimumNumberOfRequiredFramesWithEqualRecognitionResult,
            oneDConfirmationMode,

            stripCheckDigits,
            minimumTextLength,
            maximumTextLength,
            checksum,
        )
    }

    /**
     * Uses the same keys the map constructor reads, so passing this output to the JSONObject
     * constructor yields equal field values.
     */
    @Throws(JSONException::class)
    override fun toJson(config: ToJsonConfiguration): JSONObject =
        JSONObject().apply {
            put("_type", _type)
            put("regexFilter", regexFilter)
            put("minimumSizeScore", minimumSizeScore)
            put("addAdditionalQuietZone", addAdditionalQuietZone)
            put("minimum1DQuietZoneSize", minimum1DQuietZoneSize)
            put("minimumNumberOfRequiredFramesWithEqualRecognitionResult", minimumNumberOfRequiredFramesWithEqualRecognitionResult)
            // Encoded with the enum's toJson, paired with fromJson on input. The Parcel path uses
            // name and valueOf instead.
            put("oneDConfirmationMode", oneDConfirmationMode.toJson())

            put("stripCheckDigits", stripCheckDigits)
            put("minimumTextLength", minimumTextLength)
            put("maximumTextLength", maximumTextLength)
            put("checksum", checksum)
        }

    companion object {
        /**
         * Same as calling the no-argument constructor.
         */
        @JvmStatic
        fun default() = BarcodeFormatCode11Configuration()

        @JvmField
        val CREATOR = object : Parcelable.Creator<BarcodeFormatCode11Configuration> {
            // Reads must follow the exact order and types used in writeToParcel, or every later
            // field is misread. Booleans arrive as ints, where any nonzero value means true.
            override fun createFromParcel(source: Parcel) = BarcodeFormatCode11Configuration().apply {
                regexFilter = source.readString()!!
                minimumSizeScore = source.readDouble()
                addAdditionalQuietZone = source.readInt() != 0
                minimum1DQuietZoneSize = source.readInt()
                minimumNumberOfRequiredFramesWithEqualRecognitionResult = source.readInt()
                oneDConfirmationMode = OneDConfirmationMode.valueOf(source.readString()!!)

                stripCheckDigits = source.readInt() != 0
                minimumTextLength = source.readInt()
                maximumTextLength = source.readInt()
                checksum = source.readInt() != 0
            }

            override fun newArray(size: Int): Array<out BarcodeFormatCode11Configuration?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    /**
     * Writes in the order that createFromParcel expects. Booleans are written as 1 or 0 because
     * only int and double writes are used here.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        writeString(regexFilter)
        writeDouble(minimumSizeScore)
        writeInt((if (addAdditionalQuietZone) 1 else 0))
        writeInt(minimum1DQuietZoneSize)
        writeInt(minimumNumberOfRequiredFramesWithEqualRecognitionResult)
        writeString(oneDConfirmationMode.name)

        writeInt((if (stripCheckDigits) 1 else 0))
        writeInt(minimumTextLength)
        writeInt(maximumTextLength)
        writeInt((if (checksum) 1 else 0))

    }
}
