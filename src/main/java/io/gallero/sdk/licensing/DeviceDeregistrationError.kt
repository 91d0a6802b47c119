/*
 * Carries one device deregistration failure, a device number plus a message, between three forms:
 * a string-keyed map or JSONObject, a JSONObject built by toJson, and an Android Parcel. The map
 * constructor reads the same two keys that toJson writes. The parcel creator reads the fields in
 * the order writeToParcel writes them.
 */
package io.gallero.sdk.licensing

import android.os.Parcel
import android.os.Parcelable

import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration

import org.json.JSONException
import org.json.JSONObject

data class DeviceDeregistrationError(
    val deviceId: Int,
    val errorMessage: String
): Parcelable {
    /**
     * Both keys must be present or getValue throws. deviceId may be any Number and is truncated by
     * toInt, so 7.9 becomes 7.
     */
    constructor(source : Map<String, Any?>) : this(
        (source.getValue("deviceId") as Number).toInt(),
        source.getValue("errorMessage") as String
    )

    constructor(json: JSONObject) : this(toMap(json))


    @Throws(JSONException::class)
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        put("deviceId", deviceId)
        put("errorMessage", errorMessage)
    }


    fun clone(): DeviceDeregistrationError =
        DeviceDeregistrationError(
            deviceId = deviceId,
            errorMessage = errorMessage
        )


    /** @suppress */
    override fun describeContents(): Int = 0

    /** @suppress */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // This field order is the parcel format: createFromParcel must read the int and then the
        // string in the same order.
        dest.writeInt(deviceId)
        dest.writeString(errorMessage)
    }

    /** @suppress */
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<DeviceDeregistrationError> = DeviceDeregistrationErrorCreator()
    }

    /** @suppress */
    class DeviceDeregistrationErrorCreator : Parcelable.Creator<DeviceDeregistrationError> {
        override fun createFromParcel(parcel: Parcel): DeviceDeregistrationError {

            val deviceId = parcel.readInt()
            val errorMessage = parcel.readString()!!

            return DeviceDeregistrationError(
                deviceId = deviceId,
                errorMessage = errorMessage
            )
        }
        override fun newArray(size: Int): Array<DeviceDeregistrationError?> = arrayOfNulls(size)
    }
}
