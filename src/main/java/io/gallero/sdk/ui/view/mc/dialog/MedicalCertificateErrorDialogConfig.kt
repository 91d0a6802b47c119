/*
 * Carries the dialog's texts, colors and button style inside a Bundle by implementing Parcelable
 * by hand.
 */
package io.gallero.sdk.ui.view.mc.dialog

import android.os.Parcel
import android.os.Parcelable

data class MedicalCertificateErrorDialogConfig(
    var dialogTitle: String,
    var dialogMessage: String,
    var okButtonText: String,
    var accentColor: Int,
    var isButtonFilled: Boolean,
    var filledButtonTextColor: Int
) : Parcelable {

    override fun describeContents() = 0

    /**
     * Writes the fields in a fixed order that createFromParcel must read in the same order, with
     * the Boolean written as 1 or 0.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(dialogTitle)
        out.writeString(dialogMessage)
        out.writeString(okButtonText)
        out.writeInt(accentColor)
        out.writeInt(if (isButtonFilled) 1 else 0)
        out.writeInt(filledButtonTextColor)
    }

    companion object CREATOR : Parcelable.Creator<MedicalCertificateErrorDialogConfig> {

        override fun createFromParcel(parcel: Parcel): MedicalCertificateErrorDialogConfig {
            // The read order and types must match writeToParcel, or values land in the wrong
            // fields; any nonzero int becomes true.
            return MedicalCertificateErrorDialogConfig(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<MedicalCertificateErrorDialogConfig?> = arrayOfNulls(size)
    }
}
