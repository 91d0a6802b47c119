package io.gallero.sdk.camera

import android.os.Parcel
import android.os.Parcelable

import java.io.Serializable

/**
 * A CaptureInfo object holds additional information for a picture taken by the camera view.
 *
 * @property imageOrientation orientation of the image.
 * @property isCapturedAutomatically flag indicating if the photo was captured automatically.
 */
data class CaptureInfo(val imageOrientation: Int, val isCapturedAutomatically: Boolean) : Parcelable, Serializable {

    override fun describeContents() = 0

    /**
     * The write order must match the read order in CaptureInfoCreator, orientation first, then the
     * flag.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        writeInt(imageOrientation)
        // Parcel has no boolean write here, so the flag is stored as 1 or 0, and any non-zero
        // value reads back as true.
        writeInt(isCapturedAutomatically.let { if (it) 1 else 0 })
    }

    companion object {
        @JvmField
        @Suppress("unused")
        val CREATOR = CaptureInfoCreator()
    }

    class CaptureInfoCreator : Parcelable.Creator<CaptureInfo> {
        override fun createFromParcel(source: Parcel) = source.run {
            CaptureInfo(imageOrientation = readInt(), isCapturedAutomatically = readInt() != 0)
        }

        override fun newArray(size: Int) = arrayOfNulls<CaptureInfo?>(size)
    }
}
