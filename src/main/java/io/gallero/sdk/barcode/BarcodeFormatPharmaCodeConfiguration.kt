/*
 * Holds the settings for PharmaCode one-dimensional barcode recognition and converts them between
 * several forms: a string-keyed map (or a JSONObject turned into one by toMap), JSON output, an
 * Android Parcel, and a copy made field by field. The map constructor gives each absent key the
 * same default as the primary constructor, so a partial map still yields a fully filled object.
 * toJson writes the same key names that the map constructor reads. The order of writes in
 * writeToParcel must match the order of reads in the private Parcel constructor.
 */
package io.gallero.sdk.barcode

import android.os.Parcel
import android.os.Parcelable

import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration

import org.json.JSONException
import org.json.JSONObject

data class BarcodeFormatPharmaCodeConfiguration(
    override var regexFilter: String = "",
    override var minimumSizeScore: Double = 0.0,
    override var addAdditionalQuietZone: Boolean = false,
    override var minimum1DQuietZoneSize: Int = 6,
    override var minimumNumberOfRequiredFramesWithEqualRecognitionResult: Int = 1,
    override var oneDConfirmationMode: OneDConfirmationMode = OneDConfirmationMode.THOROUGH,
    var minimumValue: Int = 16,
    var allowNarrowBarsOnly: Boolean = false,
    var allowWideBarsOnly: Boolean = false
) : BarcodeFormatOneDConfigurationBase(), Parcelable {

    /**
     * toJson writes this same string under the "_type" key.
     */
    override val _type: String = "BarcodeFormatPharmaCodeConfiguration"


    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<BarcodeFormatPharmaCodeConfiguration> = object : Parcelable.Creator<BarcodeFormatPharmaCodeConfiguration> {
            override fun createFromParcel(source: Parcel) = BarcodeFormatPharmaCodeConfiguration(source)
            override fun newArray(size: Int): Array<BarcodeFormatPharmaCodeConfiguration?> = arrayOfNulls(size)
        }

        @JvmStatic
        fun default_() = BarcodeFormatPharmaCodeConfiguration()

    }

    /**
     * Only a missing key is defaulted. A key that is present but mapped to null reaches the cast
     * and throws. Numeric values go through Number, so either integer or floating JSON values are
     * accepted; for example, minimumSizeScore given as 1 becomes 1.0.
     */
    constructor(source: Map<String, Any?>) : this(
        if (source.containsKey("regexFilter")) source["regexFilter"] as String else "",
        if (source.containsKey("minimumSizeScore")) (source["minimumSizeScore"] as Number).toDouble() else 0.0,
        if (source.containsKey("addAdditionalQuietZone")) (source["addAdditionalQuietZone"] as Boolean) else false,
        if (source.containsKey("minimum1DQuietZoneSize")) (source["minimum1DQuietZoneSize"] as Number).toInt() else 6,
        if (source.containsKey("minimumNumberOfRequiredFramesWithEqualRecognitionResult")) (source["minimumNumberOfRequiredFramesWithEqualRecognitionResult"] as Number).toInt() else 1,
        if (source.containsKey("oneDConfirmationMode")) OneDConfirmationMode.fromJson(source["oneDConfirmationMode"] as String) else OneDConfirmationMode.THOROUGH,
        if (source.containsKey("minimumValue")) (source["minimumValue"] as Number).toInt() else 16,
        if (source.containsKey("allowNarrowBarsOnly")) (source["allowNarrowBarsOnly"] as Boolean) else false,
        if (source.containsKey("allowWideBarsOnly")) (source["allowWideBarsOnly"] as Boolean) else false
    )

    constructor(json: JSONObject) : this(toMap(json))


    /**
     * Builds a new instance with every current value. Reassigning a field on the copy leaves the
     * source unchanged.
     */
    override fun clone(): BarcodeFormatPharmaCodeConfiguration = BarcodeFormatPharmaCodeConfiguration(
        regexFilter,
        minimumSizeScore,
        addAdditionalQuietZone,
        minimum1DQuietZoneSize,
        minimumNumberOfRequiredFramesWithEqualRecognitionResult,
        oneDConfirmationMode,
        minimumValue,
        allowNarrowBarsOnly,
        allowWideBarsOnly
    )

    /**
     * Any additional keys found by the map constructor are ignored, so the extra "_type" entry
     * written here does not affect reading.
     */
    @Throws(JSONException::class)
    override fun toJson(config: ToJsonConfiguration): JSONObject {
        val obj = JSONObject()
        obj.put("_type", "BarcodeFormatPharmaCodeConfiguration")
        obj.put("regexFilter", regexFilter)
        obj.put("minimumSizeScore", minimumSizeScore)
        obj.put("addAdditionalQuietZone", addAdditionalQuietZone)
        obj.put("minimum1DQuietZoneSize", minimum1DQuietZoneSize)
        obj.put("minimumNumberOfRequiredFramesWithEqualRecognitionResult", minimumNumberOfRequiredFramesWithEqualRecognitionResult)
        obj.put("oneDConfirmationMode", oneDConfirmationMode.toJson())
        obj.put("minimumValue", minimumValue)
        obj.put("allowNarrowBarsOnly", allowNarrowBarsOnly)
        obj.put("allowWideBarsOnly", allowWideBarsOnly)
        return obj
    }

    /**
     * Zero means no special objects, such as file descriptors, are written to the Parcel.
     */
    override fun describeContents() = 0

    /**
     * Booleans are stored as 1 or 0 and read back with != 0. The confirmation mode is stored by
     * its enum name and not by its JSON form.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(regexFilter)
        dest.writeDouble(minimumSizeScore)
        dest.writeInt(if (addAdditionalQuietZone) 1 else 0)
        dest.writeInt(minimum1DQuietZoneSize)
        dest.writeInt(minimumNumberOfRequiredFramesWithEqualRecognitionResult)
        dest.writeString(oneDConfirmationMode.name)
        dest.writeInt(minimumValue)
        dest.writeInt(if (allowNarrowBarsOnly) 1 else 0)
        dest.writeInt(if (allowWideBarsOnly) 1 else 0)
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so reordering either side
     * mismatches the values. A null string for the mode throws.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString() as String,
        parcel.readDouble(),
        parcel.readInt() != 0,
        parcel.readInt(),
        parcel.readInt(),
        OneDConfirmationMode.valueOf(parcel.readString()!!),
        parcel.readInt(),
        parcel.readInt() != 0,
        parcel.readInt() != 0
    )
}
