package io.gallero.sdk.ui_v2.check.configuration

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

data class FennoNexGuidanceStates(
    /**
     * Shown if no check could be found.
     * Default value: "?checkUserGuidanceNoCheckFound"
     */
    var noCheckFound: String = "?checkUserGuidanceNoCheckFound",

    /**
     * Shown while scanning is in progress.
     * Default value: "?checkUserGuidanceScanningProgress"
     */
    var scanningProgress: String = "?checkUserGuidanceScanningProgress",

    /**
     * Shown if the camera image is too dark.
     * Default value: "?checkUserGuidanceTooDark"
     */
    var tooDark: String = "?checkUserGuidanceTooDark",

    /**
     * Shown if the detected check is too small.
     * Default value: "?checkUserGuidanceTooSmall"
     */
    var tooSmall: String = "?checkUserGuidanceTooSmall",

    /**
     * Shown if the detected check has a bad perspective.
     * Default value: "?checkUserGuidanceBadPerspective"
     */
    var badPerspective: String = "?checkUserGuidanceBadPerspective"
): Parcelable {

    /**
     * Each key falls back to its default only when absent; a key that is present but mapped to
     * null or a non-string fails the String cast.
     */
    internal constructor(source: Map<String, Any?>) : this(
        if (source.containsKey("noCheckFound")) source["noCheckFound"] as String else "?checkUserGuidanceNoCheckFound",
        if (source.containsKey("scanningProgress")) {
            source["scanningProgress"] as String
        } else {
            "?checkUserGuidanceScanningProgress"
        },
        if (source.containsKey("tooDark")) source["tooDark"] as String else "?checkUserGuidanceTooDark",
        if (source.containsKey("tooSmall")) source["tooSmall"] as String else "?checkUserGuidanceTooSmall",
        if (source.containsKey("badPerspective")) {
            source["badPerspective"] as String
        } else {
            "?checkUserGuidanceBadPerspective"
        }
    )

    /**
     * Json constructor
     */
    internal constructor(json: JSONObject) : this(json.toMap())

    /**
     * Five strings in a fixed order; createFromParcel reads them back positionally, so adding or
     * reordering a field requires the same change there.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(noCheckFound)
        writeString(scanningProgress)
        writeString(tooDark)
        writeString(tooSmall)
        writeString(badPerspective)
    }

    override fun describeContents(): Int = 0

    /**
     * Clones this object.
     * @return a new copy of this object.
     */
    fun clone() = FennoNexGuidanceStates(
        noCheckFound,
        scanningProgress,
        tooDark,
        tooSmall,
        badPerspective
    )


    /**
     * Exports this configuration.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        put("noCheckFound", noCheckFound)
        put("scanningProgress", scanningProgress)
        put("tooDark", tooDark)
        put("tooSmall", tooSmall)
        put("badPerspective", badPerspective)
    }


    companion object {
        /**
         * Default configuration with default values.
         */
        @JvmStatic
        fun default() = FennoNexGuidanceStates()

        @JvmField
        val CREATOR: Parcelable.Creator<FennoNexGuidanceStates> = Creator()
    }

    class Creator : Parcelable.Creator<FennoNexGuidanceStates> {
        /**
         * All five values are asserted non-null, matching the non-null properties written by
         * writeToParcel.
         */
        override fun createFromParcel(parcel: Parcel) = with(parcel) {
            FennoNexGuidanceStates(
                readString()!!,
                readString()!!,
                readString()!!,
                readString()!!,
                readString()!!
            )
        }

        override fun newArray(size: Int): Array<FennoNexGuidanceStates?> = arrayOfNulls(size)
    }
}
