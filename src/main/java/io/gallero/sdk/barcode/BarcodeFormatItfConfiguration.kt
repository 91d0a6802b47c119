/*
 * Holds the settings for scanning ITF barcodes, on top of the shared 1D barcode base, and moves
 * them between several forms. A settings object can be built from a key/value map or a JSONObject,
 * copied with clone, sent through an Android Parcel, compared and hashed field by field, and
 * written back to JSON with a "_type" tag. The map constructor and toJson use the same keys.
 * writeToParcel and CREATOR must handle the fields in the same order, because a Parcel holds no
 * field names.
 */
package io.gallero.sdk.barcode

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONException
import org.json.JSONObject

/**
 * ITF barcode scanning configuration.
 */
data class BarcodeFormatItfConfiguration(
    /**
     * An (optional) regular expression to filter barcode scanning results.
     *
     * The default value is an empty string.
     */
    override var regexFilter: String = "",

    /**
     * A minimum size score to filter barcode scanning results.
     *
     * The default value is 0.
     */
    override var minimumSizeScore: Double = 0.0,

    /**
     * Indicates whether additional left and right quiet zones (scan area margins) shall be added to the scanned barcode images.
     *
     * The default value is `false`.
     */
    override var addAdditionalQuietZone: Boolean = false,

    /**
     * The minimum size of the left and right margins to the barcode.
     *
     * The default value is `6`.
     */
    override var minimum1DQuietZoneSize: Int = 6,

    /**
     * The minimum number of frames with matching scanning results
     * for the scanning result to be confirmed and delivered.
     *
     * The default value is `1`.
     */
    override var minimumNumberOfRequiredFramesWithEqualRecognitionResult: Int = 1,

    /**
     * 1D Barcode scanning confirmation mode.
     *
     * The default value is 'THOROUGH'.
     */
    override var oneDConfirmationMode: OneDConfirmationMode = OneDConfirmationMode.THOROUGH,

    /**
     * The minimum number of characters a barcode string must contain.
     *
     * The default value is `1`.
     */
    var minimumTextLength: Int = 1,

    /**
     * The maximum number of characters a barcode string may contain.
     *
     * The default value is `0`.
     */
    var maximumTextLength: Int = 0,

    /**
     * Indicates whether a specific 1D barcode image blur detector shall be enabled as part of the barcode scanning process.
     *
     * The default value is `true`.
     */
    var enableOneDBlurScanner: Boolean = true
) : BarcodeFormatOneDConfigurationBase(), Parcelable {

    /**
     * A missing key falls back to the same default as the primary constructor. A key that is
     * present is cast directly, so a null or mistyped value throws instead of falling back.
     * Numeric values go through Number, so any boxed number type is accepted. For example, a
     * minimumSizeScore of Integer 1 becomes 1.0, and a minimum1DQuietZoneSize of 6.7 is cut down
     * to 6 by toInt.
     */
    constructor(source: Map<String, Any?>) : this(
        if (source.containsKey("regexFilter")) source["regexFilter"] as String else "",
        if (source.containsKey("minimumSizeScore")) (source["minimumSizeScore"] as Number).toDouble() else 0.0,
        if (source.containsKey("addAdditionalQuietZone")) source["addAdditionalQuietZone"] as Boolean else false,
        if (source.containsKey("minimum1DQuietZoneSize")) (source["minimum1DQuietZoneSize"] as Number).toInt() else 6,
        if (source.containsKey("minimumNumberOfRequiredFramesWithEqualRecognitionResult")) (source["minimumNumberOfRequiredFramesWithEqualRecognitionResult"] as Number).toInt() else 1,
        if (source.containsKey("oneDConfirmationMode")) OneDConfirmationMode.fromJson(source["oneDConfirmationMode"] as String) else OneDConfirmationMode.THOROUGH,
        if (source.containsKey("minimumTextLength")) (source["minimumTextLength"] as Number).toInt() else 1,
        if (source.containsKey("maximumTextLength")) (source["maximumTextLength"] as Number).toInt() else 0,
        if (source.containsKey("enableOneDBlurScanner")) source["enableOneDBlurScanner"] as Boolean else true
    )

    /**
     * The JSON is first turned into a map by toMap and then handled by the map constructor, so the
     * defaults and casting rules there apply.
     */
    constructor(json: JSONObject) : this(json.toMap())

    /**
     * Builds a new instance from the current property values. Reassigning a var on the copy does
     * not change the original.
     */
    override fun clone(): BarcodeFormatItfConfiguration =
        BarcodeFormatItfConfiguration(
            regexFilter = regexFilter,
            minimumSizeScore = minimumSizeScore,
            addAdditionalQuietZone = addAdditionalQuietZone,
            minimum1DQuietZoneSize = minimum1DQuietZoneSize,
            minimumNumberOfRequiredFramesWithEqualRecognitionResult = minimumNumberOfRequiredFramesWithEqualRecognitionResult,
            oneDConfirmationMode = oneDConfirmationMode,
            minimumTextLength = minimumTextLength,
            maximumTextLength = maximumTextLength,
            enableOneDBlurScanner = enableOneDBlurScanner
        )

    companion object {

        // Same as the no-argument constructor, so every property has its documented default.
        @JvmStatic
        fun default(): BarcodeFormatItfConfiguration =
            BarcodeFormatItfConfiguration()

        // Reads the values in exactly the order writeToParcel writes them: string, double, flag,
        // two ints, enum name, two ints, flag. Reordering or adding a field on one side only
        // shifts every later read. A flag is true for any nonzero int. readString()!! throws if no
        // string is stored. valueOf throws IllegalArgumentException when the stored name matches
        // no OneDConfirmationMode constant.
        @JvmField
        val CREATOR: Parcelable.Creator<BarcodeFormatItfConfiguration> =
            object : Parcelable.Creator<BarcodeFormatItfConfiguration> {
                override fun createFromParcel(parcel: Parcel): BarcodeFormatItfConfiguration =
                    BarcodeFormatItfConfiguration(
                        parcel.readString()!!,
                        parcel.readDouble(),
                        parcel.readInt() != 0,
                        parcel.readInt(),
                        parcel.readInt(),
                        OneDConfirmationMode.valueOf(parcel.readString()!!),
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readInt() != 0
                    )
                // Returns an array of nulls for the Parcelable framework to fill in.
                override fun newArray(size: Int): Array<BarcodeFormatItfConfiguration?> =
                    arrayOfNulls(size)
            }
    }

    /**
     * Written as the "_type" value in toJson. Its spelling, "ITF", differs from the class name, so
     * keep the string as it is wherever it is matched.
     */
    override val _type: String = "BarcodeFormatITFConfiguration"

    /**
     * Zero means the parcel carries no special objects such as file descriptors.
     */
    override fun describeContents(): Int = 0

    /**
     * Each Boolean is stored as the int 1 or 0, and the enum is stored by its constant name. The
     * order of these writes is the format that CREATOR reads back.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(regexFilter)
        dest.writeDouble(minimumSizeScore)
        dest.writeInt(if (addAdditionalQuietZone) 1 else 0)
        dest.writeInt(minimum1DQuietZoneSize)
        dest.writeInt(minimumNumberOfRequiredFramesWithEqualRecognitionResult)
        dest.writeString(oneDConfirmationMode.name)
        dest.writeInt(minimumTextLength)
        dest.writeInt(maximumTextLength)
        dest.writeInt(if (enableOneDBlurScanner) 1 else 0)
    }

    /**
     * Folds the fields in declaration order as result = 31 * result + field.hashCode(), starting
     * from regexFilter. With only the first two fields, that would be 31 * regexFilter.hashCode()
     * + minimumSizeScore.hashCode(). It covers the same fields as equals, so equal objects get
     * equal hashes.
     */
    override fun hashCode(): Int =
        (31 *
                (31 *
                        (31 *
                                (31 *
                                        (31 *
                                                (31 *
                                                        (31 *
                                                                (31 * regexFilter.hashCode()
                                                                        + minimumSizeScore.hashCode())
                                                                + addAdditionalQuietZone.hashCode())
                                                        + minimum1DQuietZoneSize.hashCode())
                                                + minimumNumberOfRequiredFramesWithEqualRecognitionResult.hashCode())
                                        + oneDConfirmationMode.hashCode())
                                + minimumTextLength.hashCode())
                        + maximumTextLength.hashCode())
                + enableOneDBlurScanner.hashCode())

    /**
     * Matches only instances of this class. minimumSizeScore is compared with compareTo instead of
     * ==, so NaN equals NaN and 0.0 differs from -0.0. That matches the bit-based Double.hashCode
     * used in hashCode.
     */
    override fun equals(other: Any?): Boolean =
        when {
            this === other -> true
            other !is BarcodeFormatItfConfiguration -> false
            else -> {
                // All nine constructor properties must match, the same set that hashCode, clone
                // and the parcel code cover.
                regexFilter == other.regexFilter
                        && minimumSizeScore.compareTo(other.minimumSizeScore) == 0
                        && addAdditionalQuietZone == other.addAdditionalQuietZone
                        && minimum1DQuietZoneSize == other.minimum1DQuietZoneSize
                        && minimumNumberOfRequiredFramesWithEqualRecognitionResult == other.minimumNumberOfRequiredFramesWithEqualRecognitionResult
                        && oneDConfirmationMode == other.oneDConfirmationMode
                        && minimumTextLength == other.minimumTextLength
                        && maximumTextLength == other.maximumTextLength
                        && enableOneDBlurScanner == other.enableOneDBlurScanner
            }
        }

    /**
     * Values appear without quotes, so an empty regexFilter shows up as "regexFilter=, ".
     */
    override fun toString(): String =
        "BarcodeFormatItfConfiguration(" +
                "regexFilter=$regexFilter, " +
                "minimumSizeScore=$minimumSizeScore, " +
                "addAdditionalQuietZone=$addAdditionalQuietZone, " +
                "minimum1DQuietZoneSize=$minimum1DQuietZoneSize, " +
                "minimumNumberOfRequiredFramesWithEqualRecognitionResult=$minimumNumberOfRequiredFramesWithEqualRecognitionResult, " +
                "oneDConfirmationMode=$oneDConfirmationMode, " +
                "minimumTextLength=$minimumTextLength, " +
                "maximumTextLength=$maximumTextLength, " +
                "enableOneDBlurScanner=$enableOneDBlurScanner" +
                ")"

    /**
     * The base object comes from JsonEntries.createJsonEntry, given config, the "config" key and
     * "_type" with _type. Each field is then added under the same key the map constructor reads,
     * so the result can be read back by the JSONObject constructor.
     */
    @Throws(JSONException::class)
    override fun toJson(config: ToJsonConfiguration): JSONObject =
        JsonEntries.createJsonEntry(config, "config", "_type", _type).apply {
            put("regexFilter", regexFilter)
            put("minimumSizeScore", minimumSizeScore)
            put("addAdditionalQuietZone", addAdditionalQuietZone)
            put("minimum1DQuietZoneSize", minimum1DQuietZoneSize)
            put(
                "minimumNumberOfRequiredFramesWithEqualRecognitionResult",
                minimumNumberOfRequiredFramesWithEqualRecognitionResult
            )
            // The enum is written through its toJson, the counterpart of the fromJson used when
            // reading a map. The parcel path uses the constant name instead.
            put("oneDConfirmationMode", oneDConfirmationMode.toJson())
            put("minimumTextLength", minimumTextLength)
            put("maximumTextLength", maximumTextLength)
            put("enableOneDBlurScanner", enableOneDBlurScanner)
        }

}
