/*
 * Holds the two options for JSON output of images: whether to serialize them, and whether as
 * reference or buffer. It moves them between a Map or JSONObject, JSON and a Parcel. Missing map
 * keys fall back to the same defaults as the primary constructor, true and REFERENCE. The parcel
 * form writes and reads the fields in one fixed order.
 */
package io.gallero.sdk.common

import android.os.Parcel
import android.os.Parcelable

import io.gallero.common.toMap

import org.json.JSONObject

data class ToJsonConfiguration(
    val serializeImages: Boolean = true,
    val imageSerializationMode: ImageSerializationMode = ImageSerializationMode.REFERENCE
) : Parcelable {

    constructor(source: Map<String, Any?>) : this(
        serializeImages = source.serializeImagesFrom,
        imageSerializationMode = source.imageSerializationModeFrom
    )

    /**
     * Delegates to the map constructor after converting the object with toMap.
     */
    constructor(json: JSONObject) : this(json.toMap())

    fun toJson(config: ToJsonConfiguration = default()) = JSONObject().apply {
        put("serializeImages", serializeImages)
        put("imageSerializationMode", imageSerializationMode.toJson())
    }

    fun clone(): ToJsonConfiguration {
        return copy()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The Boolean is stored as an int, 1 or 0; Creator reads it back with != 0, in this same
        // order.
        dest.writeInt(if (serializeImages) 1 else 0)
        dest.writeString(imageSerializationMode.name)
    }

    class Creator : Parcelable.Creator<ToJsonConfiguration> {
        override fun createFromParcel(parcel: Parcel) = ToJsonConfiguration(
            serializeImages = parcel.readInt() != 0,
            imageSerializationMode = ImageSerializationMode.valueOf(parcel.readString()!!)
        )

        override fun newArray(size: Int) = arrayOfNulls<ToJsonConfiguration>(size)
    }

    companion object {
        @JvmStatic
        fun default(): ToJsonConfiguration = ToJsonConfiguration()

        private val Map<String, Any?>.serializeImagesFrom: Boolean
            get() {
                return when {
                    // A present key must hold a Boolean; the cast throws for any other value,
                    // including null.
                    this.containsKey("serializeImages") -> this["serializeImages"] as Boolean
                    else -> true
                }
            }

        private val Map<String, Any?>.imageSerializationModeFrom: ImageSerializationMode
            get() {
                return when {
                    this.containsKey("imageSerializationMode") -> {
                        // The string must equal an enum constant name, as valueOf accepts nothing
                        // else.
                        ImageSerializationMode.fromJson(this["imageSerializationMode"] as String)
                    }
                    else -> ImageSerializationMode.REFERENCE
                }
            }

        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<ToJsonConfiguration> = Creator()
    }
}
