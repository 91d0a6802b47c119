/*
 * Holds the settings for reading Code39-family barcodes and converts them between four forms: the
 * object itself, a key-value map or JSONObject, an Android Parcel, and a fresh copy. The map
 * constructor reads each key only when it is present and otherwise uses the same defaults the
 * primary constructor declares. toJson writes those same keys back out. writeToParcel and
 * CREATOR.createFromParcel must handle the fields in the same order and with the same types,
 * because a Parcel stores no field names. Every property is a mutable var, so clone is how a
 * caller gets a separate instance to change.
 */
package io.gallero.sdk.barcode

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONException
import org.json.JSONObject

/**
 * Configuration for Code39 barcode format
 */
data class BarcodeFormatCode39Configuration(
        override var regexFilter: String = "",
        override var minimumSizeScore: Double = 0.0,
        override var addAdditionalQuietZone: Boolean = false,
        override var minimum1DQuietZoneSize: Int = 6,
        override var minimumNumberOfRequiredFramesWithEqualRecognitionResult: Int = 1,
        override var oneDConfirmationMode: OneDConfirmationMode = OneDConfirmationMode.THOROUGH,
        /**
         * Strip Check Digits when reading Code39 barcodes.
         */
        var stripCheckDigits: Boolean = false,
        /**
         * The minimum number of characters in the barcode text.
         */
        var minimumTextLength: Int = 1,
        /**
         * The maximum number of characters in the barcode text.
         */
        var maximumTextLength: Int = 0,
        /**
         * Switches the "Blur Scanner" for Code-39 barcodes on and off.
         */
        var enableOneDBlurScanner: Boolean = true,
        var code32: Boolean = false,
        var code39: Boolean = true,
        var pzn7: Boolean = true,
        var pzn8: Boolean = true,
        var tryCode39ExtendedMode: Boolean = false,
        var useCode39CheckDigit: Boolean = false
): BarcodeFormatOneDConfigurationBase(), Parcelable {

    /**
     * The same literal is passed as the type value in toJson, so renaming one without the other
     * makes the two disagree.
     */
    override val _type: String = "BarcodeFormatCode39Configuration"

    /**
     * Passes every property, including the inherited overrides, to a new instance. A constructor
     * property left out here silently takes its default in the copy. For example, an omitted flag
     * that defaults to false would come back false even if the source had it set to true.
     */
    override fun clone(): BarcodeFormatCode39Configuration {
        return BarcodeFormatCode39Configuration(
                regexFilter = regexFilter,
                minimumSizeScore = minimumSizeScore,
                addAdditionalQuietZone = addAdditionalQuietZone,
                minimum1DQuietZoneSize = minimum1DQuietZoneSize,
                minimumNumberOfRequiredFramesWithEqualRecognitionResult = minimumNumberOfRequiredFramesWithEqualRecognitionResult,
                oneDConfirmationMode = oneDConfirmationMode,
                stripCheckDigits = stripCheckDigits,
                minimumTextLength = minimumTextLength,
                maximumTextLength = maximumTextLength,
                enableOneDBlurScanner = enableOneDBlurScanner,
                code32 = code32,
                code39 = code39,
                pzn7 = pzn7,
                pzn8 = pzn8,
                tryCode39ExtendedMode = tryCode39ExtendedMode,
                useCode39CheckDigit = useCode39CheckDigit)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a plain static field, which is where Android's Parcelable
         * machinery looks for it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<BarcodeFormatCode39Configuration> = object : Parcelable.Creator<BarcodeFormatCode39Configuration> {
            // Reads values back in exactly the order writeToParcel writes them. Booleans are
            // restored as int != 0, so any nonzero value counts as true. The !! on regexFilter
            // relies on writeToParcel always writing a non-null String. valueOf throws
            // IllegalArgumentException if the stored name matches no OneDConfirmationMode
            // constant.
            override fun createFromParcel(parcel: Parcel): BarcodeFormatCode39Configuration {
                return BarcodeFormatCode39Configuration(
                        regexFilter = parcel.readString()!!,
                        minimumSizeScore = parcel.readDouble(),
                        addAdditionalQuietZone = parcel.readInt() != 0,
                        minimum1DQuietZoneSize = parcel.readInt(),
                        minimumNumberOfRequiredFramesWithEqualRecognitionResult = parcel.readInt(),
                        oneDConfirmationMode = OneDConfirmationMode.valueOf(parcel.readString()!!),
                        stripCheckDigits = parcel.readInt() != 0,
                        minimumTextLength = parcel.readInt(),
                        maximumTextLength = parcel.readInt(),
                        enableOneDBlurScanner = parcel.readInt() != 0,
                        code32 = parcel.readInt() != 0,
                        code39 = parcel.readInt() != 0,
                        pzn7 = parcel.readInt() != 0,
                        pzn8 = parcel.readInt() != 0,
                        tryCode39ExtendedMode = parcel.readInt() != 0,
                        useCode39CheckDigit = parcel.readInt() != 0
                )

            }

            // Part of the Parcelable.Creator contract: it returns an array of the requested size
            // filled with nulls.
            override fun newArray(size: Int): Array<BarcodeFormatCode39Configuration?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * JvmStatic lets Java callers write BarcodeFormatCode39Configuration.default() without
         * going through Companion.
         */
        @JvmStatic
        fun default() : BarcodeFormatCode39Configuration {
            return BarcodeFormatCode39Configuration()
        }
    }

    /**
     * Each key is used only when present, and a missing key falls back to the primary
     * constructor's default. A key that is present but holds null or a value of the wrong type
     * makes the cast throw. Numbers are cast to Number and then converted, so Int, Long or Double
     * values are all accepted. For example, 6.7 for minimum1DQuietZoneSize truncates to 6.
     * Booleans must already be Boolean values; the string "true" fails the cast. The mode is
     * parsed with fromJson, not valueOf, so it expects the form that toJson writes.
     */
    constructor(source: Map<String, Any?>) : this(
            regexFilter = if(source.containsKey("regexFilter")) source["regexFilter"] as String else "",
            minimumSizeScore = if(source.containsKey("minimumSizeScore")) (source["minimumSizeScore"] as Number).toDouble() else 0.0,
            addAdditionalQuietZone = if(source.containsKey("addAdditionalQuietZone")) source["addAdditionalQuietZone"] as Boolean else false,
            minimum1DQuietZoneSize = if(source.containsKey("minimum1DQuietZoneSize")) (source["minimum1DQuietZoneSize"] as Number).toInt() else 6,
            minimumNumberOfRequiredFramesWithEqualRecognitionResult = if(source.containsKey("minimumNumberOfRequiredFramesWithEqualRecognitionResult")) (source["minimumNumberOfRequiredFramesWithEqualRecognitionResult"] as Number).toInt() else 1,
            oneDConfirmationMode = if(source.containsKey("oneDConfirmationMode")) OneDConfirmationMode.fromJson(source["oneDConfirmationMode"] as String) else OneDConfirmationMode.THOROUGH,
            stripCheckDigits = if(source.containsKey("stripCheckDigits")) source["stripCheckDigits"] as Boolean else false,
            minimumTextLength = if(source.containsKey("minimumTextLength")) (source["minimumTextLength"] as Number).toInt() else 1,
            maximumTextLength = if(source.containsKey("maximumTextLength")) (source["maximumTextLength"] as Number).toInt() else 0,
            enableOneDBlurScanner = if(source.containsKey("enableOneDBlurScanner")) source["enableOneDBlurScanner"] as Boolean else true,
            code32 = if(source.containsKey("code32")) source["code32"] as Boolean else false,
            code39 = if(source.containsKey("code39")) source["code39"] as Boolean else true,
            pzn7 = if(source.containsKey("pzn7")) source["pzn7"] as Boolean else true,
            pzn8 = if(source.containsKey("pzn8")) source["pzn8"] as Boolean else true,
            tryCode39ExtendedMode = if(source.containsKey("tryCode39ExtendedMode")) source["tryCode39ExtendedMode"] as Boolean else false,
            useCode39CheckDigit = if(source.containsKey("useCode39CheckDigit")) source["useCode39CheckDigit"] as Boolean else false
    )

    /**
     * Converts the JSONObject with toMap and delegates to the map constructor, so the same
     * defaults and casts apply.
     */
    constructor(json: JSONObject) : this(json.toMap())

    /**
     * JSONObject.put(String, Double) throws JSONException for NaN or infinite numbers, so a
     * minimumSizeScore of NaN makes this method throw.
     */
    @Throws(JSONException::class)
    override fun toJson(config: ToJsonConfiguration): JSONObject {
        // Starts from the entry built by JsonEntries.createJsonEntry with the config and the type
        // tag, then adds one key per property. Each key must be spelled exactly as the map
        // constructor reads it, otherwise reading the JSON back falls to the default.
        return JsonEntries.createJsonEntry(config, "config", "_type", "BarcodeFormatCode39Configuration").apply {
            put("regexFilter", this@BarcodeFormatCode39Configuration.regexFilter)
            put("minimumSizeScore", this@BarcodeFormatCode39Configuration.minimumSizeScore)
            put("addAdditionalQuietZone", this@BarcodeFormatCode39Configuration.addAdditionalQuietZone)
            put("minimum1DQuietZoneSize", this@BarcodeFormatCode39Configuration.minimum1DQuietZoneSize)
            put("minimumNumberOfRequiredFramesWithEqualRecognitionResult", this@BarcodeFormatCode39Configuration.minimumNumberOfRequiredFramesWithEqualRecognitionResult)
            // Written with the enum's toJson, which pairs with OneDConfirmationMode.fromJson in
            // the map constructor.
            put("oneDConfirmationMode", this@BarcodeFormatCode39Configuration.oneDConfirmationMode.toJson())
            put("stripCheckDigits", this@BarcodeFormatCode39Configuration.stripCheckDigits)
            put("minimumTextLength", this@BarcodeFormatCode39Configuration.minimumTextLength)
            put("maximumTextLength", this@BarcodeFormatCode39Configuration.maximumTextLength)
            put("enableOneDBlurScanner", this@BarcodeFormatCode39Configuration.enableOneDBlurScanner)
            put("code32", this@BarcodeFormatCode39Configuration.code32)
            put("code39", this@BarcodeFormatCode39Configuration.code39)
            put("pzn7", this@BarcodeFormatCode39Configuration.pzn7)
            put("pzn8", this@BarcodeFormatCode39Configuration.pzn8)
            put("tryCode39ExtendedMode", this@BarcodeFormatCode39Configuration.tryCode39ExtendedMode)
            put("useCode39CheckDigit", this@BarcodeFormatCode39Configuration.useCode39CheckDigit)
        }
    }

    /**
     * Returns 0 because the written contents hold no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The order and types below must match createFromParcel. Inserting, removing or reordering
        // a write shifts every later read onto the wrong value.
        dest.writeString(regexFilter)
        dest.writeDouble(minimumSizeScore)
        // Parcel has no boolean write in this form, so each flag is stored as 1 or 0 and read back
        // as != 0.
        dest.writeInt(if(addAdditionalQuietZone) 1 else 0)
        dest.writeInt(minimum1DQuietZoneSize)
        dest.writeInt(minimumNumberOfRequiredFramesWithEqualRecognitionResult)
        // Stored by enum name so that createFromParcel can restore it with valueOf. Renaming a
        // constant breaks reading parcels written under the old name.
        dest.writeString(oneDConfirmationMode.name)
        dest.writeInt(if(stripCheckDigits) 1 else 0)
        dest.writeInt(minimumTextLength)
        dest.writeInt(maximumTextLength)
        dest.writeInt(if(enableOneDBlurScanner) 1 else 0)
        dest.writeInt(if(code32) 1 else 0)
        dest.writeInt(if(code39) 1 else 0)
        dest.writeInt(if(pzn7) 1 else 0)
        dest.writeInt(if(pzn8) 1 else 0)
        dest.writeInt(if(tryCode39ExtendedMode) 1 else 0)
        // This last write pairs with the last read in createFromParcel. A new field goes after it
        // on both sides.
        dest.writeInt(if(useCode39CheckDigit) 1 else 0)
    }
}
