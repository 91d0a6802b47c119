/*
 * Holds an optional integer cancelButtonIcon and makes it Parcelable. Because a nullable Int has
 * no direct parcel form, the value is written as a presence flag followed by the value only when
 * present. createFromParcel reads back in the same shape.
 */
package io.gallero.sdk.ui.view.mc.configuration.json

import android.os.Parcel
import android.os.Parcelable

/**
 * The internal constructor limits direct construction to this module. Other code gets instances
 * through CREATOR.
 */
class MedicalCertificateScannerNativeConfiguration internal constructor(
    var cancelButtonIcon: Int? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    // A leading 0/1 flag marks whether the icon is present
    override fun writeToParcel(out: Parcel, flags: Int) = out.run {
        // Copying the mutable property into a local lets the null check smart-cast it to Int for
        // writeInt.
        val cancelButtonIcon = cancelButtonIcon
        if (cancelButtonIcon == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(cancelButtonIcon)
        }
    }

    class Creator : Parcelable.Creator<MedicalCertificateScannerNativeConfiguration> {
        override fun createFromParcel(parcel: Parcel): MedicalCertificateScannerNativeConfiguration = parcel.run {
            MedicalCertificateScannerNativeConfiguration(
                cancelButtonIcon = if (readInt() == 0) null else readInt()
            )
        }

        override fun newArray(size: Int): Array<out MedicalCertificateScannerNativeConfiguration?>? =
            arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MedicalCertificateScannerNativeConfiguration> = Creator()
    }
}
