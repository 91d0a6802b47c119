/*
 * Holds the scan settings for MSI Plessey barcodes and moves them between three forms: a
 * string-keyed map or JSONObject, an Android Parcel, and JSON output. Inputs from maps and JSON go
 * through the secondary constructors into the primary constructor. Parcels go through CREATOR and
 * writeToParcel, which must use the same field order. Output goes through toJson. The hand-written
 * equals and hashCode compare the same eleven constructor properties, so two configurations built
 * from different sources compare equal when their values match.
 */
package io.gallero.sdk.barcode

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONArray
import org.json.JSONObject

/**
 * Every setting is a mutable constructor property with a default, so an empty map and default()
 * give the same values. The body overrides equals, hashCode and toString, so the data-class
 * versions of these three are not used.
 */
data class BarcodeFormatMsiPlesseyConfiguration(
    override var regexFilter: String = "",
    override var minimumSizeScore: Double = 0.0,
    override var addAdditionalQuietZone: Boolean = false,
    override var minimum1DQuietZoneSize: Int = 6,
    override var minimumNumberOfRequiredFramesWithEqualRecognitionResult: Int = 1,
    override var oneDConfirmationMode: OneDConfirmationMode = OneDConfirmationMode.THOROUGH,
    var stripCheckDigits: Boolean = false,
    var minimumTextLength: Int = 1,
    var maximumTextLength: Int = 0,
    var enableOneDBlurScanner: Boolean = true,
    var checksumAlgorithms: List<MsiPlesseyChecksumAlgorithm> = listOf(MsiPlesseyChecksumAlgorithm.MOD_10)
) : BarcodeFormatOneDConfigurationBase(), Parcelable {

    /**
     * Declared in the body rather than the constructor, so it is left out of equals, hashCode,
     * toString and the parcel. toJson writes the same literal itself instead of reading this
     * field.
     */
    override val _type: String = "BarcodeFormatMSIPlesseyConfiguration"

    companion object {
        /**
         * Returns a fresh instance with every constructor default, for example checksumAlgorithms
         * = [MOD_10] and minimum1DQuietZoneSize = 6.
         */
        @JvmStatic
        fun default() = BarcodeFormatMsiPlesseyConfiguration()

        /**
         * Reads the fields back in exactly the order writeToParcel wrote them. A field added to or
         * moved in one method must be matched in the other, or every later value is misread.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<BarcodeFormatMsiPlesseyConfiguration> = object : Parcelable.Creator<BarcodeFormatMsiPlesseyConfiguration> {
            // A boolean stored as an int is true for any nonzero value. The !! calls throw if a
            // string slot holds null, and valueOf throws for an enum name it does not know.
            override fun createFromParcel(source: Parcel): BarcodeFormatMsiPlesseyConfiguration =
                BarcodeFormatMsiPlesseyConfiguration(
                    source.readString()!!,
                    source.readDouble(),
                    source.readInt() != 0,
                    source.readInt(),
                    source.readInt(),
                    OneDConfirmationMode.valueOf(source.readString()!!),
                    source.readInt() != 0,
                    source.readInt(),
                    source.readInt(),
                    source.readInt() != 0,
                        MutableList(source.readInt()) {
                    // Runs once for each index, up to the count read just before it. A count of 0
                    // gives an empty list.
                    MsiPlesseyChecksumAlgorithm.valueOf(source.readString()!!)
                }
                )

            // Part of the Parcelable.Creator contract; it returns an array of nulls of the
            // requested size for the framework to fill.
            override fun newArray(size: Int): Array<BarcodeFormatMsiPlesseyConfiguration?> =
                arrayOfNulls(size)

        }
    }

    /**
     * A missing key takes the same default as the primary constructor. A key that is present with
     * a null or wrongly typed value makes its cast throw. Numbers are read through Number, so a
     * JSON double is accepted for an Int field and truncated, for example 6.9 becomes 6.
     */
    constructor(source: Map<String, Any?>) : this(
        if (source.containsKey("regexFilter"))
            source["regexFilter"] as String
        else ""
        ,
        if (source.containsKey("minimumSizeScore"))
            (source["minimumSizeScore"] as Number).toDouble()
        else 0.0
        ,
        if (source.containsKey("addAdditionalQuietZone"))
            source["addAdditionalQuietZone"] as Boolean
        else false
        ,
        if (source.containsKey("minimum1DQuietZoneSize"))
            (source["minimum1DQuietZoneSize"] as Number).toInt()
        else 6
        ,
        if (source.containsKey("minimumNumberOfRequiredFramesWithEqualRecognitionResult"))
            (source["minimumNumberOfRequiredFramesWithEqualRecognitionResult"] as Number).toInt()
        else 1
        ,
        if (source.containsKey("oneDConfirmationMode"))
            OneDConfirmationMode.fromJson(source["oneDConfirmationMode"] as kotlin.String)
        else OneDConfirmationMode.THOROUGH
        ,
        if (source.containsKey("stripCheckDigits"))
            source["stripCheckDigits"] as Boolean
        else false
        ,
        if (source.containsKey("minimumTextLength"))
            (source["minimumTextLength"] as Number).toInt()
        else 1
        ,
        if (source.containsKey("maximumTextLength"))
            (source["maximumTextLength"] as Number).toInt()
        else 0
        ,
        if (source.containsKey("enableOneDBlurScanner"))
            source["enableOneDBlurScanner"] as Boolean
        else true
        ,
        if (source.containsKey("checksumAlgorithms"))
            (source["checksumAlgorithms"] as kotlin.collections.List<Any?>).map {
                // Each list element must be a String, or the cast throws. The list keeps the input
                // order.
                MsiPlesseyChecksumAlgorithm.fromJson(it as kotlin.String)
            }.toList()

        else listOf(MsiPlesseyChecksumAlgorithm.MOD_10)

    )

    /**
     * Flattens the JSON object with toMap and passes it to the map constructor, so the same
     * defaults and casts apply.
     */
    constructor(json: JSONObject) : this(toMap(json))

    /**
     * Writes every property under the same key that the map constructor reads. Enums go out
     * through their toJson form, not through name.
     */
    override fun toJson(config: ToJsonConfiguration): JSONObject {
        val _json = JSONObject()
        _json.put("_type", "BarcodeFormatMSIPlesseyConfiguration")

        _json.put("regexFilter", regexFilter)

        _json.put("minimumSizeScore", minimumSizeScore)

        _json.put("addAdditionalQuietZone", addAdditionalQuietZone)

        _json.put("minimum1DQuietZoneSize", minimum1DQuietZoneSize)

        _json.put("minimumNumberOfRequiredFramesWithEqualRecognitionResult", minimumNumberOfRequiredFramesWithEqualRecognitionResult)

        _json.put("oneDConfirmationMode", oneDConfirmationMode.toJson())

        _json.put("stripCheckDigits", stripCheckDigits)

        _json.put("minimumTextLength", minimumTextLength)

        _json.put("maximumTextLength", maximumTextLength)

        _json.put("enableOneDBlurScanner", enableOneDBlurScanner)

        // Builds a JSONArray in list order, because equals treats a reordered list as a different
        // value.
        val arr_checksumAlgorithms = JSONArray()
        checksumAlgorithms.forEach {
            arr_checksumAlgorithms.put(it.toJson())
        }
        _json.put("checksumAlgorithms", arr_checksumAlgorithms)

        return _json
    }

    /**
     * The map call gives the copy its own list object. The enum elements themselves are shared
     * constants.
     */
    override fun clone() = BarcodeFormatMsiPlesseyConfiguration(
        regexFilter,
        minimumSizeScore,
        addAdditionalQuietZone,
        minimum1DQuietZoneSize,
        minimumNumberOfRequiredFramesWithEqualRecognitionResult,
        oneDConfirmationMode,
        stripCheckDigits,
        minimumTextLength,
        maximumTextLength,
        enableOneDBlurScanner,
        checksumAlgorithms.map {
            it
        }
    )

    /**
     * Folds each field with a multiplier of 31, in declaration order. It covers exactly the fields
     * that equals compares, so equal objects get equal hashes.
     */
    override fun hashCode(): Int {
        var __result = regexFilter.hashCode()

        __result = __result * 31 + minimumSizeScore.hashCode()

        __result = __result * 31 + addAdditionalQuietZone.hashCode()

        __result = __result * 31 + minimum1DQuietZoneSize.hashCode()

        __result = __result * 31 + minimumNumberOfRequiredFramesWithEqualRecognitionResult.hashCode()

        __result = __result * 31 + oneDConfirmationMode.hashCode()

        __result = __result * 31 + stripCheckDigits.hashCode()

        __result = __result * 31 + minimumTextLength.hashCode()

        __result = __result * 31 + maximumTextLength.hashCode()

        __result = __result * 31 + enableOneDBlurScanner.hashCode()

        __result = __result * 31 + checksumAlgorithms.hashCode()

        return __result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || other !is BarcodeFormatMsiPlesseyConfiguration) return false
        if (regexFilter != other.regexFilter) return false
        // compareTo is used instead of ==, so NaN equals NaN and 0.0 differs from -0.0. This
        // matches how Double.hashCode treats these values.
        if (minimumSizeScore.compareTo(other.minimumSizeScore) != 0) return false
        if (addAdditionalQuietZone != other.addAdditionalQuietZone) return false
        if (minimum1DQuietZoneSize != other.minimum1DQuietZoneSize) return false
        if (minimumNumberOfRequiredFramesWithEqualRecognitionResult != other.minimumNumberOfRequiredFramesWithEqualRecognitionResult) return false
        if (oneDConfirmationMode != other.oneDConfirmationMode) return false
        if (stripCheckDigits != other.stripCheckDigits) return false
        if (minimumTextLength != other.minimumTextLength) return false
        if (maximumTextLength != other.maximumTextLength) return false
        if (enableOneDBlurScanner != other.enableOneDBlurScanner) return false
        // List equality goes element by element and depends on order, so [A, B] and [B, A] are not
        // equal.
        if (checksumAlgorithms != other.checksumAlgorithms) return false
        return true
    }

    override fun toString() = "BarcodeFormatMsiPlesseyConfiguration(" +
        "regexFilter=$regexFilter, " +
        "minimumSizeScore=$minimumSizeScore, " +
        "addAdditionalQuietZone=$addAdditionalQuietZone, " +
        "minimum1DQuietZoneSize=$minimum1DQuietZoneSize, " +
        "minimumNumberOfRequiredFramesWithEqualRecognitionResult=$minimumNumberOfRequiredFramesWithEqualRecognitionResult, " +
        "oneDConfirmationMode=$oneDConfirmationMode, " +
        "stripCheckDigits=$stripCheckDigits, " +
        "minimumTextLength=$minimumTextLength, " +
        "maximumTextLength=$maximumTextLength, " +
        "enableOneDBlurScanner=$enableOneDBlurScanner, " +
        "checksumAlgorithms=$checksumAlgorithms)"

    /**
     * Returns 0 because the parcel carries no file descriptors.
     */
    override fun describeContents(): Int = 0

    /**
     * Stores booleans as 1 or 0 and enums by name, in the order that createFromParcel reads them
     * back.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.regexFilter)
        dest.writeDouble(this.minimumSizeScore)
        dest.writeInt(if (this.addAdditionalQuietZone) 1 else 0)
        dest.writeInt(this.minimum1DQuietZoneSize)
        dest.writeInt(this.minimumNumberOfRequiredFramesWithEqualRecognitionResult)
        dest.writeString(this.oneDConfirmationMode.name)
        dest.writeInt(if (this.stripCheckDigits) 1 else 0)
        dest.writeInt(this.minimumTextLength)
        dest.writeInt(this.maximumTextLength)
        dest.writeInt(if (this.enableOneDBlurScanner) 1 else 0)
        // Writes the count before the names so the reader knows how many strings follow.
        dest.writeInt(this.checksumAlgorithms.size)
        this.checksumAlgorithms.forEach { __v ->
            dest.writeString(__v.name)
        }

    }
}
