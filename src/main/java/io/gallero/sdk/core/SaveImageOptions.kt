package io.gallero.sdk.core

import android.os.Parcel
import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject
import io.gallero.common.toMap

/**
 * Options for saving an image.
 */
data class SaveImageOptions(

    /**
     * Quality for the saved image.
     * Default: -1.
     */
    var quality: Int = -1,

    /**
     * Encryption mode for the saved image.
     * Default: [EncryptionMode#IF_AVAILABLE].
     */
    var encryptionMode: EncryptionMode = EncryptionMode.IF_AVAILABLE

) : Parcelable {

    /**
     * Construct [SaveImageOptions] from [Map]
     * @throws IllegalArgumentException
     */
    constructor(source: Map<String, Any>) : this(
        quality = if (source.containsKey("quality")) (source["quality"] as Number).toInt() else -1,
        encryptionMode = if (source.containsKey("encryptionMode")) {
            // Throws ClassCastException if the value is not a String.
            EncryptionMode.fromJson(source["encryptionMode"] as String)
        } else {
            EncryptionMode.IF_AVAILABLE
        }
    )

    /**
     * Parse JSON object to [SaveImageOptions]
     * @throws JSONException
     * @throws IllegalArgumentException
     */
    constructor(json: JSONObject) : this(toMap(json))

    /**
     * Create a new `SaveImageOptions` instance with the same values.
     */
    fun clone(): SaveImageOptions =
        SaveImageOptions(quality = quality, encryptionMode = encryptionMode)

    /**
     * Parse [SaveImageOptions] to [JSONObject]
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()) =
        JSONObject().apply {
            // Keys match those read by the Map constructor, so toJson output can be parsed back
            // into equal options.
            put("quality", quality)
            put("encryptionMode", encryptionMode.toJson())
        }

    /**
     * No file descriptors are written, so no special content flags.
     */
    override fun describeContents() = 0

    /**
     * Writes quality first, then the encryption mode's enum name; createFromParcel must read them
     * back in this same order and types.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeInt(quality)
            writeString(encryptionMode.name)
        }
    }

    companion object {

        /**
         * Create a `SaveImageOptions` instance with default values.
         */
        @JvmStatic
        fun default(): SaveImageOptions = SaveImageOptions()

        /**
         * Creator for [Parcelable]
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<SaveImageOptions> {

            // Reads in the order writeToParcel wrote; valueOf throws IllegalArgumentException if
            // the string is not an EncryptionMode constant name.
            override fun createFromParcel(parcel: Parcel): SaveImageOptions = parcel.run {
                SaveImageOptions(
                    quality = readInt(),
                    encryptionMode = EncryptionMode.valueOf(readString()!!)
                )
            }

            // Required by Parcelable.Creator for typed array unmarshalling; entries start as null.
            override fun newArray(size: Int) = arrayOfNulls<SaveImageOptions>(size)
        }
    }
}
