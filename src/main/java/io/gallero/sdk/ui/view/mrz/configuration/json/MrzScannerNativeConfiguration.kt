package io.gallero.sdk.ui.view.mrz.configuration.json

import android.os.Parcel
import android.os.Parcelable

/**
 * Represents customizable parts of MRZ Scanner User Interface.
 */
class MrzScannerNativeConfiguration(
    /** A cancel button icon. Set null to disable this property. */
    var cancelButtonIcon: Int? = null
) : Parcelable {
        /**
         * No special contents such as file descriptors are written, so this returns 0.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * The format is an int flag, 0 for null and 1 for a value, followed by the icon int only
         * when the flag is 1. Creator reads it back in the same order.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            with(out) {
                // A leading 0/1 marks whether the icon value follows
                val icon = cancelButtonIcon
                if (icon == null) {
                    writeInt(0)
                } else {
                    writeInt(1)
                    writeInt(icon)
                }
            }
        }

        class Creator : Parcelable.Creator<MrzScannerNativeConfiguration> {
            /**
             * This reads the flag first. The second readInt runs only when the flag is non-zero,
             * which matches what writeToParcel wrote.
             */
            override fun createFromParcel(parcel: Parcel) =
                 MrzScannerNativeConfiguration(
                    if (parcel.readInt() == 0) null else parcel.readInt()
                )

            override fun newArray(size: Int): Array<MrzScannerNativeConfiguration?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<MrzScannerNativeConfiguration> = Creator()
        }
}
