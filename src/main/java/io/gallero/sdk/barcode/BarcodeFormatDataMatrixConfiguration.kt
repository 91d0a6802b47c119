/*
 * Holds the Data Matrix barcode settings and converts them between a field-keyed map or
 * JSONObject, a JSONObject tagged with "_type", and an Android Parcel. The JSONObject constructor
 * goes through the map constructor, which reads the same keys that toJson writes. writeToParcel
 * and CREATOR must agree on field order. equals, hashCode, clone and toString are written by hand
 * over the same four fields, so a new field has to be added to each of them.
 */
package io.gallero.sdk.barcode

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

data class BarcodeFormatDataMatrixConfiguration(
        override var regexFilter: String = "",
        override var minimumSizeScore: Double = 0.0,
        override var addAdditionalQuietZone: Boolean = false,
        var gs1Handling: Gs1Handling = Gs1Handling.PARSE
) : BarcodeFormatTwoDConfigurationBase(), Parcelable {

    override val _type = "BarcodeFormatDataMatrixConfiguration"

    /**
     * A missing key falls back to the same default as the primary constructor. A present key
     * holding null or the wrong type makes the cast throw. A numeric score goes through Number, so
     * an Int 2 becomes 2.0.
     */
    constructor(source: Map<String, Any?>) :
      this(
        regexFilter = if (source.containsKey("regexFilter")) source["regexFilter"] as String else "",
        minimumSizeScore = if (source.containsKey("minimumSizeScore")) (source["minimumSizeScore"] as Number).toDouble() else 0.toDouble(),
        addAdditionalQuietZone = if (source.containsKey("addAdditionalQuietZone")) source["addAdditionalQuietZone"] as Boolean else false,
        gs1Handling = if (source.containsKey("gs1Handling")) Gs1Handling.fromJson(source["gs1Handling"] as String) else Gs1Handling.PARSE
      )

    constructor(json: JSONObject) : this(json.toMap())

    /**
     * Writes the same keys the map constructor reads, plus the "_type" tag. gs1Handling is stored
     * through its own toJson rather than its enum name.
     */
    override fun toJson(config: ToJsonConfiguration): JSONObject {
        val jsonObject = JSONObject()
            .put("_type", "BarcodeFormatDataMatrixConfiguration")
            .put("regexFilter", regexFilter)
            .put("minimumSizeScore", minimumSizeScore)
            .put("addAdditionalQuietZone", addAdditionalQuietZone)
            .put("gs1Handling", gs1Handling.toJson())
        return jsonObject
    }

    override fun clone(): BarcodeFormatDataMatrixConfiguration {
        return BarcodeFormatDataMatrixConfiguration(this.regexFilter, this.minimumSizeScore, this.addAdditionalQuietZone, this.gs1Handling)
    }

    /**
     * Folds the four fields in order with factor 31, starting from 0, to match the fields equals
     * compares.
     */
    override fun hashCode(): Int {
        var result = 0
        result = result * 31 + regexFilter.hashCode()
        result = result * 31 + minimumSizeScore.hashCode()
        result = result * 31 + addAdditionalQuietZone.hashCode()
        result = result * 31 + gs1Handling.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || other !is BarcodeFormatDataMatrixConfiguration) return false

        if (regexFilter != other.regexFilter) return false
        // compareTo treats NaN as equal to NaN and -0.0 as different from 0.0, the same way
        // Double.hashCode does, so equals stays consistent with hashCode.
        if (minimumSizeScore.compareTo(other.minimumSizeScore) != 0) return false
        if (addAdditionalQuietZone != other.addAdditionalQuietZone) return false
        if (gs1Handling != other.gs1Handling) return false

        return true
    }

    override fun toString(): String {
        return "BarcodeFormatDataMatrixConfiguration(regexFilter=$regexFilter, minimumSizeScore=$minimumSizeScore, addAdditionalQuietZone=$addAdditionalQuietZone, gs1Handling=$gs1Handling)"
    }

    override fun describeContents(): Int = 0

    /**
     * The write order here (string, double, int flag, enum name) must match the read order in
     * createFromParcel. The Boolean is stored as 1 or 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(regexFilter)
        dest.writeDouble(minimumSizeScore)
        dest.writeInt(if (addAdditionalQuietZone) 1 else 0)
        dest.writeString(gs1Handling.name)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<BarcodeFormatDataMatrixConfiguration> = object : Parcelable.Creator<BarcodeFormatDataMatrixConfiguration> {
            override fun createFromParcel(parcel: Parcel): BarcodeFormatDataMatrixConfiguration {
                // A null string read from the parcel makes !! throw. Gs1Handling.valueOf throws if
                // the stored name matches no constant.
                return BarcodeFormatDataMatrixConfiguration(
                  regexFilter = parcel.readString()!!,
                  minimumSizeScore = parcel.readDouble(),
                  addAdditionalQuietZone = parcel.readInt() != 0,
                  gs1Handling = Gs1Handling.valueOf(parcel.readString()!!)
                )
            }

            override fun newArray(size: Int): Array<BarcodeFormatDataMatrixConfiguration?> {
                return arrayOfNulls(size)
            }
        }

        @JvmStatic
        fun default(): BarcodeFormatDataMatrixConfiguration = BarcodeFormatDataMatrixConfiguration()
    }
}
