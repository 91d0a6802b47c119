package io.gallero.sdk.tiff.model

import android.os.Parcel
import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.common.toMap
import org.json.JSONObject

public data class UserFieldDoubleValue(
    public var value: Double
) : UserFieldValue(), Parcelable {
    public override val _type: String = "UserFieldDoubleValue"

    /**
     * Returns a new instance with the same value; later changes to the var value do not reach the
     * copy.
     */
    public override fun clone(): UserFieldDoubleValue = UserFieldDoubleValue(value)

    /**
     * Map constructor requires a "value" key; getValue throws NoSuchElementException when it is
     * absent, and a non-numeric value fails the Number cast.
     */
    public constructor(source: Map<String, Any?>) : this(
        value =
            (source.getValue("value") as Number).let {
                // Any Number is accepted, so an integer 3 from JSON becomes 3.0.
                it.toDouble()
            }
    )

    public constructor(json: JSONObject) : this(json.toMap())

    public override fun toJson(config: ToJsonConfiguration): JSONObject = JSONObject().apply {
            put("_type", "UserFieldDoubleValue")
            put("value", value)
        }

    public override fun describeContents(): Int = 0

    /**
     * Writes only the double; createFromParcel must read exactly one double in the same order.
     */
    public override fun writeToParcel(out: Parcel, flags: Int): Unit {
            out.writeDouble(value)
        }

    public companion object {
        @JvmField
        public val CREATOR: Parcelable.Creator<UserFieldDoubleValue> = object : Parcelable.Creator<UserFieldDoubleValue> {
            public override fun createFromParcel(parcel: Parcel): UserFieldDoubleValue =
                UserFieldDoubleValue(parcel.readDouble())

            public override fun newArray(size: Int): Array<UserFieldDoubleValue?> = arrayOfNulls(size)
        }
    }
}
