package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

/**
 * Represents a barcode that is expected to be scanned in a specific context.
 *
 * @property barcodeValue The expected value of the barcode.
 * @property title Optional human-readable title associated with the barcode.
 * @property image Optional image representing the barcode.
 * @property count Number of times the barcode is expected to be scanned (default: 1).
 */
public data class ExpectedBarcode(
    public var barcodeValue: String,
    public var title: String? = null,
    public var image: String? = null,
    public var count: Int = 1,
) : Parcelable {

    /**
     * Creates a deep copy of this [ExpectedBarcode].
     *
     * @return A new instance of [ExpectedBarcode] with the same field values.
     */
    public fun clone(): ExpectedBarcode =
        ExpectedBarcode(
            barcodeValue = barcodeValue,
            title = title,
            image = image,
            count = count,
        )

    public fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        return JSONObject().also {
            it.put("barcodeValue", barcodeValue)
            // Null fields are written as JSONObject.NULL so the key is still present. The map
            // constructor reads that marker back as null.
            it.put("title", title ?: JSONObject.NULL)
            it.put("image", image ?: JSONObject.NULL)
            it.put("count", count)
        }
    }

    /**
     * Only barcodeValue is required. Title and image become null when missing or JSONObject.NULL,
     * and count defaults to 1. A fractional count is truncated, for example 2.5 becomes 2.
     */
    internal constructor(source: Map<String, Any?>) : this(
        barcodeValue = source.getValue("barcodeValue") as String,
        title = if (source.containsKey("title") && source["title"] != JSONObject.NULL) source["title"] as String else null,
        image = if (source.containsKey("image") && source["image"] != JSONObject.NULL) source["image"] as String else null,
        count = if (source.containsKey("count")) (source["count"] as Number).toInt() else 1,
    )

    internal constructor(json: JSONObject) : this(json.toMap())

    /**
     * @suppress
     */
    public override fun describeContents(): Int = 0

    public override fun writeToParcel(
        dest: Parcel,
        flags: Int,
    ) {
        // The field order must match createFromParcel. writeString accepts null, so a null title
        // or image comes back as null.
        with(dest) {
            writeString(barcodeValue)
            writeString(title)
            writeString(image)
            writeInt(count)
        }
    }

    public companion object {
        @JvmField
        public val CREATOR: Parcelable.Creator<ExpectedBarcode> =
            object : Parcelable.Creator<ExpectedBarcode> {
                // barcodeValue is never null on the write side, so the !! holds for parcels
                // produced by writeToParcel.
                override fun createFromParcel(parcel: Parcel): ExpectedBarcode {
                    return with(parcel) {
                        ExpectedBarcode(
                            barcodeValue = readString()!!,
                            title = readString(),
                            image = readString(),
                            count = readInt(),
                        )
                    }
                }

                override fun newArray(size: Int): Array<ExpectedBarcode?> = arrayOfNulls(size)
            }
    }
}
