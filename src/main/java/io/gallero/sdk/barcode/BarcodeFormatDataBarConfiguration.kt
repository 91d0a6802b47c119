package io.gallero.sdk.barcode

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Configuration that applies to a 1D barcode of type DataBar.
 */
@Parcelize
data class BarcodeFormatDataBarConfiguration (
    /**
     * A regular expression to filter the barcode content.
     */
    override var regexFilter: String = "",

    /**
     * A score between 0 and 1 measuring the required size of the barcode.
     * This is a way to ignore barcodes with unrealistic sizes in the frame.
     */
    override var minimumSizeScore: Double = 0.0,

    /**
     * Determines if the engine will include an additional quiet zone at both ends of the scan line during recognition.
     */
    override var addAdditionalQuietZone: Boolean = false,

    /**
     * The minimum quiet zone size, measured in the barcode's module size.
     */
    override var minimum1DQuietZoneSize: Int = 6,

    /**
     * The number of frames with the same recognition result required for successful recognition.
     */
    override var minimumNumberOfRequiredFramesWithEqualRecognitionResult: Int = 1,

    /**
     * Confirmation mode used for 1D barcodes.
     */
    override var oneDConfirmationMode: OneDConfirmationMode = OneDConfirmationMode.THOROUGH,

    /**
     * How GS1 content of the barcode is handled.
     */
    var gs1Handling: Gs1Handling = Gs1Handling.PARSE

) : BarcodeFormatOneDConfigurationBase(), Parcelable {
    /**
     * This value is fixed per class and is never parceled.
     */
    @IgnoredOnParcel
    override val _type = "BarcodeFormatDataBarConfiguration"

    /**
     * Absent keys fall back to the same defaults as the primary constructor, so a partial map is
     * fine. A key that is present but holds null or the wrong type makes the cast throw.
     */
    constructor(source: Map<String, Any?>) : this(
        regexFilter = if (source.containsKey("regexFilter")) {
            source["regexFilter"] as String
        } else {
            ""
        },
        minimumSizeScore = if (source.containsKey("minimumSizeScore")) {
            (source["minimumSizeScore"] as Number).toDouble()
        } else {
            0.0
        },
        addAdditionalQuietZone = if (source.containsKey("addAdditionalQuietZone")) {
            source["addAdditionalQuietZone"] as Boolean
        } else {
            false
        },
        minimum1DQuietZoneSize = if (source.containsKey("minimum1DQuietZoneSize")) {
            (source["minimum1DQuietZoneSize"] as Number).toInt()
        } else {
            6
        },
        minimumNumberOfRequiredFramesWithEqualRecognitionResult =
            if (source.containsKey("minimumNumberOfRequiredFramesWithEqualRecognitionResult")) {
                (source["minimumNumberOfRequiredFramesWithEqualRecognitionResult"] as Number).toInt()
            } else {
                1
            },
        oneDConfirmationMode = if (source.containsKey("oneDConfirmationMode")) {
            OneDConfirmationMode.fromJson(source["oneDConfirmationMode"] as String)
        } else {
            OneDConfirmationMode.THOROUGH
        },
        gs1Handling = if (source.containsKey("gs1Handling")) {
            Gs1Handling.fromJson(source["gs1Handling"] as String)
        } else {
            Gs1Handling.PARSE
        }
    )

    /**
     * This converts the object to a map and reuses the map constructor's defaults and casts.
     */
    constructor(json: JSONObject) : this(json.toMap())

    override fun toJson(config: ToJsonConfiguration) : JSONObject {

        val json = JSONObject()
        // The "_type" key tells readers which configuration subclass the object is. The map
        // constructor ignores it.
        json.put("_type", _type)
        json.put("regexFilter", regexFilter)
        json.put("minimumSizeScore", minimumSizeScore)
        json.put("addAdditionalQuietZone", addAdditionalQuietZone)
        json.put("minimum1DQuietZoneSize", minimum1DQuietZoneSize)
        json.put("minimumNumberOfRequiredFramesWithEqualRecognitionResult",
            minimumNumberOfRequiredFramesWithEqualRecognitionResult)
        // Enums are written through toJson so that the map constructor can read them back with
        // fromJson.
        json.put("oneDConfirmationMode", oneDConfirmationMode.toJson())
        json.put("gs1Handling", gs1Handling.toJson())

        return json
    }

    /**
     * Arguments are positional and must follow the primary constructor's parameter order. Every
     * field is a String, primitive or enum value, so this yields a separate instance whose changes
     * do not affect the source.
     */
    override fun clone(): BarcodeFormatDataBarConfiguration =
        BarcodeFormatDataBarConfiguration(
            regexFilter,
            minimumSizeScore,
            addAdditionalQuietZone,
            minimum1DQuietZoneSize,
            minimumNumberOfRequiredFramesWithEqualRecognitionResult,
            oneDConfirmationMode,
            gs1Handling)

    companion object {
        /**
         * Creates a configuration with all default values.
         */
        @JvmStatic
        fun default_(): BarcodeFormatDataBarConfiguration = BarcodeFormatDataBarConfiguration()
    }
}
