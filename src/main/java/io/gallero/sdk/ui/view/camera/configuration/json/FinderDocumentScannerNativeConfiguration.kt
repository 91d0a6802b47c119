/*
 * Carries five optional scanner settings, each null when unset, and moves them across Android
 * component or process boundaries through Parcel. writeToParcel and Creator.createFromParcel must
 * handle the fields in the same order (delay, shadows, shutter sound, max snapping size, hardware
 * button), because a Parcel is read back in sequence with no field names. Each field is written as
 * an int presence flag, 0 for null and 1 for set, followed by its value only when it is set.
 */
package io.gallero.sdk.ui.view.camera.configuration.json

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/**
 * Native parameters of the finder document scanner.
 */
@Keep
class FinderDocumentScannerNativeConfiguration(

    /**
     * The time in milliseconds to wait before snapping a focused document. This is a throttle.
     */
    var delayAfterFocusCompleteMs: Long? = null,
    var drawPolygonShadows: Boolean? = null,
    var shutterSoundEnabled: Boolean? = null,
    var forceMaxSnappingSize: Boolean? = null,
    var hardwareSnapButton: Int? = null

) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FinderDocumentScannerNativeConfiguration> = Creator()
    }

    class Creator : Parcelable.Creator<FinderDocumentScannerNativeConfiguration> {
        /**
         * A zero flag yields null and reads no value. Any other flag reads the value. Booleans
         * come back true for any nonzero int, so a flag of 1 followed by 0 gives false.
         */
        override fun createFromParcel(parcel: Parcel) = FinderDocumentScannerNativeConfiguration(
            delayAfterFocusCompleteMs = if (parcel.readInt() == 0) null else parcel.readLong(),
            drawPolygonShadows = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
            shutterSoundEnabled = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
            forceMaxSnappingSize = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
            hardwareSnapButton = if (parcel.readInt() == 0) null else parcel.readInt()
        )

        override fun newArray(size: Int) = arrayOfNulls<FinderDocumentScannerNativeConfiguration>(size)
    }

    override fun describeContents(): Int = 0

    /**
     * Booleans go out as 1 or 0 after the presence flag. For example, delayAfterFocusCompleteMs =
     * 1500 writes int 1 then long 1500, while null writes only int 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        delayAfterFocusCompleteMs.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeLong(it)
            }
        }
        drawPolygonShadows.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(
                    if (it) 1 else 0
                )
            }
        }
        shutterSoundEnabled.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(
                    if (it) 1 else 0
                )
            }
        }
        forceMaxSnappingSize.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(
                    if (it) 1 else 0
                )
            }
        }
        hardwareSnapButton.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(it)
            }
        }
    }
}
