/*
 * Holds a title and subtitle and parcels them by hand. The creator must read the two strings in
 * the same order that writeToParcel writes them, title first.
 */
package io.gallero.sdk.ui.view.barcode.batch.entity

import android.os.Parcel
import android.os.Parcelable

data class BarcodeFormattedData(
    val title: String,
    val subtitle: String
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BarcodeFormattedData> = Creator()
    }

    class Creator : Parcelable.Creator<BarcodeFormattedData> {
        override fun createFromParcel(parcel: Parcel): BarcodeFormattedData {
            // The !! holds because writeToParcel only writes non-null properties. A null string in
            // the parcel throws NullPointerException here.
            return BarcodeFormattedData(parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<BarcodeFormattedData?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(title)
            writeString(subtitle)
        }
    }
}
