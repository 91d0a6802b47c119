/*
 * Bundles the mapped barcodes from one scan with a timestamp and an optional preview bitmap. Only
 * the list and the timestamp are parceled: first a count, then each item, then the timestamp.
 * After a round trip, previewFrame is null.
 */
package io.gallero.sdk.ui.view.barcode.batch.entity

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable

class BarcodeScannerResult(
    val barcodeItems: List<BarcodeMappedResult>,
    val timestamp: Long = System.currentTimeMillis()
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BarcodeScannerResult> = Creator()
    }

    class Creator : Parcelable.Creator<BarcodeScannerResult> {
        override fun createFromParcel(parcel: Parcel): BarcodeScannerResult {
            return BarcodeScannerResult(
                mutableListOf<BarcodeMappedResult>().apply {
                    // The range end is evaluated once, so the count is read before any item. A
                    // count of 0 gives an empty list, and the timestamp is read after the loop.
                    for(i in 0 until parcel.readInt()) {
                        add(BarcodeMappedResult.CREATOR.createFromParcel(parcel))
                    }
                },
                parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<BarcodeScannerResult?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * This constructor delegates to the primary one, so an omitted timestamp still defaults to the
     * wall-clock milliseconds at construction.
     */
    constructor(
        barcodeItems: List<BarcodeMappedResult>,
        timestamp: Long = System.currentTimeMillis(),
        previewFrame: Bitmap?
    ) : this(
        barcodeItems,
        timestamp
    ) {
        this.previewFrame = previewFrame
    }

    /**
     * The initializer runs with the primary constructor, before the secondary constructor's body
     * assigns previewFrame, so the passed frame is kept.
     */
    var previewFrame: Bitmap? = null

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeInt(barcodeItems.size)
            barcodeItems.forEach { it.writeToParcel(parcel, flags) }
            writeLong(timestamp)
        }
    }
}
