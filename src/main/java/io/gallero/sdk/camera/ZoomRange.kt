/*
 * Holds a minimum and maximum zoom ratio, each clamped to 0.2..100 and ordered at construction,
 * and can be written to a Parcel.
 */
package io.gallero.sdk.camera

import android.os.Parcel
import android.os.Parcelable

import java.io.Serializable

/**
 * Range of [Float] for zoom operation.
 * Implementation helps to define max and minimal values as [MIN_ZOOM] and [MAX_ZOOM].
 */
data class ZoomRange(
    var minZoomRatio: Float = MIN_ZOOM,
    var maxZoomRatio: Float = MAX_ZOOM
) : Parcelable, Serializable {

    /**
     * For example, ZoomRange(150f, 0.1f) clamps to 100 and 0.2 and then swaps them to min 0.2 and
     * max 100. Values assigned to these var fields later are not checked.
     */
    init {
        minZoomRatio = minZoomRatio.coerceIn(MIN_ZOOM, MAX_ZOOM)
        maxZoomRatio = maxZoomRatio.coerceIn(MIN_ZOOM, MAX_ZOOM)
        if (minZoomRatio > maxZoomRatio) {
            minZoomRatio = maxZoomRatio.also { maxZoomRatio = minZoomRatio }
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        writeFloat(minZoomRatio)
        writeFloat(maxZoomRatio)
    }

    companion object {
        @JvmField
        val CREATOR = ZoomRangeCreator()

        const val MAX_ZOOM = 100f
        const val MIN_ZOOM = 0.2f
    }

    class ZoomRangeCreator : Parcelable.Creator<ZoomRange> {
        /**
         * Reads the two floats in the order writeToParcel writes them, and runs them through the
         * constructor's checks again.
         */
        override fun createFromParcel(source: Parcel) = source.run {
            ZoomRange(minZoomRatio = readFloat(), maxZoomRatio = readFloat())
        }

        override fun newArray(size: Int) = arrayOfNulls<ZoomRange?>(size)
    }
}
