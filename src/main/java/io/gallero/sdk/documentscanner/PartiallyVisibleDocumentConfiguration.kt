package io.gallero.sdk.documentscanner

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

/**
 * A settings object for handling of images with partially visible documents.
 */
data class PartiallyVisibleDocumentConfiguration(
    /**
     * Defines whether images with partially visible documents should be accepted or rejected
     * in single-document mode. Default value is "false".
     */
    var allowPartiallyVisibleDocuments: Boolean = false,
    /**
     * Defines the time frame (in milliseconds) in which the images with partially visible documents will be accumulated.
     * Default is 700.
     * */
    var accumulationDuration: Int = 700,
    /**
     * Defines the time frame (in milliseconds) in which the images accumulated during
     * [accumulationDuration] will be reused as possible images for next results.
     *
     * Default is 1500.
     */
    var retentionTime: Int = 1500,
    /**
     * The lower bound of image brightness level for taking a photo.
     *
     * Defaults to 0.
     */
    var minimumBrightness: Int = 0
) : Parcelable {

    override fun describeContents() = 0

    /**
     * Field order here is the wire format: createFromParcel reads the same four ints in this
     * order, so reordering or inserting a field must change both sides together. The Boolean
     * travels as 1 or 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (allowPartiallyVisibleDocuments) 1 else 0)
        dest.writeInt(accumulationDuration)
        dest.writeInt(retentionTime)
        dest.writeInt(minimumBrightness)
    }

    /**
     * Restores a configuration from the values written by [writeToParcel].
     */
    class Creator : Parcelable.Creator<PartiallyVisibleDocumentConfiguration> {
        /**
         * Any non-zero int reads back as true; arguments are positional, so they must match the
         * write order above.
         */
        override fun createFromParcel(parcel: Parcel): PartiallyVisibleDocumentConfiguration =
            PartiallyVisibleDocumentConfiguration(
                parcel.readInt() != 0,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt()
            )

        override fun newArray(size: Int): Array<PartiallyVisibleDocumentConfiguration?> =
            arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PartiallyVisibleDocumentConfiguration> = Creator()

        @JvmStatic
        fun default() = PartiallyVisibleDocumentConfiguration()
    }

    /**
     * A new instance with the same four values; later changes to either object do not affect the
     * other.
     */
    fun clone() = PartiallyVisibleDocumentConfiguration(
        allowPartiallyVisibleDocuments = this.allowPartiallyVisibleDocuments,
        accumulationDuration = this.accumulationDuration,
        retentionTime = this.retentionTime,
        minimumBrightness = this.minimumBrightness,
    )

    /**
     * A missing key falls back to the same default as the primary constructor (false, 700, 1500,
     * 0). A present key with a null or wrong-typed value throws a cast exception instead of using
     * the default. Numbers of any width are truncated via toInt, so 700.9 becomes 700.
     */
    constructor(source: Map<String, Any?>) : this(
        allowPartiallyVisibleDocuments = if (source.containsKey("allowPartiallyVisibleDocuments"))
            source.get("allowPartiallyVisibleDocuments") as Boolean
        else false,
        accumulationDuration = if (source.containsKey("accumulationDuration"))
            (source.get("accumulationDuration") as Number).toInt()
        else 700,
        retentionTime = if (source.containsKey("retentionTime"))
            (source.get("retentionTime") as Number).toInt()
        else 1500,
        minimumBrightness = if (source.containsKey("minimumBrightness"))
            (source.get("minimumBrightness") as Number).toInt()
        else 0
    )

    constructor(json: JSONObject) : this(json.toMap())

    /**
     * Writes the same keys the Map constructor reads, so a JSON round trip restores every field.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()) = JSONObject().apply {
        put("allowPartiallyVisibleDocuments", allowPartiallyVisibleDocuments);
        put("accumulationDuration", accumulationDuration);
        put("retentionTime", retentionTime);
        put("minimumBrightness", minimumBrightness);
    }
}
