/*
 * Holds optional minimum and maximum zoom values and parcels them with a presence flag before each
 * double. Creator restores them in the same order.
 */
package io.gallero.sdk.ui.configuration.json

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class JsonZoomRange(
    var minZoom: Double?,
    var maxZoom: Double?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    // Each nullable field is written as a presence flag (0/1) followed by its value
    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            val minZoom = minZoom
            if (minZoom == null) writeInt(0) else { writeInt(1); writeDouble(minZoom) }
            val maxZoom = maxZoom
            if (maxZoom == null) writeInt(0) else { writeInt(1); writeDouble(maxZoom) }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<JsonZoomRange> = Creator()
    }


    class Creator : Parcelable.Creator<JsonZoomRange> {

        /**
         * A flag of 0 restores null without reading a double. For example, the sequence 1, 1.0, 0
         * restores minZoom as 1.0 and maxZoom as null.
         */
        override fun createFromParcel(parcel: Parcel): JsonZoomRange {
            return JsonZoomRange(
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                if (parcel.readInt() == 0) null else parcel.readDouble()
            )
        }

        /**
         * Every slot of the returned array starts null.
         */
        override fun newArray(size: Int): Array<JsonZoomRange?> {
            return arrayOfNulls(size)
        }
    }

}
