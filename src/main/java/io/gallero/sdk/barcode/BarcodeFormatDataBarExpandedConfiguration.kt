/*
 * Holds the GS1 DataBar Expanded recognizer settings and converts them between a string-keyed map
 * or JSONObject, a JSONObject built by toJson, and an Android Parcel. The map constructor falls
 * back to the primary constructor's defaults for absent keys. The Parcel path writes and reads
 * fields in one fixed order. clone passes each constructor value into a new instance.
 */
package io.gallero.sdk.barcode

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

/**
 * GS1 DataBar Expanded
 */
data class BarcodeFormatDataBarExpandedConfiguration(
    override var regexFilter: String = "",
    override var minimumSizeScore: Double = 0.0,
    override var addAdditionalQuietZone: Boolean = false,
    override var minimum1DQuietZoneSize: Int = 6,
    override var minimumNumberOfRequiredFramesWithEqualRecognitionResult: Int = 1,
    override var oneDConfirmationMode: OneDConfirmationMode = OneDConfirmationMode.THOROUGH,

    var gs1Handling: Gs1Handling = Gs1Handling.PARSE

) : BarcodeFormatOneDConfigurationBase(),
    Parcelable {
    override val _type: String = "BarcodeFormatDataBarExpandedConfiguration"

    /**
     * Only an absent key gets its default; a key present with a null value fails the non-null cast
     * and throws. Numbers go through Number, so an Int 3 for minimumSizeScore becomes 3.0, and a
     * Double 6.7 for minimum1DQuietZoneSize is truncated to 6.
     */
    constructor(source: Map<String, Any?>) : this(
        regexFilter = if (source.containsKey("regexFilter")) source["regexFilter"] as String else "",
        minimumSizeScore = if (source.containsKey("minimumSizeScore")) (source["minimumSizeScore"] as Number).toDouble() else 0.0,
        addAdditionalQuietZone = if (source.containsKey("addAdditionalQuietZone")) source["addAdditionalQuietZone"] as Boolean else false,
        minimum1DQuietZoneSize = if (source.containsKey("minimum1DQuietZoneSize")) (source["minimum1DQuietZoneSize"] as Number).toInt() else 6,
        minimumNumberOfRequiredFramesWithEqualRecognitionResult = if (source.containsKey("minimumNumberOfRequiredFramesWithEqualRecognitionResult")) (source["minimumNumberOfRequiredFramesWithEqualRecognitionResult"] as Number).toInt() else 1,
        oneDConfirmationMode = if (source.containsKey("oneDConfirmationMode")) OneDConfirmationMode.fromJson(source["oneDConfirmationMode"] as String) else OneDConfirmationMode.THOROUGH,

        gs1Handling = if (source.containsKey("gs1Handling")) Gs1Handling.fromJson(source["gs1Handling"] as String) else Gs1Handling.PARSE
    )

    /**
     * Delegates to the map constructor, so the same defaults and cast rules apply to each JSON
     * key.
     */
    constructor(json: JSONObject) : this(json.toMap())

    public override fun clone(): BarcodeFormatDataBarExpandedConfiguration = BarcodeFormatDataBarExpandedConfiguration(
        regexFilter, minimumSizeScore, addAdditionalQuietZone, minimum1DQuietZoneSize, minimumNumberOfRequiredFramesWithEqualRecognitionResult, oneDConfirmationMode,

        gs1Handling)

    override fun toJson(config: ToJsonConfiguration): JSONObject = JsonEntries.createJsonEntry(config,
        "config", "_type", "BarcodeFormatDataBarExpandedConfiguration"
    ).apply {
        this.put("regexFilter", regexFilter)
        this.put("minimumSizeScore", minimumSizeScore)
        this.put("addAdditionalQuietZone", addAdditionalQuietZone)
        this.put("minimum1DQuietZoneSize", minimum1DQuietZoneSize)
        this.put("minimumNumberOfRequiredFramesWithEqualRecognitionResult", minimumNumberOfRequiredFramesWithEqualRecognitionResult)
        // Enums are written in their toJson form, which the map constructor reads back through
        // fromJson.
        this.put("oneDConfirmationMode", oneDConfirmationMode.toJson())

        this.put("gs1Handling", gs1Handling.toJson())
    }

    /**
     * Zero declares that the parcel carries no file descriptors.
     */
    override fun describeContents(): Int = 0

    /**
     * The write order here must match the read order in Creator.createFromParcel, because a Parcel
     * has no field names.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(regexFilter)
        dest.writeDouble(minimumSizeScore)
        // The Boolean is stored as 1 or 0, and the reader treats any nonzero value as true.
        dest.writeInt(if (addAdditionalQuietZone) 1 else 0)
        dest.writeInt(minimum1DQuietZoneSize)
        dest.writeInt(minimumNumberOfRequiredFramesWithEqualRecognitionResult)
        // Enums are stored by constant name and restored with valueOf, which throws
        // IllegalArgumentException for a name that is not a constant.
        dest.writeString(oneDConfirmationMode.name)

        dest.writeString(gs1Handling.name)
    }

    class Creator : Parcelable.Creator<BarcodeFormatDataBarExpandedConfiguration> {
        /**
         * Each string read uses !!, so a null string in the parcel throws instead of falling back
         * to a default.
         */
        override fun createFromParcel(parcel: Parcel): BarcodeFormatDataBarExpandedConfiguration = BarcodeFormatDataBarExpandedConfiguration(
            regexFilter = parcel.readString()!!,
            minimumSizeScore = parcel.readDouble(),
            addAdditionalQuietZone = parcel.readInt() != 0,
            minimum1DQuietZoneSize = parcel.readInt(),
            minimumNumberOfRequiredFramesWithEqualRecognitionResult = parcel.readInt(),
            oneDConfirmationMode = OneDConfirmationMode.valueOf(parcel.readString()!!),

            gs1Handling = Gs1Handling.valueOf(parcel.readString()!!)
        )

        override fun newArray(size: Int): Array<BarcodeFormatDataBarExpandedConfiguration?> = arrayOfNulls(size)
    }

    companion object {
        /**
         * JvmStatic lets Java callers use default() as a static method; it returns the same values
         * as the no-argument constructor.
         */
        @JvmStatic
        fun default(): BarcodeFormatDataBarExpandedConfiguration = BarcodeFormatDataBarExpandedConfiguration()

        /**
         * Android looks up a static field named CREATOR when unparcelling; JvmField exposes this
         * property as that field.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<BarcodeFormatDataBarExpandedConfiguration> = Creator()
    }

}
