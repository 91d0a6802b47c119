/*
 * Carries the optional user guidance texts and makes them Parcelable. Every field is nullable, and
 * writeString and readString carry null through, so an unset text stays unset after a round trip.
 * Fields are written and read in one fixed order, so writeToParcel and createFromParcel must
 * change together.
 */
package io.gallero.sdk.ui.view.check.configuration.json

import android.os.Parcel
import android.os.Parcelable

data class JsonCheckUserGuidanceStrings(
        var startScanning: String?,
        var scanning: String?,
        var energySaving: String?,
        var capturing: String?,
        var processing: String?
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(this.startScanning)
        out.writeString(this.scanning)
        out.writeString(this.energySaving)
        out.writeString(this.capturing)
        out.writeString(this.processing)
    }

    class Creator : Parcelable.Creator<JsonCheckUserGuidanceStrings> {
        /**
         * Reads the five strings in exactly writeToParcel's order. Any mismatch would shift texts
         * into the wrong fields.
         */
        override fun createFromParcel(parcel: Parcel): JsonCheckUserGuidanceStrings {
            return JsonCheckUserGuidanceStrings(
                    startScanning = parcel.readString(),
                    scanning = parcel.readString(),
                    energySaving = parcel.readString(),
                    capturing = parcel.readString(),
                    processing = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<JsonCheckUserGuidanceStrings?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Delegating to Creator through a companion named CREATOR exposes the static field that
     * Android requires.
     */
    companion object CREATOR : Parcelable.Creator<JsonCheckUserGuidanceStrings> by Creator()
}
