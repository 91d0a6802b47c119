/*
 * Holds the settings for the Code 2 of 5 barcode symbology as a mutable data class and converts
 * them between an Android Parcel, a JSON object or key map, and in-memory copies. writeToParcel
 * and CREATOR handle the thirteen fields in one fixed order, with booleans as 1 or 0 ints and the
 * confirmation mode as its enum name, so both must change together. The map constructor accepts
 * any subset of keys and falls back to the same defaults as the primary constructor, and the JSON
 * constructor goes through it. toJson, clone, equals, hashCode and toString each list all thirteen
 * fields by hand, so a new field must be added to every one of them.
 */
package io.gallero.sdk.barcode

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

/**
 * Configuration of the Code 2 of 5 barcode format.
 */
data class BarcodeFormatCode2Of5Configuration(

    /**
     * A regex filter to only return barcodes whose text matches the given regex.
     * Defaults to an empty String.
     */
    override var regexFilter: String = "",
    /**
     * Barcodes with a size score below this value are filtered out.
     * Defaults to `0.0`.
     */
    override var minimumSizeScore: Double = 0.0,
    /**
     * Whether to add an artificial quiet zone around the 1D-barcode.
     * Defaults to `false`.
     */
    override var addAdditionalQuietZone: Boolean = false,
    /**
     * Minimum quiet zone size around the 1D-barcode. Defaults to `6`.
     */
    override var minimum1DQuietZoneSize: Int = 6,
    /**
     * Defines the minimum number of frames with equal recognition results for this symbology.
     * Defaults to `1`.
     */
    override var minimumNumberOfRequiredFramesWithEqualRecognitionResult: Int = 1,
    /**
     * Defines the way to confirm 1D-barcodes. Defaults to `OneDConfirmationMode.THOROUGH`.
     */
    override var oneDConfirmationMode: OneDConfirmationMode = OneDConfirmationMode.THOROUGH,
    /**
     * Strip check digits from barcode text.
     */
    var stripCheckDigits: Boolean = false,
    /**
     * Minimum text length accepted by the recognizer.
     */
    var minimumTextLength: Int = 1,
    /**
     * Maximum text length accepted by the recognizer.
     */
    var maximumTextLength: Int = 0,
    /**
     * IATA 2 of 5 mode.
     */
    var iata2of5: Boolean = true,
    /**
     * Standard 2 of 5 mode.
     */
    var code25: Boolean = false,
    /**
     * Industrial 2 of 5 mode.
     */
    var industrial2of5: Boolean = true,
    /**
     * Whether to validate barcodes with the IATA 2 of 5 checksum.
     */
    var useIATA2OF5Checksum: Boolean = true

) : BarcodeFormatOneDConfigurationBase(), Parcelable {

    /**
     * Holds the Parcelable creator and a factory for an all-default configuration.
     */
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<BarcodeFormatCode2Of5Configuration> = object : Parcelable.Creator<BarcodeFormatCode2Of5Configuration> {
            // Reads values in exactly the order writeToParcel writes them. Any nonzero int reads
            // as true. An enum name that OneDConfirmationMode does not contain makes valueOf throw
            // IllegalArgumentException.
            override fun createFromParcel(parcel: Parcel): BarcodeFormatCode2Of5Configuration = BarcodeFormatCode2Of5Configuration(
                regexFilter = parcel.readString()!!,
                minimumSizeScore = parcel.readDouble(),
                addAdditionalQuietZone = parcel.readInt() != 0,
                minimum1DQuietZoneSize = parcel.readInt(),
                minimumNumberOfRequiredFramesWithEqualRecognitionResult = parcel.readInt(),
                oneDConfirmationMode = OneDConfirmationMode.valueOf(parcel.readString()!!),
                stripCheckDigits = parcel.readInt() != 0,
                minimumTextLength = parcel.readInt(),
                maximumTextLength = parcel.readInt(),
                iata2of5 = parcel.readInt() != 0,
                code25 = parcel.readInt() != 0,
                industrial2of5 = parcel.readInt() != 0,
                useIATA2OF5Checksum = parcel.readInt() != 0
            )

            // Returns an array of the requested size holding only nulls, as the Parcelable.Creator
            // contract expects.
            override fun newArray(size: Int): Array<BarcodeFormatCode2Of5Configuration?> = arrayOfNulls(size)
        }

        @JvmStatic
        fun default() = BarcodeFormatCode2Of5Configuration()
    }

    /**
     * Matches the "_type" value that toJson writes. Because it is declared in the body, it is not
     * part of the data class constructor properties.
     */
    override val _type: String = "BarcodeFormatCode2Of5Configuration"

    /**
     * Builds a new instance field by field. Every field is a String, a primitive or an enum, so
     * later assignments on either object do not show up in the other.
     */
    override fun clone(): BarcodeFormatCode2Of5Configuration {
        return BarcodeFormatCode2Of5Configuration(
            regexFilter = regexFilter,
            minimumSizeScore = minimumSizeScore,
            addAdditionalQuietZone = addAdditionalQuietZone,
            minimum1DQuietZoneSize = minimum1DQuietZoneSize,
            minimumNumberOfRequiredFramesWithEqualRecognitionResult = minimumNumberOfRequiredFramesWithEqualRecognitionResult,
            oneDConfirmationMode = oneDConfirmationMode,
            stripCheckDigits = stripCheckDigits,
            minimumTextLength = minimumTextLength,
            maximumTextLength = maximumTextLength,
            iata2of5 = iata2of5,
            code25 = code25,
            industrial2of5 = industrial2of5,
            useIATA2OF5Checksum = useIATA2OF5Checksum
        )
    }

    /**
     * Each key falls back to its primary-constructor default when absent. For example, a map
     * holding only "code25" to true gives defaults with code25 set to true. A key that is present
     * but maps to null, or to a value of the wrong type, makes the cast throw. Numeric fields
     * accept any Number and are narrowed, so 3.7 for minimum1DQuietZoneSize becomes 3.
     */
    internal constructor(source: Map<String, Any?>) : this(
        regexFilter = if (source.containsKey("regexFilter")) source.get("regexFilter") as String else "", minimumSizeScore = if (source.containsKey("minimumSizeScore")) (source.get("minimumSizeScore") as Number).toDouble() else 0.0, addAdditionalQuietZone = if (source.containsKey("addAdditionalQuietZone")) (source.get("addAdditionalQuietZone") as Boolean) else false, minimum1DQuietZoneSize = if (source.containsKey("minimum1DQuietZoneSize")) (source.get("minimum1DQuietZoneSize") as Number).toInt() else 6, minimumNumberOfRequiredFramesWithEqualRecognitionResult = if (source.containsKey("minimumNumberOfRequiredFramesWithEqualRecognitionResult")) (source.get("minimumNumberOfRequiredFramesWithEqualRecognitionResult") as Number).toInt() else 1, oneDConfirmationMode = if (source.containsKey("oneDConfirmationMode")) OneDConfirmationMode.fromJson(source.get("oneDConfirmationMode") as String) else OneDConfirmationMode.THOROUGH, stripCheckDigits = if (source.containsKey("stripCheckDigits")) (source.get("stripCheckDigits") as Boolean) else false, minimumTextLength = if (source.containsKey("minimumTextLength")) (source.get("minimumTextLength") as Number).toInt() else 1, maximumTextLength = if (source.containsKey("maximumTextLength")) (source.get("maximumTextLength") as Number).toInt() else 0, iata2of5 = if (source.containsKey("iata2of5")) (source.get("iata2of5") as Boolean) else true, code25 = if (source.containsKey("code25")) (source.get("code25") as Boolean) else false, industrial2of5 = if (source.containsKey("industrial2of5")) (source.get("industrial2of5") as Boolean) else true, useIATA2OF5Checksum = if (source.containsKey("useIATA2OF5Checksum")) (source.get("useIATA2OF5Checksum") as Boolean) else true    )

    /**
     * Converts the JSON object to a map first, so JSON input gets the same defaults and casts as
     * the map constructor.
     */
    constructor(json: JSONObject) : this(json.toMap())

    /**
     * Writes every field under the same key that the map constructor reads, plus a "_type" tag.
     */
    override fun toJson(config: ToJsonConfiguration): JSONObject {
        return JSONObject().apply {
            put("_type", "BarcodeFormatCode2Of5Configuration")
            put("regexFilter", regexFilter)
            put("minimumSizeScore", minimumSizeScore)
            put("addAdditionalQuietZone", addAdditionalQuietZone)
            put("minimum1DQuietZoneSize", minimum1DQuietZoneSize)
            put("minimumNumberOfRequiredFramesWithEqualRecognitionResult", minimumNumberOfRequiredFramesWithEqualRecognitionResult)
            // Uses the enum's own toJson form, which the map constructor reads back with fromJson.
            // The parcel path uses the enum name instead.
            put("oneDConfirmationMode", oneDConfirmationMode.toJson())
            put("stripCheckDigits", stripCheckDigits)
            put("minimumTextLength", minimumTextLength)
            put("maximumTextLength", maximumTextLength)
            put("iata2of5", iata2of5)
            put("code25", code25)
            put("industrial2of5", industrial2of5)
            put("useIATA2OF5Checksum", useIATA2OF5Checksum)
        }
    }

    /**
     * Folds every field into the result in declaration order with the usual multiplier of 31. It
     * covers the same fields that equals compares, so equal objects always get equal hash codes.
     */
    override fun hashCode(): Int {
        var result = regexFilter.hashCode()
        result = 31 * result + minimumSizeScore.hashCode()
        result = 31 * result + addAdditionalQuietZone.hashCode()
        result = 31 * result + minimum1DQuietZoneSize.hashCode()
        result = 31 * result + minimumNumberOfRequiredFramesWithEqualRecognitionResult.hashCode()
        result = 31 * result + oneDConfirmationMode.hashCode()
        result = 31 * result + stripCheckDigits.hashCode()
        result = 31 * result + minimumTextLength.hashCode()
        result = 31 * result + maximumTextLength.hashCode()
        result = 31 * result + iata2of5.hashCode()
        result = 31 * result + code25.hashCode()
        result = 31 * result + industrial2of5.hashCode()
        result = 31 * result + useIATA2OF5Checksum.hashCode()
        return result
    }

    /**
     * Requires the exact same runtime class, so an instance of a subclass is never equal to an
     * instance of this class.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass !== other?.javaClass) return false
        other as BarcodeFormatCode2Of5Configuration
        if (regexFilter != other.regexFilter) return false
        // compareTo treats two NaN values as equal and treats 0.0 and -0.0 as different, which
        // matches Double.hashCode. For example, 0.0 against -0.0 returns false here, and those two
        // values also hash differently.
        if (minimumSizeScore.compareTo(other.minimumSizeScore) != 0) return false
        if (addAdditionalQuietZone != other.addAdditionalQuietZone) return false
        if (minimum1DQuietZoneSize != other.minimum1DQuietZoneSize) return false
        if (minimumNumberOfRequiredFramesWithEqualRecognitionResult != other.minimumNumberOfRequiredFramesWithEqualRecognitionResult) return false
        if (oneDConfirmationMode != other.oneDConfirmationMode) return false
        if (stripCheckDigits != other.stripCheckDigits) return false
        if (minimumTextLength != other.minimumTextLength) return false
        if (maximumTextLength != other.maximumTextLength) return false
        if (iata2of5 != other.iata2of5) return false
        if (code25 != other.code25) return false
        if (industrial2of5 != other.industrial2of5) return false
        if (useIATA2OF5Checksum != other.useIATA2OF5Checksum) return false
        return true
    }

    /**
     * Prints regexFilter without quotes, so the default empty filter appears as "regexFilter=,".
     */
    override fun toString(): String {
        return "BarcodeFormatCode2Of5Configuration(regexFilter=$regexFilter, minimumSizeScore=$minimumSizeScore, addAdditionalQuietZone=$addAdditionalQuietZone, minimum1DQuietZoneSize=$minimum1DQuietZoneSize, minimumNumberOfRequiredFramesWithEqualRecognitionResult=$minimumNumberOfRequiredFramesWithEqualRecognitionResult, oneDConfirmationMode=$oneDConfirmationMode, stripCheckDigits=$stripCheckDigits, minimumTextLength=$minimumTextLength, maximumTextLength=$maximumTextLength, iata2of5=$iata2of5, code25=$code25, industrial2of5=$industrial2of5, useIATA2OF5Checksum=$useIATA2OF5Checksum)"
    }

    /**
     * Returns 0 because the parcel carries only plain values and no file descriptors.
     */
    override fun describeContents(): Int = 0

    /**
     * The write order must stay identical to the read order in createFromParcel, because parcel
     * fields are positional and have no keys.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(regexFilter)
        dest.writeDouble(minimumSizeScore)
        // Booleans are stored as 1 or 0 ints, and createFromParcel reads them back with != 0.
        dest.writeInt(if (addAdditionalQuietZone) 1 else 0)
        dest.writeInt(minimum1DQuietZoneSize)
        dest.writeInt(minimumNumberOfRequiredFramesWithEqualRecognitionResult)
        // Stored by constant name, so renaming an OneDConfirmationMode constant breaks valueOf
        // when the parcel is read.
        dest.writeString(oneDConfirmationMode.name)
        dest.writeInt(if (stripCheckDigits) 1 else 0)
        dest.writeInt(minimumTextLength)
        dest.writeInt(maximumTextLength)
        dest.writeInt(if (iata2of5) 1 else 0)
        dest.writeInt(if (code25) 1 else 0)
        dest.writeInt(if (industrial2of5) 1 else 0)
        dest.writeInt(if (useIATA2OF5Checksum) 1 else 0)
    }

}
