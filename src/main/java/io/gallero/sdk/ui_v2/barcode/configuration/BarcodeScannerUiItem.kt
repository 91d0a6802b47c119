package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

/**
 * A single entry of the list shown by the barcode scanner UI.
 *
 * @property barcode the scanned barcode item
 * @property count how many times the barcode was detected
 */
public data class BarcodeScannerUiItem(
    public val barcode: BarcodeItem,
    public val count: Int,
) : Parcelable, AutoCloseable {

    /**
     * Kept outside the primary constructor, so equals, hashCode and copy() ignore it. It only
     * stops the barcode from being closed twice.
     */
    private var _closed = false

    /**
     * Creates a deep copy of this barcode scanner UI item.
     *
     * @return a new instance containing cloned barcode item and same count value.
     */
    public fun clone(): BarcodeScannerUiItem =
        BarcodeScannerUiItem(
            barcode = barcode.clone(),
            count = count,
        )

    /**
     * Calling this again does nothing. A clone owns its own barcode and must be closed separately.
     */
    public override fun close() {
        if (_closed) return

        barcode.close()

        _closed = true
    }

    public fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        return JSONObject().also {
            it.put("barcode", barcode.toJson(config = config))
            it.put("count", count)
        }
    }

    /**
     * Both keys are required, and getValue throws NoSuchElementException if either is absent. The
     * count may arrive as any Number, for example 2.0 becomes 2.
     */
    internal constructor(source: Map<String, Any?>) : this(
        barcode = BarcodeItem(source = source.getValue("barcode") as Map<String, Any?>),
        count = (source.getValue("count") as Number).toInt(),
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
        // The order must match createFromParcel: barcode first, then count.
        dest.writeParcelable(barcode, flags)
        dest.writeInt(count)
    }

    public companion object {
        @JvmField
        public val CREATOR: Parcelable.Creator<BarcodeScannerUiItem> =
            object : Parcelable.Creator<BarcodeScannerUiItem> {
                public override fun createFromParcel(parcel: Parcel): BarcodeScannerUiItem {
                    return BarcodeScannerUiItem(
                        barcode = parcel.readParcelable(BarcodeScannerUiItem::class.java.classLoader)!!,
                        count = parcel.readInt(),
                    )
                }

                public override fun newArray(size: Int): Array<BarcodeScannerUiItem?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
