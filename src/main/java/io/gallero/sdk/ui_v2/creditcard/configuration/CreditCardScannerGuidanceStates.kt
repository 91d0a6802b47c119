/*
 * Carries five guidance strings, one per scanner state (no card found, scanning progress, too
 * dark, too small, bad perspective), each defaulting to its own key string. It is built from
 * defaults, from a map or JSONObject, or from a Parcel, and is written back through toJson or
 * writeToParcel. The JSON keys match the property names. The enclosing guidance configuration
 * parcels it inline by calling writeToParcel and CREATOR.createFromParcel directly rather than
 * through writeParcelable.
 */
package io.gallero.sdk.ui_v2.creditcard.configuration

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONException
import org.json.JSONObject

data class CreditCardScannerGuidanceStates(
    var noCardFound: String = "?creditCardUserGuidanceNoCardFound",
    var scanningProgress: String = "?creditCardUserGuidanceScanningProgress",
    var tooDark: String = "?creditCardUserGuidanceTooDark",
    var tooSmall: String = "?creditCardUserGuidanceTooSmall",
    var badPerspective: String = "?creditCardUserGuidanceBadPerspective"
) : Parcelable {
    /**
     * Arguments are positional, so their order must match the primary constructor's parameters. A
     * missing key keeps its default, while a null or non-String value makes the cast throw.
     */
    constructor(source: Map<String, Any?>): this(
        if (source.containsKey("noCardFound")) source["noCardFound"] as String else "?creditCardUserGuidanceNoCardFound" ,
        if (source.containsKey("scanningProgress")) source["scanningProgress"] as String else "?creditCardUserGuidanceScanningProgress" ,
        if (source.containsKey("tooDark")) source["tooDark"] as String else "?creditCardUserGuidanceTooDark" ,
        if (source.containsKey("tooSmall")) source["tooSmall"] as String else "?creditCardUserGuidanceTooSmall" ,
        if (source.containsKey("badPerspective")) source["badPerspective"] as String else "?creditCardUserGuidanceBadPerspective"
    )
    constructor(json: JSONObject): this(json.toMap())

    /**
     * Strings are immutable, so passing the same references still gives an independent copy.
     */
    fun clone(): CreditCardScannerGuidanceStates = CreditCardScannerGuidanceStates(
        noCardFound =noCardFound ,
        scanningProgress =scanningProgress ,
        tooDark =tooDark ,
        tooSmall =tooSmall ,
        badPerspective =badPerspective
    )
    @Throws(JSONException::class)
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        val json = JSONObject()
        json.put("noCardFound", noCardFound)
        json.put("scanningProgress", scanningProgress)
        json.put("tooDark", tooDark)
        json.put("tooSmall", tooSmall)
        json.put("badPerspective", badPerspective)
        return json
    }


    override fun describeContents(): Int = 0

    /**
     * Writes the five strings in property order. createFromParcel reads them back in exactly this
     * order, so reordering either side would swap the texts between states.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(noCardFound)
        dest.writeString(scanningProgress)
        dest.writeString(tooDark)
        dest.writeString(tooSmall)
        dest.writeString(badPerspective)
    }


    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CreditCardScannerGuidanceStates> = Creator()

        @JvmStatic
        fun default(): CreditCardScannerGuidanceStates = CreditCardScannerGuidanceStates()
    }

    class Creator : Parcelable.Creator<CreditCardScannerGuidanceStates> {
        /**
         * The !! relies on writeToParcel having written five non-null strings; a parcel with null
         * entries throws NullPointerException here.
         */
        override fun createFromParcel(parcel: Parcel): CreditCardScannerGuidanceStates {
            return CreditCardScannerGuidanceStates(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<CreditCardScannerGuidanceStates?> {
            return arrayOfNulls(size)
        }
    }
}
