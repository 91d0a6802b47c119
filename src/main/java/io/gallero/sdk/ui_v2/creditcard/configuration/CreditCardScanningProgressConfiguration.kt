package io.gallero.sdk.ui_v2.creditcard.configuration

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.GalleroColor
import org.json.JSONException
import org.json.JSONObject

/**
 * A visual indicator for the current progress of the Credit Card Scanning.
 */
data class CreditCardScanningProgressConfiguration(
    /** Defines if the progress display is on (default == true). */
    var enabled: Boolean = true,

    /** Defines the color of the progress bar. Default == `#40A9FF`.  */
    var progressColor: GalleroColor = GalleroColor("#40A9FF", false),

    /** Defines the duration of the progress bar animation. Default == `1000`.  */
    var animationDuration: Int = 1000,
) : Parcelable {

    /**
     * Missing keys fall back to the same defaults as the primary constructor, so an empty map
     * gives the default instance. A present key with the wrong type throws a ClassCastException
     * rather than falling back.
     */
    constructor(source: Map<String, Any>) : this(
        if (source.containsKey("enabled")) source["enabled"] as Boolean else true,
        if (source.containsKey("progressColor")) GalleroColor(source["progressColor"] as String, false) else GalleroColor("#40A9FF", false),
        if (source.containsKey("animationDuration")) (source["animationDuration"] as Number).toInt() else 1000
    )

    /**
     * Returns a clone of this configuration instance.
     */
    fun clone() = CreditCardScanningProgressConfiguration(
        enabled,
        GalleroColor(progressColor.value),
        animationDuration,
    )

    /**
     * Creates a JSON object representation of this configuration.
     */
    @Throws(JSONException::class)
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()) = JSONObject().apply {
        put("enabled", enabled)
        // The color is nested as its own JSON form, while the map constructor reads
        // "progressColor" as a plain string.
        put("progressColor", progressColor.toJson())
        put("animationDuration", animationDuration)
    }

    /**
     * Goes through the map constructor, so the same defaults and casting rules apply to JSON
     * input.
     */
    constructor(json: JSONObject) : this(json.toMap())

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CreditCardScanningProgressConfiguration> =
            Creator()

        /**
         * Returns a default instance of the [CreditCardScanningProgressConfiguration].
         */
        @JvmStatic
        fun default(): CreditCardScanningProgressConfiguration {
            return CreditCardScanningProgressConfiguration()
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Parcel has no boolean write here, so enabled is stored as 1 or 0 and read back as "not
        // zero".
        dest.writeInt((if (enabled) 1 else 0))
        // Fields are written in declaration order; createFromParcel must read them in exactly this
        // order or values shift.
        dest.writeParcelable(progressColor, flags)
        dest.writeInt(animationDuration)
    }

    class Creator : Parcelable.Creator<CreditCardScanningProgressConfiguration> {
        override fun createFromParcel(parcel: Parcel): CreditCardScanningProgressConfiguration {
            // The non-null assertion means a parcel without a color fails here instead of
            // producing a config with a null color.
            return CreditCardScanningProgressConfiguration(
                parcel.readInt() != 0,
                parcel.readParcelable<GalleroColor?>(CreditCardScanningProgressConfiguration::class.java.getClassLoader())!!,
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<CreditCardScanningProgressConfiguration?> {
            return arrayOfNulls(size)
        }
    }
}
