/*
 * Holds six nullable user-guidance strings and makes them Parcelable. writeToParcel writes the
 * fields in a fixed order, and the nested Creator reads them back in that same order, so adding,
 * removing or reordering a field means changing both lists together. Null strings come back as
 * null. CREATOR exposes the Creator through the static field that Android's Parcelable mechanism
 * looks up.
 */
package io.gallero.sdk.ui.view.mc.configuration.json

import android.os.Parcel
import android.os.Parcelable

data class JsonMedicalCertificateUserGuidanceStrings(
    var startScanning: String?,
    var scanning: String?,
    var energySaving: String?,
    var capturing: String?,
    var processing: String?,
    var paused: String?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here must match the readString order in createFromParcel exactly, or the
     * values land in the wrong fields.
     */
    override fun writeToParcel(out: Parcel, flags: Int) = out.run {
        writeString(startScanning)
        writeString(scanning)
        writeString(energySaving)
        writeString(capturing)
        writeString(processing)
        writeString(paused)
    }

    class Creator : Parcelable.Creator<JsonMedicalCertificateUserGuidanceStrings> {
        override fun createFromParcel(parcel: Parcel): JsonMedicalCertificateUserGuidanceStrings = parcel.run {
            JsonMedicalCertificateUserGuidanceStrings(
                startScanning = readString(),
                scanning = readString(),
                energySaving = readString(),
                capturing = readString(),
                processing = readString(),
                paused = readString()
            )
        }
        override fun newArray(size: Int) = arrayOfNulls<JsonMedicalCertificateUserGuidanceStrings?>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<JsonMedicalCertificateUserGuidanceStrings> = Creator()
    }
}
