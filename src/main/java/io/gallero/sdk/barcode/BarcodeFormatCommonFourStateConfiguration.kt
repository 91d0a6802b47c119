/*
 * Holds the settings for reading four-state postal barcodes and converts them between Android
 * parcels, JSON objects and plain maps. The map constructor is the hub: the JSONObject constructor
 * turns its input into a map first, and toJson writes the matching keys back out. Each missing key
 * falls back to the same default as the primary constructor. writeToParcel and
 * Creator.createFromParcel must handle the fields in the same order.
 */
package io.gallero.sdk.barcode

import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONArray
import org.json.JSONObject

public data class BarcodeFormatCommonFourStateConfiguration(
    override var regexFilter: String = "",
    override var minimumSizeScore: Double = 0.0,
    override var addAdditionalQuietZone: Boolean = false,
    var formats: List<BarcodeFormat> = listOf(
        BarcodeFormat.AUSTRALIA_POST,
        BarcodeFormat.JAPAN_POST,
        BarcodeFormat.ROYAL_MAIL,
        BarcodeFormat.ROYAL_TNT_POST,
        BarcodeFormat.USPS_INTELLIGENT_MAIL
    )
) : BarcodeFormatConfigurationBase(), Parcelable {
    /**
     * formats.toList() gives the clone its own list, so replacing or changing the clone's list
     * leaves the source untouched.
     */
    override fun clone(): BarcodeFormatCommonFourStateConfiguration {
        return BarcodeFormatCommonFourStateConfiguration(
            regexFilter, minimumSizeScore, addAdditionalQuietZone, formats.toList()
        )
    }

    override val _type: String = "BarcodeFormatCommonFourStateConfiguration"

    public override fun describeContents(): Int {
        return 0
    }

    public override fun writeToParcel(
        dest: Parcel,
        flags: Int
    ) {
        dest.writeString(regexFilter)
        dest.writeDouble(minimumSizeScore)
        // The Boolean is stored as 1 or 0 and read back as readInt() != 0.
        dest.writeInt((if (addAdditionalQuietZone) 1 else 0))
        // The count goes before the names so createFromParcel knows how many strings to read.
        dest.writeInt(formats.size)
        for (elementinformats in formats) {
            // Enum constants are stored by name and restored with valueOf, which throws on a name
            // it does not know.
            dest.writeString(elementinformats.name)
        }
    }

    /**
     * A key that is present but holds the wrong type, or null, makes its cast throw.
     * minimumSizeScore accepts any Number, so an integer 1 becomes 1.0. Each entry in formats goes
     * through BarcodeFormat.fromJson.
     */
    public constructor(src: Map<String, Any?>) : this(
        if (src.containsKey("regexFilter"))
            src.get("regexFilter") as String else "", if (src.containsKey("minimumSizeScore"))
            (src.get("minimumSizeScore") as Number).toDouble() else 0.0, if (src.containsKey(
        "addAdditionalQuietZone"
    )
    )
            src.get("addAdditionalQuietZone") as Boolean else false, if (src.containsKey("formats"))
            (src.get("formats") as List<*>).map({ BarcodeFormat.fromJson(it as String) }).toList()
        else listOf(
            BarcodeFormat.AUSTRALIA_POST,
            BarcodeFormat.JAPAN_POST,
            BarcodeFormat.ROYAL_MAIL,
            BarcodeFormat.ROYAL_TNT_POST,
            BarcodeFormat.USPS_INTELLIGENT_MAIL
        )
    ) {
    }

    public constructor(json: JSONObject) : this(json.toMap())

    override fun hashCode(): Int {
        var result = regexFilter.hashCode()
        result = 31 * result + minimumSizeScore.hashCode()
        result = 31 * result + addAdditionalQuietZone.hashCode()
        result = 31 * result + formats.hashCode()

        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BarcodeFormatCommonFourStateConfiguration) return false
        if (this.regexFilter != other.regexFilter)
            return false

        if (this.minimumSizeScore.compareTo(other.minimumSizeScore) != 0) return false
        if (this.addAdditionalQuietZone != other.addAdditionalQuietZone)
            return false

        if (this.formats != other.formats)
            return false

        return true
    }

    override fun toString(): String {
        var result = "BarcodeFormatCommonFourStateConfiguration("
        result +=
                "regexFilter=" + this.regexFilter + ", " + "minimumSizeScore=" + this.minimumSizeScore + ", " + "addAdditionalQuietZone=" + this.addAdditionalQuietZone + ", " + "formats=" + this.formats + ")"

        return result
    }

    override fun toJson(config: ToJsonConfiguration): JSONObject {
        val current = JSONObject()
        // The map constructor never reads _type, so this key is only a marker for whoever reads
        // the JSON.
        current.put("_type", "BarcodeFormatCommonFourStateConfiguration")
        current.put("regexFilter", this.regexFilter)
        current.put("minimumSizeScore", this.minimumSizeScore)
        current.put("addAdditionalQuietZone", this.addAdditionalQuietZone)
        val formatsJson = JSONArray()
        for (v in this.formats) {
            // Each format is written with toJson, the counterpart of the fromJson call in the map
            // constructor.
            formatsJson.put(v.toJson())
        }
        current.put("formats", formatsJson)

        return current
    }

    public companion object {
        @JvmField
        public val CREATOR: Parcelable.Creator<BarcodeFormatCommonFourStateConfiguration> = Creator()

        @JvmStatic
        public fun default(): BarcodeFormatCommonFourStateConfiguration {
            return BarcodeFormatCommonFourStateConfiguration()
        }
    }

    public class Creator : Parcelable.Creator<BarcodeFormatCommonFourStateConfiguration> {
        public override fun createFromParcel(parcel: Parcel): BarcodeFormatCommonFourStateConfiguration {
            // Fields are read in writeToParcel's order, and a null regexFilter string makes the !!
            // throw.
            return BarcodeFormatCommonFourStateConfiguration(
                parcel.readString()!!, parcel.readDouble(), (parcel.readInt() != 0),
                parcel.readInt().let { count ->
                    ArrayList<BarcodeFormat>(count).apply {
                        for (i in 0 until count) {
                            add(BarcodeFormat.valueOf(parcel.readString()!!))
                        }
                    }
                }
            )
        }

        /**
         * This only allocates an array of nulls for the Parcelable framework to fill.
         */
        public override fun newArray(size: Int): Array<BarcodeFormatCommonFourStateConfiguration?> {
            return arrayOfNulls(size)
        }
    }
}
