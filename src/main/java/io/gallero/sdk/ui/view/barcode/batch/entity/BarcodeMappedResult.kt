/*
 * Pairs a barcode item with optional formatted display data and parcels both. The parcel holds the
 * item, then an int presence marker, then the formatted fields only when the marker is 1.
 * createFromParcel must read them in this order.
 */
package io.gallero.sdk.ui.view.barcode.batch.entity

import android.os.Parcel
import android.os.Parcelable
import io.gallero.sdk.barcode.BarcodeItem

class BarcodeMappedResult(
    val barcodeItem: BarcodeItem,
    val formattedData: BarcodeFormattedData? = null
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BarcodeMappedResult> = Creator()
    }

    class Creator : Parcelable.Creator<BarcodeMappedResult> {
        override fun createFromParcel(parcel: Parcel): BarcodeMappedResult {
            // Any marker other than 0 counts as present. The nested fields are read straight from
            // the same parcel, which matches how writeToParcel writes them inline.
            return BarcodeMappedResult(
                parcel.readParcelable<BarcodeItem>(BarcodeMappedResult::class.java.classLoader)!!,
                if (parcel.readInt() == 0) null else BarcodeFormattedData.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<BarcodeMappedResult?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeParcelable(barcodeItem, flags)
            // Presence marker: 0 when there is no formatted data, 1 when it follows
            if (formattedData == null) {
                writeInt(0)
            } else {
                writeInt(1)
                // The nested data is written inline rather than with writeParcelable, so no class
                // name is stored. The reader must therefore call BarcodeFormattedData.CREATOR
                // directly.
                formattedData.writeToParcel(parcel, flags)
            }
        }
    }
}
