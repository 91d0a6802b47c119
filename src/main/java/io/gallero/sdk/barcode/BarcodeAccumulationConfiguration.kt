package io.gallero.sdk.barcode

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONException
import org.json.JSONObject

/**
 * Data class for configuration of barcode accumulation. This data class contains parameters which condition accumulation process of barcodes.
 */
data class BarcodeAccumulationConfiguration(
    /** Specifies barcode accumulation time. */
    var accumulationTime: Int = 500,
    /** A Boolean value that indicates whether the disconnected barcodes should be filtered out. */
    var removeUnconnectedResults: Boolean = true,
    /** Specifies barcode accumulation method. */
    var method: BarcodeAccumulationMethod = BarcodeAccumulationMethod.INTERPOLATE_BY_CAMERA
) : Parcelable {

    constructor(json: JSONObject) : this(json.toMap())

    /**
     * Missing keys fall back to the same defaults as the primary constructor, 500, true and
     * INTERPOLATE_BY_CAMERA; present keys with the wrong type throw ClassCastException.
     */
    constructor(source: Map<String, Any?>)
            : this(
        if (source.containsKey("accumulationTime")) (source["accumulationTime"] as Number).toInt() else 500,
        if (source.containsKey("removeUnconnectedResults")) source["removeUnconnectedResults"] as Boolean else true,
        if (source.containsKey("method")) BarcodeAccumulationMethod.fromJson(source["method"] as String) else BarcodeAccumulationMethod.INTERPOLATE_BY_CAMERA
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The write order must match the read order in Creator.createFromParcel, since Parcel
        // fields are positional.
        dest.writeInt(accumulationTime)
        // Parcel has no direct boolean write here, so the flag is stored as 1 or 0 and read back
        // as "not zero".
        dest.writeInt(if (removeUnconnectedResults) 1 else 0)
        // The enum travels by name, so renaming a constant breaks parcels that were written with
        // the old name.
        dest.writeString(method.name)
    }

    /**
     * Returns a copy of this data class.
     * @return A copy of this BarcodeAccumulationConfiguration.
     */
    fun clone(): BarcodeAccumulationConfiguration {
        // All fields are immutable values or enum constants, so a field-by-field copy gives an
        // independent instance.
        return BarcodeAccumulationConfiguration(accumulationTime, removeUnconnectedResults, method)
    }

    @Throws(JSONException::class)
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        val json = JSONObject()
        json.put("accumulationTime", accumulationTime)
        json.put("removeUnconnectedResults", removeUnconnectedResults)
        json.put("method", method.toJson())
        return json
    }

    class Creator : Parcelable.Creator<BarcodeAccumulationConfiguration> {

        override fun createFromParcel(parcel: Parcel): BarcodeAccumulationConfiguration {
            return BarcodeAccumulationConfiguration(
                parcel.readInt(),
                parcel.readInt() != 0,
                BarcodeAccumulationMethod.valueOf(parcel.readString()!!)
            )
        }

        override fun newArray(size: Int): Array<BarcodeAccumulationConfiguration?> = arrayOfNulls(size)
    }

    companion object {

        /**
         * Default barcode accumulation configuration.
         */
        @JvmStatic
        @JvmName("default")
        fun default() = BarcodeAccumulationConfiguration()

        /**
         * Android looks up a static field named CREATOR by reflection, so JvmField is required to
         * expose it without a getter.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<BarcodeAccumulationConfiguration> = BarcodeAccumulationConfiguration.Creator()
    }

}
