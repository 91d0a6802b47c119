package io.gallero.sdk.tiff.model

import android.os.Parcel
import android.os.Parcelable

import io.gallero.sdk.common.ToJsonConfiguration

import io.gallero.common.toMap

import org.json.JSONException
import org.json.JSONObject

/**
 * A single custom field; tag, name and value are all required.
 */
data class UserField(
    var tag: Int,
    var name: String,
    var value: UserFieldValue
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserField> = object : Parcelable.Creator<UserField> {
            override fun createFromParcel(source: Parcel) = UserField(
                tag = source.readInt(),
                name = source.readString()!!,
                value = source.readParcelable<UserFieldValue>(UserField::class.java.classLoader)!!)

            override fun newArray(size: Int): Array<UserField?> = arrayOfNulls(size)
        }
    }

    constructor(hashMap: Map<String, Any?>) : this(
        tag = (hashMap.getValue("tag") as Number).toInt(),
        name = hashMap.getValue("name") as String,
        value = UserFieldValue(hashMap.getValue("value") as Map<String, Any?>))

    constructor(json: JSONObject) : this(toMap(json))

    @Throws(JSONException::class)
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()) = JSONObject().also { json ->
        json.put("tag", tag)
        json.put("name", name)
        json.put("value", value.toJson(config))
    }

    /**
     * Clones the value so the copy shares no mutable value with this field.
     */
    fun clone() = copy(value = value.clone())

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The write order tag, name, value must match createFromParcel.
        dest.writeInt(tag)
        dest.writeString(name)
        dest.writeParcelable(value, flags)
    }
}
