/*
 * Carries a non-null width and height and parcels them as two raw doubles, width first.
 */
package io.gallero.sdk.ui.configuration.json

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class JsonSize(
    var width: Double,
    var height: Double
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * No presence flags are needed because both fields are non-null. createFromParcel must read in
     * the same width-then-height order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeDouble(width); writeDouble(height)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<JsonSize> = Creator()
    }


    class Creator : Parcelable.Creator<JsonSize> {

        override fun createFromParcel(parcel: Parcel): JsonSize {
            return JsonSize(
                    parcel.readDouble(),
                    parcel.readDouble()
            )
        }

        override fun newArray(size: Int): Array<JsonSize?> {
            return arrayOfNulls(size)
        }
    }

}
