/*
 * A Parcelable holder for one nullable Int, cancelButtonIcon, so the value can cross Android
 * parcel boundaries. The writer and the Creator agree on a layout: an int presence flag, then the
 * value only when the flag is non-zero. This lets null survive the round trip.
 */
package io.gallero.sdk.ui.view.vin.configuration.json

import android.os.Parcel
import android.os.Parcelable

class VinScannerNativeConfiguration(
    var cancelButtonIcon: Int? = null
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VinScannerNativeConfiguration> = Creator()
    }

    class Creator : Parcelable.Creator<VinScannerNativeConfiguration> {
        override fun createFromParcel(parcel: Parcel): VinScannerNativeConfiguration {
            // The flag is read first: 0 yields null, and any other flag triggers a second readInt
            // for the icon. This must mirror the write order in writeToParcel.
            return VinScannerNativeConfiguration(
                cancelButtonIcon = parcel.readInt().let { if (it == 0) null else parcel.readInt() }
            )
        }

        override fun newArray(size: Int): Array<VinScannerNativeConfiguration?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Presence flag, followed by the value only when it is set
        val cancelButtonIcon = cancelButtonIcon
        // The local copy lets the mutable property smart-cast to Int for writeInt.
        if (cancelButtonIcon == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(cancelButtonIcon)
        }
    }
}
