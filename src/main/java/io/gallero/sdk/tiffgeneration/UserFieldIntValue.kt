/*
 * Holds one integer user field value and moves it between three forms: a map or JSONObject on
 * input, a JSONObject tagged with its type on output, and an Android Parcel. The JSONObject
 * constructor converts to a map and delegates to the map constructor. The Parcel form carries only
 * the int with no type tag, so CREATOR reads back exactly one int.
 */
package io.gallero.sdk.tiffgeneration

import android.os.Parcel
import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.common.toMap
import org.json.JSONObject

public data class UserFieldIntValue(
    public var value: Int
) : UserFieldValue(), Parcelable {
    public override val _type: String = "UserFieldIntValue"

    public override fun clone(): UserFieldIntValue = UserFieldIntValue(value)

    public constructor(source: Map<String, Any?>) : this(
        value =
            (source.getValue("value") as Number).let {
                it.toInt()
            }
    )

    public constructor(json: JSONObject) : this(json.toMap())

    public override fun toJson(config: ToJsonConfiguration): JSONObject = JSONObject().apply {
            // The tag matches the string UserFieldValue.invoke dispatches on.
            put("_type", "UserFieldIntValue")
            put("value", value)
        }

    public override fun describeContents(): Int = 0

    public override fun writeToParcel(out: Parcel, flags: Int): Unit {
            // createFromParcel reads this single int back in the same order.
            out.writeInt(value)
        }

    public companion object {
        @JvmField
        public val CREATOR: Parcelable.Creator<UserFieldIntValue> = object : Parcelable.Creator<UserFieldIntValue> {
            public override fun createFromParcel(parcel: Parcel): UserFieldIntValue =
                UserFieldIntValue(parcel.readInt())

            public override fun newArray(size: Int): Array<UserFieldIntValue?> = arrayOfNulls(size)
        }
    }
}
