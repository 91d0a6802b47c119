/*
 * Holds the settings for recognizing Micro PDF417 barcodes and converts them between three forms:
 * a map or JSON object read by the secondary constructors, a JSON object built by toJson, and an
 * Android Parcel written by writeToParcel and read back by Creator. The map path falls back to the
 * primary constructor's defaults for any missing key, while the parcel path has no defaults and
 * expects every field to be present in order.
 */
package io.gallero.sdk.barcode

import android.os.Parcel
import android.os.Parcelable

import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration

import org.json.JSONObject

/**
 * Defaults are an empty regexFilter, a score of 0.0, no extra quiet zone, PARSE and strict mode
 * on; default() returns exactly these. In the map constructor, minimumSizeScore accepts any
 * Number, so an Int 1 becomes 1.0.
 */
data class BarcodeFormatMicroPdf417Configuration(override var regexFilter: String = "",
                                                 override var minimumSizeScore: Double = 0.0,
                                                 override var addAdditionalQuietZone: Boolean = false,
                                                 var gs1Handling: Gs1Handling = Gs1Handling.PARSE,
                                                 var strictMode: Boolean = true) : BarcodeFormatTwoDConfigurationBase(), Parcelable {
    /**
     * Type name written to and read from JSON.
     */
    override val _type = "BarcodeFormatMicroPDF417Configuration"
    /**
     * Constructor from a map of values.
     */
    constructor(source: Map<String, Any?>) : this(
            regexFilter = if (source.containsKey("regexFilter")) source["regexFilter"] as String else "",
            minimumSizeScore = if (source.containsKey("minimumSizeScore")) (source["minimumSizeScore"] as Number).toDouble() else 0.0,
            addAdditionalQuietZone = if (source.containsKey("addAdditionalQuietZone")) source["addAdditionalQuietZone"] as Boolean else false,
            gs1Handling = if (source.containsKey("gs1Handling")) Gs1Handling.fromJson(source["gs1Handling"] as String) else Gs1Handling.PARSE,
            strictMode = if (source.containsKey("strictMode")) source["strictMode"] as Boolean else true
    )

    /**
     * Constructor from JSON.
     */
    constructor(json: JSONObject) : this(source = toMap(json))

    /**
     * Creates a copy of this configuration.
     */
    override fun clone(): BarcodeFormatMicroPdf417Configuration {
        // Every field is a String, Double, Boolean or enum, so the copy shares no mutable state
        // with this instance.
        return BarcodeFormatMicroPdf417Configuration(
                regexFilter = regexFilter,
                minimumSizeScore = minimumSizeScore,
                addAdditionalQuietZone = addAdditionalQuietZone,
                gs1Handling = gs1Handling,
                strictMode = strictMode
        )
    }

    /**
     * Serializes this configuration to JSON.
     */
    override fun toJson(config: ToJsonConfiguration): JSONObject {
        return JSONObject().apply {
            // This literal matches _type, the key that type-dispatching factories switch on to
            // pick the concrete class.
            put("_type", "BarcodeFormatMicroPDF417Configuration")
            put("regexFilter", this@BarcodeFormatMicroPdf417Configuration.regexFilter)
            put("minimumSizeScore", this@BarcodeFormatMicroPdf417Configuration.minimumSizeScore)
            put("addAdditionalQuietZone", this@BarcodeFormatMicroPdf417Configuration.addAdditionalQuietZone)
            // JSON uses the enum's toJson form, which the map constructor reads back with
            // Gs1Handling.fromJson; the parcel uses the enum name and valueOf instead.
            put("gs1Handling", this@BarcodeFormatMicroPdf417Configuration.gs1Handling.toJson())
            put("strictMode", this@BarcodeFormatMicroPdf417Configuration.strictMode)
        }
    }

    companion object {
        @JvmField
        val CREATOR = BarcodeFormatMicroPdf417Configuration.Creator()

        /**
         * Creates the configuration with all default values.
         */
        @JvmStatic
        fun default(): BarcodeFormatMicroPdf417Configuration {
            return BarcodeFormatMicroPdf417Configuration()
        }
    }

    /**
     * Function from `Parcelable`.
     */
    class Creator : Parcelable.Creator<BarcodeFormatMicroPdf417Configuration> {
        /**
         * Function from `Parcelable`.
         */
        override fun createFromParcel(parcel: Parcel): BarcodeFormatMicroPdf417Configuration {
            return BarcodeFormatMicroPdf417Configuration(
                    regexFilter = parcel.readString()!!,
                    minimumSizeScore = parcel.readDouble(),
                    addAdditionalQuietZone = parcel.readInt() != 0,
                    gs1Handling = Gs1Handling.valueOf(parcel.readString()!!),
                    strictMode = parcel.readInt() != 0
            )
        }

        /**
         * Function from `Parcelable`.
         */
        override fun newArray(size: Int): Array<BarcodeFormatMicroPdf417Configuration?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Function from `Parcelable`.
     */
    override fun describeContents(): Int {
        // Zero reports that the parcel holds no file descriptors.
        return 0
    }

    /**
     * Function from `Parcelable`.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The write order (string, double, int, string, int) must match the read order in
        // createFromParcel exactly, or fields are read into the wrong slots.
        dest.writeString(regexFilter)
        dest.writeDouble(minimumSizeScore)
        // Booleans are stored as 1 or 0 and read back as true for any nonzero value.
        dest.writeInt(if (addAdditionalQuietZone) 1 else 0)
        dest.writeString(gs1Handling.name)
        dest.writeInt(if (strictMode) 1 else 0)
    }

}
