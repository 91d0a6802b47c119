/*
 * Holds the PDF417 scanning settings and converts them between a key-value map (a JSONObject is
 * turned into one first), a JSONObject tagged with a type string, and an Android Parcel. The map
 * constructor uses the same defaults as the primary constructor for any missing key, so partial
 * input still builds an instance. writeToParcel and CREATOR.createFromParcel must handle the five
 * fields in the same order and with the same encodings. clone copies the current field values into
 * a new instance.
 */
package io.gallero.sdk.barcode

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONException
import org.json.JSONObject

/**
 * Specific configuration for PDF 417 barcodes scanning process.
 *
 * @property regexFilter Regex filter to be applied on the parsed barcode string.
 * @property minimumSizeScore The minimum size score.
 * @property addAdditionalQuietZone If true, an additional quiet zone is added around the barcode.
 * @property gs1Handling The barcode GS1 handling mode.
 * @property strictMode Whether strict mode is enabled.
 */
data class BarcodeFormatPdf417Configuration(override var regexFilter: String = "",
                                            override var minimumSizeScore: Double = 0.0,
                                            override var addAdditionalQuietZone: Boolean = false,
                                            var gs1Handling: Gs1Handling = Gs1Handling.PARSE,
                                            var strictMode: Boolean = true) : BarcodeFormatTwoDConfigurationBase(), Parcelable {

    /**
     * A key that is present but holds null or a value of the wrong type fails at the cast instead
     * of falling back to the default. minimumSizeScore accepts any Number, so an integer 2 becomes
     * 2.0.
     */
    constructor(source: Map<String, Any?>) : this(
            regexFilter = if (source.containsKey("regexFilter")) source.get("regexFilter") as String else "",
            minimumSizeScore = if (source.containsKey("minimumSizeScore")) (source.get("minimumSizeScore") as Number).toDouble() else 0.0,
            addAdditionalQuietZone = if (source.containsKey("addAdditionalQuietZone")) source.get("addAdditionalQuietZone") as Boolean else false,
            gs1Handling = if (source.containsKey("gs1Handling")) Gs1Handling.fromJson(source.get("gs1Handling") as String) else Gs1Handling.PARSE,
            strictMode = if (source.containsKey("strictMode")) source.get("strictMode") as Boolean else true
    )

    internal constructor(json: JSONObject) : this(toMap(json))

    override val _type: String = "BarcodeFormatPDF417Configuration"

    @Throws(JSONException::class)
    override fun toJson(config: ToJsonConfiguration): JSONObject {
        // The type tag repeats the _type literal, so keep the two strings equal. gs1Handling is
        // written in its toJson form, while the parcel uses its enum name.
        val json = JSONObject()
        json.put("_type", "BarcodeFormatPDF417Configuration")
        json.put("regexFilter", regexFilter)
        json.put("minimumSizeScore", minimumSizeScore)
        json.put("addAdditionalQuietZone", addAdditionalQuietZone)
        json.put("gs1Handling", gs1Handling.toJson())
        json.put("strictMode", strictMode)
        return json
    }

    /**
     * Every field is a String, Double, Boolean or enum constant, so passing the values on is
     * enough for a separate copy.
     */
    override fun clone(): BarcodeFormatPdf417Configuration =
            BarcodeFormatPdf417Configuration(regexFilter, minimumSizeScore, addAdditionalQuietZone, gs1Handling, strictMode)


    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<BarcodeFormatPdf417Configuration> {
            // Booleans arrive as 1 or 0, and any nonzero int reads as true. valueOf throws if the
            // string read is not the name of a Gs1Handling constant.
            override fun createFromParcel(parcel: Parcel): BarcodeFormatPdf417Configuration
            = BarcodeFormatPdf417Configuration(
                regexFilter = parcel.readString()!!,
                minimumSizeScore = parcel.readDouble(),
                addAdditionalQuietZone = parcel.readInt() != 0,
                gs1Handling = Gs1Handling.valueOf(parcel.readString()!!),
                strictMode = parcel.readInt() != 0
            )

            override fun newArray(size: Int) = arrayOfNulls<BarcodeFormatPdf417Configuration>(size)
        }

        /**
         * Get the default pdf417 barcode configuration.
         *
         * @return BarcodeFormatPdf417Configuration
         */
        @JvmStatic
        fun default(): BarcodeFormatPdf417Configuration = BarcodeFormatPdf417Configuration()
    }

    override fun describeContents() = 0

    /**
     * The write order is regexFilter, minimumSizeScore, quiet-zone flag, gs1Handling name, then
     * strictMode, which is the order createFromParcel reads.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(regexFilter)
        dest.writeDouble(minimumSizeScore)
        dest.writeInt(if (addAdditionalQuietZone) 1 else 0)
        dest.writeString(gs1Handling.name)
        dest.writeInt(if (strictMode) 1 else 0)
    }

}
