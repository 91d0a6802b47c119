/*
 * Holds the parser's single setting, incompleteResultHandling, and converts it between three
 * forms: an Android Parcel (writeToParcel and Creator), a key/value map or JSONObject (secondary
 * constructors), and a JSONObject again through toJson. The enum travels as its constant name in
 * both the Parcel and the JSON form, so a stored name must still match a constant when it is read.
 */
package io.gallero.sdk.mrz

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

data class MrzParserConfiguration(
    /**
     * Defines whether a parsing result should be accepted or rejected if some of the expected MRZ
     * fields are missing.
     * @property incompleteResultHandling: 'MrzIncompleteResultHandling' (Default: 'MrzIncompleteResultHandling.ACCEPT').
     */
    var incompleteResultHandling: MrzIncompleteResultHandling = MrzIncompleteResultHandling.ACCEPT
) : Parcelable {
    class Creator : Parcelable.Creator<MrzParserConfiguration> {
        /**
         * Reads back the name written by writeToParcel; valueOf throws on an unknown name, and !!
         * throws if the string is null.
         */
        override fun createFromParcel(parcel: Parcel) = MrzParserConfiguration(
            incompleteResultHandling = MrzIncompleteResultHandling.valueOf(parcel.readString()!!)
        )

        override fun newArray(size: Int): Array<MrzParserConfiguration?> = arrayOfNulls(size)
    }

    /**
     * A missing key falls back to ACCEPT, the same as the primary default; a present non-String
     * value fails the cast, and an unknown name makes fromJson's valueOf throw.
     */
    constructor(source: Map<String, Any?>) : this(
        incompleteResultHandling = if(source.containsKey("incompleteResultHandling")) MrzIncompleteResultHandling.fromJson(source["incompleteResultHandling"] as String) else MrzIncompleteResultHandling.ACCEPT
    )

    constructor(json: JSONObject) : this(toMap(json))

    fun clone(): MrzParserConfiguration = MrzParserConfiguration(incompleteResultHandling = incompleteResultHandling)

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(incompleteResultHandling.name)
    }

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        val result = JSONObject()
        result.put("incompleteResultHandling", incompleteResultHandling.toJson())
        return result
    }
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MrzParserConfiguration> = Creator()

        @JvmStatic
        fun default() = MrzParserConfiguration()
    }
}
