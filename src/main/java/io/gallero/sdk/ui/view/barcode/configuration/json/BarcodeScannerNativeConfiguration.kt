/*
 * Carries five optional scanner settings that JSON cannot express, and moves them between Android
 * components through Parcel. writeToParcel and CREATOR must read and write fields in the same
 * order, with the same presence flags, or every later field is read wrongly.
 */
package io.gallero.sdk.ui.view.barcode.configuration.json

import android.os.Parcel
import android.os.Parcelable
import io.gallero.sdk.barcode.IBarcodeFilter
import io.gallero.sdk.barcode.MsiPlesseyChecksumAlgorithm

/**
 * Every property is nullable and mutable, and null means the setting is left unset.
 */
class BarcodeScannerNativeConfiguration(
        var cancelButtonIcon: Int? = null,
        var delayAfterFocusCompleteMs: Long? = null,

        var msiPlesseyChecksumAlgorithms: Set<MsiPlesseyChecksumAlgorithm>? = null,

        var barcodeFilter: Class<out IBarcodeFilter>? = null,
        var cameraZoomRatio: Float? = null
) : Parcelable {

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    override fun describeContents(): Int = 0

    // Each nullable value is preceded by a presence flag (0 = null, 1 = present).
    override fun writeToParcel(out: Parcel, flags: Int) {
        if (cancelButtonIcon == null) out.writeInt(0)
        else {
            out.writeInt(1)
            out.writeInt(cancelButtonIcon!!)
        }

        if (delayAfterFocusCompleteMs == null) out.writeInt(0)
        else {
            out.writeInt(1)
            out.writeLong(delayAfterFocusCompleteMs!!)
        }

        // The set is written as a count followed by each enum constant's name, so a set of two
        // algorithms takes one flag, one size int and two strings.
        if (msiPlesseyChecksumAlgorithms == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(msiPlesseyChecksumAlgorithms!!.size)
            msiPlesseyChecksumAlgorithms!!.forEach { out.writeString(it.name) }
        }

        // This field has no presence flag; writeSerializable writes null as its own marker, and
        // readSerializable gives back null for it.
        out.writeSerializable(barcodeFilter)

        if (cameraZoomRatio == null) out.writeInt(0)
        else {
            out.writeInt(1)
            out.writeFloat(cameraZoomRatio!!)
        }
    }

    companion object {

        /**
         * JvmField exposes CREATOR as a static field, which is where the Parcelable mechanism
         * looks for it.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<BarcodeScannerNativeConfiguration> {
            override fun createFromParcel(parcel: Parcel): BarcodeScannerNativeConfiguration {
                return BarcodeScannerNativeConfiguration(
                        if (parcel.readInt() == 0) null else parcel.readInt(),
                        if (parcel.readInt() == 0) null else parcel.readLong(),
                        if (parcel.readInt() == 0) null else {
                            val size = parcel.readInt()
                            // LinkedHashSet keeps the order in which the names were written.
                            val set = LinkedHashSet<MsiPlesseyChecksumAlgorithm>(size)
                            for (i in 0 until size) {
                                // valueOf throws IllegalArgumentException if a name matches no
                                // constant, and the !! throws if the string read is null.
                                set.add(MsiPlesseyChecksumAlgorithm.valueOf(parcel.readString()!!))
                            }
                            set
                        },
                        parcel.readSerializable() as Class<out IBarcodeFilter>?,
                        if (parcel.readInt() == 0) null else parcel.readFloat())
            }

            // Creates an array of the requested size with every element null.
            override fun newArray(size: Int): Array<BarcodeScannerNativeConfiguration?> {
                return arrayOfNulls(size)
            }
        }
    }
}
