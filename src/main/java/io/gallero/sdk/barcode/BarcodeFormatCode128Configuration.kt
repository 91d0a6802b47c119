/*
 * Holds the scanning options for Code 128 barcodes and converts them between a key-value map, JSON
 * and an Android Parcel. Values can come from a map, or from a JSONObject that is first turned
 * into a map. Missing keys fall back to the same defaults as the primary constructor. toJson
 * writes each field under the key the map constructor reads, plus a "_type" tag. writeToParcel and
 * CREATOR must handle the fields in the same order, so that parcelling a configuration and reading
 * it back gives an equal object.
 */
package io.gallero.sdk.barcode

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONException
import org.json.JSONObject

/**
 * The first six properties override the shared one-dimensional barcode base; the last four are
 * specific to this format.
 */
data class BarcodeFormatCode128Configuration(
    override var regexFilter: String = "",
    override var minimumSizeScore: Double = 0.0,
    override var addAdditionalQuietZone: Boolean = false,
    override var minimum1DQuietZoneSize: Int = 6,
    override var minimumNumberOfRequiredFramesWithEqualRecognitionResult: Int = 1,
    override var oneDConfirmationMode: OneDConfirmationMode = OneDConfirmationMode.THOROUGH,
    var gs1Handling: Gs1Handling = Gs1Handling.PARSE,
    var minimumTextLength: Int = 1,
    var maximumTextLength: Int = 0,
    var enableOneDBlurScanner: Boolean = true
) : BarcodeFormatOneDConfigurationBase(), Parcelable {

    /**
     * A key that is absent gets its default. A key that is present with null or with a value of
     * another type makes the cast throw. Numeric keys accept any Number, so 7.9 for
     * minimumTextLength becomes 7 through toInt.
     */
    constructor(source: Map<String, Any?>) :
        this (
            if (source.containsKey("regexFilter")) source["regexFilter"] as String else "",
            if (source.containsKey("minimumSizeScore")) (source["minimumSizeScore"] as Number).toDouble() else 0.0,
            if (source.containsKey("addAdditionalQuietZone")) source["addAdditionalQuietZone"] as Boolean else false,
            if (source.containsKey("minimum1DQuietZoneSize")) (source["minimum1DQuietZoneSize"] as Number).toInt() else 6,
            if (source.containsKey("minimumNumberOfRequiredFramesWithEqualRecognitionResult")) (source["minimumNumberOfRequiredFramesWithEqualRecognitionResult"] as Number).toInt() else 1,
            if (source.containsKey("oneDConfirmationMode")) OneDConfirmationMode.fromJson(source["oneDConfirmationMode"] as String) else OneDConfirmationMode.THOROUGH,
            if (source.containsKey("gs1Handling")) Gs1Handling.fromJson(source["gs1Handling"] as String) else Gs1Handling.PARSE,
            if (source.containsKey("minimumTextLength")) (source["minimumTextLength"] as Number).toInt() else 1,
            if (source.containsKey("maximumTextLength")) (source["maximumTextLength"] as Number).toInt() else 0,
            if (source.containsKey("enableOneDBlurScanner")) source["enableOneDBlurScanner"] as Boolean else true
        )

    /**
     * Goes through the map constructor, so JSON input follows the same default and cast rules.
     */
    constructor(json: JSONObject) : this(json.toMap())

    @Throws(JSONException::class)
    override fun toJson(config: ToJsonConfiguration): JSONObject {
        val json = JSONObject()
        // The map constructor never reads "_type", so this tag only marks the output.
        json.put("_type", "BarcodeFormatCode128Configuration")
        json.put("regexFilter", regexFilter)
        json.put("minimumSizeScore", minimumSizeScore)
        json.put("addAdditionalQuietZone", addAdditionalQuietZone)
        json.put("minimum1DQuietZoneSize", minimum1DQuietZoneSize)
        json.put("minimumNumberOfRequiredFramesWithEqualRecognitionResult", minimumNumberOfRequiredFramesWithEqualRecognitionResult)
        // Enums use toJson and fromJson in JSON but their Kotlin name and valueOf in parcels, so
        // the two encodings must not be mixed.
        json.put("oneDConfirmationMode", oneDConfirmationMode.toJson())
        json.put("gs1Handling", gs1Handling.toJson())
        json.put("minimumTextLength", minimumTextLength)
        json.put("maximumTextLength", maximumTextLength)
        json.put("enableOneDBlurScanner", enableOneDBlurScanner)
        return json
    }

    /**
     * Builds a new instance from the ten current values, so later assignments to the clone's var
     * properties leave this object unchanged.
     */
    override fun clone(): BarcodeFormatCode128Configuration {
        return BarcodeFormatCode128Configuration(
            regexFilter,
            minimumSizeScore,
            addAdditionalQuietZone,
            minimum1DQuietZoneSize,
            minimumNumberOfRequiredFramesWithEqualRecognitionResult,
            oneDConfirmationMode,
            gs1Handling,
            minimumTextLength,
            maximumTextLength,
            enableOneDBlurScanner
        )
    }

    /**
     * Matches the "_type" value written by toJson.
     */
    override val _type: String = "BarcodeFormatCode128Configuration"

    companion object {
        @JvmStatic
        fun default() = BarcodeFormatCode128Configuration()

        @JvmField
        val CREATOR: Parcelable.Creator<BarcodeFormatCode128Configuration> = object : Parcelable.Creator<BarcodeFormatCode128Configuration> {

            // Reads values in exactly the order writeToParcel writes them. Any nonzero int becomes
            // true. Enum names that don't match make valueOf throw, and a null string makes the !!
            // operator throw.
            override fun createFromParcel(parcel: Parcel): BarcodeFormatCode128Configuration =
                BarcodeFormatCode128Configuration(
                    regexFilter = parcel.readString()!!,
                    minimumSizeScore = parcel.readDouble(),
                    addAdditionalQuietZone = parcel.readInt() != 0,
                    minimum1DQuietZoneSize = parcel.readInt(),
                    minimumNumberOfRequiredFramesWithEqualRecognitionResult = parcel.readInt(),
                    oneDConfirmationMode = OneDConfirmationMode.valueOf(parcel.readString()!!),
                    gs1Handling = Gs1Handling.valueOf(parcel.readString()!!),
                    minimumTextLength = parcel.readInt(),
                    maximumTextLength = parcel.readInt(),
                    enableOneDBlurScanner = parcel.readInt() != 0
                )

            override fun newArray(size: Int): Array<BarcodeFormatCode128Configuration?> =
                arrayOfNulls(size)
        }
    }

    /**
     * Returns 0 because the parcel holds only strings, doubles and ints, with no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes ten values whose order createFromParcel depends on, so adding or reordering a field
     * means changing both methods together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.regexFilter)
        dest.writeDouble(this.minimumSizeScore)
        dest.writeInt(if (this.addAdditionalQuietZone) 1 else 0)
        dest.writeInt(this.minimum1DQuietZoneSize)
        dest.writeInt(this.minimumNumberOfRequiredFramesWithEqualRecognitionResult)
        dest.writeString(this.oneDConfirmationMode.name)
        dest.writeString(this.gs1Handling.name)
        dest.writeInt(this.minimumTextLength)
        dest.writeInt(this.maximumTextLength)
        dest.writeInt(if (this.enableOneDBlurScanner) 1 else 0)
    }

}
