/*
 * Holds the settings for reading Codabar barcodes and converts them between a Kotlin object, a
 * string-keyed map or JSONObject, an outgoing JSONObject and an Android Parcel. The map
 * constructor handles JSON input: it reads each key only when present and otherwise uses the same
 * defaults as the primary constructor. The parcel carries no keys, so writeToParcel and
 * Creator.createFromParcel must list the ten fields in identical order. clone builds a new
 * instance from the current values.
 */
package io.gallero.sdk.barcode

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONException
import org.json.JSONObject

/**
 * Every property is a var, so callers can change settings after construction; the six marked
 * override come from the one-dimensional base class.
 */
@Suppress("MemberVisibilityCanBePrivate")
data class BarcodeFormatCodabarConfiguration constructor(
        override var regexFilter: String = "",
        override var minimumSizeScore: Double = 0.0,
        override var addAdditionalQuietZone: Boolean = false,
        override var minimum1DQuietZoneSize: Int = 6,
        override var minimumNumberOfRequiredFramesWithEqualRecognitionResult: Int = 1,
        override var oneDConfirmationMode: OneDConfirmationMode = OneDConfirmationMode.THOROUGH,
        var minimumTextLength: Int =  1,
        var maximumTextLength: Int = 0,
        var enableOneDBlurScanner : Boolean = true,
        var returnStartEnd: Boolean = false
): BarcodeFormatOneDConfigurationBase(), Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BarcodeFormatCodabarConfiguration> = Creator()

        /**
         * Returns an instance with every declared default, for example minimum1DQuietZoneSize 6
         * and oneDConfirmationMode THOROUGH.
         */
        @JvmStatic
        fun default_(): BarcodeFormatCodabarConfiguration {
            return BarcodeFormatCodabarConfiguration()
        }
    }

    /**
     * A missing key falls back to its default, but a key that is present with a null value fails
     * its cast and throws. Numeric values are read as Number and then converted, so an integer 3
     * becomes minimumSizeScore 3.0, and 2.9 becomes minimum1DQuietZoneSize 2 because toInt
     * truncates.
     */
    constructor(source: Map<String, Any?>) : this(
            regexFilter = if (source.containsKey("regexFilter")) source["regexFilter"] as String else "",
            minimumSizeScore = if (source.containsKey("minimumSizeScore")) (source["minimumSizeScore"] as Number).toDouble() else 0.0,
            addAdditionalQuietZone = if (source.containsKey("addAdditionalQuietZone")) source["addAdditionalQuietZone"] as Boolean else false,
            minimum1DQuietZoneSize = if (source.containsKey("minimum1DQuietZoneSize")) (source["minimum1DQuietZoneSize"] as Number).toInt() else 6,
            minimumNumberOfRequiredFramesWithEqualRecognitionResult = if (source.containsKey("minimumNumberOfRequiredFramesWithEqualRecognitionResult")) (source["minimumNumberOfRequiredFramesWithEqualRecognitionResult"] as Number).toInt() else 1,
            oneDConfirmationMode = if (source.containsKey("oneDConfirmationMode")) OneDConfirmationMode.fromJson(source["oneDConfirmationMode"] as String) else OneDConfirmationMode.THOROUGH,
            minimumTextLength = if (source.containsKey("minimumTextLength")) (source["minimumTextLength"] as Number).toInt() else  1,
            maximumTextLength = if (source.containsKey("maximumTextLength")) (source["maximumTextLength"] as Number).toInt() else  0,
            enableOneDBlurScanner = if (source.containsKey("enableOneDBlurScanner")) source["enableOneDBlurScanner"] as Boolean else true,
            returnStartEnd = if (source.containsKey("returnStartEnd")) source["returnStartEnd"] as Boolean else false
    )

    /**
     * Converts the JSONObject with toMap and then uses the map constructor, so the same key and
     * default rules apply.
     */
    constructor(json: JSONObject): this(json.toMap())


    /**
     * Matches the "_type" value that toJson writes.
     */
    override val _type: String = "BarcodeFormatCodabarConfiguration"


    override fun clone(): BarcodeFormatCodabarConfiguration {
        return BarcodeFormatCodabarConfiguration(
                regexFilter = regexFilter,
                minimumSizeScore = minimumSizeScore,
                addAdditionalQuietZone = addAdditionalQuietZone,
                minimum1DQuietZoneSize = minimum1DQuietZoneSize,
                minimumNumberOfRequiredFramesWithEqualRecognitionResult = minimumNumberOfRequiredFramesWithEqualRecognitionResult,
                oneDConfirmationMode = oneDConfirmationMode,
                minimumTextLength = minimumTextLength,
                maximumTextLength = maximumTextLength,
                enableOneDBlurScanner = enableOneDBlurScanner,
                returnStartEnd = returnStartEnd
        )
    }

    @Throws(JSONException::class)
    override fun toJson(config: ToJsonConfiguration): JSONObject {
        return JSONObject().also {
            it.put("_type", "BarcodeFormatCodabarConfiguration")
            it.put("regexFilter", regexFilter)
            it.put("minimumSizeScore", minimumSizeScore)
            it.put("addAdditionalQuietZone", addAdditionalQuietZone)
            it.put("minimum1DQuietZoneSize", minimum1DQuietZoneSize)
            it.put("minimumNumberOfRequiredFramesWithEqualRecognitionResult", minimumNumberOfRequiredFramesWithEqualRecognitionResult)
            it.put("oneDConfirmationMode", oneDConfirmationMode.toJson())
            it.put("minimumTextLength", minimumTextLength)
            it.put("maximumTextLength", maximumTextLength)
            it.put("enableOneDBlurScanner", enableOneDBlurScanner)
            it.put("returnStartEnd", returnStartEnd)
        }
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Booleans are written as 1 or 0 ints, and the enum is written by its constant name. Adding,
     * removing or reordering a write requires the same change in createFromParcel.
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
        dest.writeInt(if(enableOneDBlurScanner) 1 else 0)
        dest.writeInt(if(returnStartEnd) 1 else 0)
    }

    class Creator : Parcelable.Creator<BarcodeFormatCodabarConfiguration> {
        /**
         * Reads the fields in exactly the order writeToParcel wrote them, and any nonzero int
         * counts as true. valueOf needs the stored name to match an existing constant. A null
         * string read here makes the !! operator throw.
         */
        override fun createFromParcel(parcel: Parcel): BarcodeFormatCodabarConfiguration {
            return BarcodeFormatCodabarConfiguration(
                    regexFilter = parcel.readString()!!,
                    minimumSizeScore = parcel.readDouble(),
                    addAdditionalQuietZone = parcel.readInt() != 0,
                    minimum1DQuietZoneSize = parcel.readInt(),
                    minimumNumberOfRequiredFramesWithEqualRecognitionResult = parcel.readInt(),
                    oneDConfirmationMode = OneDConfirmationMode.valueOf(parcel.readString()!!),
                    minimumTextLength = parcel.readInt(),
                    maximumTextLength = parcel.readInt(),
                enableOneDBlurScanner = parcel.readInt() != 0,
                returnStartEnd = parcel.readInt() != 0
            )
        }

        /**
         * Android uses this to size arrays when it unparcels a list of these objects.
         */
        override fun newArray(size: Int): Array<BarcodeFormatCodabarConfiguration?> {
            return arrayOfNulls(size)
        }
    }
}
