/*
 * Wraps one string user field and converts it between three forms: a map keyed by "value", a
 * JSONObject (turned into a map and passed to the map constructor), and an Android Parcel. toJson
 * writes the "_type" tag that UserFieldValue's invoke dispatches on to rebuild this class.
 */
package io.gallero.sdk.tiffgeneration

import android.os.Parcel
import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.common.toMap
import org.json.JSONObject

public data class UserFieldStringValue(
    public var value: String
) : UserFieldValue(), Parcelable {
    public override val _type: String = "UserFieldStringValue"

    public override fun clone(): UserFieldStringValue = UserFieldStringValue(value)

    /**
     * Requires a "value" key holding a String; a missing key or JSON null throws.
     */
    public constructor(source: Map<String, Any?>) : this(
        value =
            source.getValue("value") as String
    )

    public constructor(json: JSONObject) : this(json.toMap())

    public override fun toJson(config: ToJsonConfiguration): JSONObject = JSONObject().apply {
            // Written "_type" must stay equal to the factory's "UserFieldStringValue" branch.
            put("_type", "UserFieldStringValue")
            put("value", value)
        }

    public override fun describeContents(): Int = 0

    public override fun writeToParcel(out: Parcel, flags: Int): Unit {
            // Writes one string, the whole parcel layout, which createFromParcel reads back in the
            // same order.
            out.writeString(value)
        }

    public companion object {
        @JvmField
        public val CREATOR: Parcelable.Creator<UserFieldStringValue> = object : Parcelable.Creator<UserFieldStringValue> {
            public override fun createFromParcel(parcel: Parcel): UserFieldStringValue =
                UserFieldStringValue(parcel.readString()!!)

            public override fun newArray(size: Int): Array<UserFieldStringValue?> = arrayOfNulls(size)
        }
    }
}
