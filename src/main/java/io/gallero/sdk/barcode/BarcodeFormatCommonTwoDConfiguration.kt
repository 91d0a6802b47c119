/*
 * Holds the settings for scanning a group of 2D barcode formats and converts them to and from a
 * key-value map or JSON object and an Android Parcel. The map constructor fills each field through
 * a private companion helper, which falls back to the primary constructor's default when a key is
 * absent; the JSON constructor turns the object into a map and takes the same path. Parceling
 * writes the fields in a fixed order that createFromParcel reads back in that order, with enums
 * stored by name and booleans stored as 1 or 0. Equality, hashing and cloning all cover the same
 * six fields.
 */
package io.gallero.sdk.barcode

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONArray
import org.json.JSONObject

/**
 * Defines a set of common 2d barcode formats.
 */
data class BarcodeFormatCommonTwoDConfiguration(
    override var regexFilter: String = "",
    override var minimumSizeScore: Double = 0.0,
    override var addAdditionalQuietZone: Boolean = false,
    /**
     * GS1 code handling.
     */
    var gs1Handling: Gs1Handling = Gs1Handling.PARSE,
    /**
     * Whether strict mode is enabled.
     */
    var strictMode: Boolean = true,
    /**
     * Set of the formats.
     */
    var formats: List<BarcodeFormat> = listOf(
        BarcodeFormat.AZTEC, BarcodeFormat.DATA_MATRIX, BarcodeFormat.MAXI_CODE, BarcodeFormat.MICRO_QR_CODE,
        BarcodeFormat.MICRO_PDF_417, BarcodeFormat.PDF_417, BarcodeFormat.QR_CODE, BarcodeFormat.RMQR_CODE
    )
) : BarcodeFormatConfigurationBase(), Parcelable {

    /**
     * toJson writes its own copy of this tag under "_type" instead of reading this property, so
     * the two strings have to be kept the same by hand.
     */
    override val _type: String = "BarcodeFormatCommonTwoDConfiguration"

    /**
     * Each helper checks containsKey, so only a missing key gets the default. A key that is
     * present with a null value or the wrong type fails its cast and throws instead of falling
     * back.
     */
    constructor(src: Map<String, Any?>) : this(
        regexFilterOf(src),
        minimumSizeScoreOf(src),
        addAdditionalQuietZoneOf(src),
        gs1HandlingOf(src),
        strictModeOf(src),
        formatsOf(src)
    )

    /**
     * Every key is handled by the map constructor, so JSON input follows the same defaults and
     * casts.
     */
    constructor(json: JSONObject) : this(json.toMap())

    override fun clone(): BarcodeFormatCommonTwoDConfiguration {
        // map { it } builds a new list, so changing the clone's list later does not change this
        // instance's list.
        return BarcodeFormatCommonTwoDConfiguration(
            this.regexFilter,
            this.minimumSizeScore,
            this.addAdditionalQuietZone,
            this.gs1Handling,
            this.strictMode,
            this.formats.map { it }
        )
    }

    companion object {

        /**
         * Constructs a `BarcodeFormatCommonTwoDConfiguration` with default values.
         */
        @JvmStatic
        fun default(): BarcodeFormatCommonTwoDConfiguration {
            return BarcodeFormatCommonTwoDConfiguration()
        }

        private fun regexFilterOf(src: Map<String, Any?>): String {
            return if (src.containsKey("regexFilter")) {
                src["regexFilter"] as String
            } else {
                ""
            }
        }

        private fun minimumSizeScoreOf(src: Map<String, Any?>): Double {
            // Any Number is accepted here. For example, an Int 1 read from JSON becomes 1.0.
            return if (src.containsKey("minimumSizeScore")) {
                (src["minimumSizeScore"] as Number).toDouble()
            } else {
                0.0
            }
        }

        private fun addAdditionalQuietZoneOf(src: Map<String, Any?>): Boolean {
            return if (src.containsKey("addAdditionalQuietZone")) {
                src["addAdditionalQuietZone"] as Boolean
            } else {
                false
            }
        }

        private fun gs1HandlingOf(src: Map<String, Any?>): Gs1Handling {
            return if (src.containsKey("gs1Handling")) {
                // This reads the enum through fromJson. The parcel path reads it with valueOf on
                // the enum name instead.
                Gs1Handling.fromJson(src["gs1Handling"] as String)
            } else {
                Gs1Handling.PARSE
            }
        }

        private fun strictModeOf(src: Map<String, Any?>): Boolean {
            return if (src.containsKey("strictMode")) {
                src["strictMode"] as Boolean
            } else {
                true
            }
        }

        private fun formatsOf(src: Map<String, Any?>): List<BarcodeFormat> {
            // An empty list here stays empty and does not bring back the defaults. Every element
            // must be a String that BarcodeFormat.fromJson accepts.
            return if (src.containsKey("formats")) {
                (src["formats"] as List<Any?>).map { BarcodeFormat.fromJson(it as String) }.toList()
            } else {
                // These are the same eight formats as the constructor default, so any change has
                // to be made in both places.
                listOf(
                    BarcodeFormat.AZTEC, BarcodeFormat.DATA_MATRIX, BarcodeFormat.MAXI_CODE, BarcodeFormat.MICRO_QR_CODE,
                    BarcodeFormat.MICRO_PDF_417, BarcodeFormat.PDF_417, BarcodeFormat.QR_CODE, BarcodeFormat.RMQR_CODE
                )
            }
        }

        @JvmField
        val CREATOR: Parcelable.Creator<BarcodeFormatCommonTwoDConfiguration> =
            object : Parcelable.Creator<BarcodeFormatCommonTwoDConfiguration> {
                // Reads the fields in exactly the order writeToParcel writes them. A change to one
                // method needs the same change to the other.
                override fun createFromParcel(source: Parcel): BarcodeFormatCommonTwoDConfiguration =
                    BarcodeFormatCommonTwoDConfiguration(
                        source.readString() as String,
                        source.readDouble(),
                        source.readInt() != 0,
                        Gs1Handling.valueOf(source.readString() as String),
                        source.readInt() != 0,
                        mutableListOf<BarcodeFormat>().apply {
                            // The count that writeToParcel writes first controls how many names
                            // are read. For example, a count of 2 reads the next two strings as
                            // formats.
                            repeat(source.readInt()) {
                                add(
                                    BarcodeFormat.valueOf(source.readString() as String)
                                )
                            }
                        }
                    )

                override fun newArray(size: Int): Array<BarcodeFormatCommonTwoDConfiguration?> = arrayOfNulls(size)
            }
    }

    /**
     * Produces an object with "_type" and six fields, with gs1Handling and each format in their
     * toJson form. This matches the keys the map constructor reads.
     */
    override fun toJson(config: ToJsonConfiguration): JSONObject {
        return JSONObject().apply {
            put("_type", "BarcodeFormatCommonTwoDConfiguration")
            put("regexFilter", this@BarcodeFormatCommonTwoDConfiguration.regexFilter)
            put("minimumSizeScore", this@BarcodeFormatCommonTwoDConfiguration.minimumSizeScore)
            put("addAdditionalQuietZone", this@BarcodeFormatCommonTwoDConfiguration.addAdditionalQuietZone)
            put("gs1Handling", this@BarcodeFormatCommonTwoDConfiguration.gs1Handling.toJson())
            put("strictMode", this@BarcodeFormatCommonTwoDConfiguration.strictMode)
            put("formats", JSONArray().apply {
                this@BarcodeFormatCommonTwoDConfiguration.formats.forEach {
                    put(it.toJson())
                }
            })
        }
    }

    override fun toString(): String {
        return "BarcodeFormatCommonTwoDConfiguration" + "(regexFilter=" + regexFilter + ", minimumSizeScore=" + minimumSizeScore + ", addAdditionalQuietZone=" + addAdditionalQuietZone + ", gs1Handling=" + gs1Handling + ", strictMode=" + strictMode + ", formats=" + formats + ')' }

    /**
     * Combines the same six fields that equals compares. Double.hashCode agrees with the compareTo
     * check used in equals.
     */
    override fun hashCode(): Int {
        var result = regexFilter.hashCode()
        result = (result * 31) + minimumSizeScore.hashCode()
        result = (result * 31) + addAdditionalQuietZone.hashCode()
        result = (result * 31) + gs1Handling.hashCode()
        result = (result * 31) + strictMode.hashCode()
        result = (result * 31) + formats.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is BarcodeFormatCommonTwoDConfiguration) return false

        if (regexFilter != other.regexFilter) return false
        // compareTo treats NaN as equal to NaN and 0.0 as different from -0.0, which matches
        // Double.hashCode.
        if (minimumSizeScore.compareTo(other.minimumSizeScore) != 0) return false
        if (addAdditionalQuietZone != other.addAdditionalQuietZone) return false
        if (gs1Handling != other.gs1Handling) return false
        if (strictMode != other.strictMode) return false
        if (formats != other.formats) return false

        return true
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.regexFilter)
        dest.writeDouble(this.minimumSizeScore)
        dest.writeInt(if (this.addAdditionalQuietZone) 1 else 0)
        // Enums are written by name rather than toJson because createFromParcel restores them with
        // valueOf.
        dest.writeString(this.gs1Handling.name)
        dest.writeInt(if (this.strictMode) 1 else 0)
        // The size is written before the names so that the reader knows how many strings to read.
        dest.writeInt(this.formats.size)
        this.formats.forEach {
            dest.writeString(it.name)
        }
    }
}
