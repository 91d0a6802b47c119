/*
 * Stores the scanner settings that are given as native values rather than JSON (an icon resource
 * int, durations, a zoom ratio, an enum set and two implementation classes), and moves them across
 * a Parcel by hand. writeToParcel and Creator.createFromParcel form one wire format: the writer
 * puts each field in a fixed order, and the reader must consume them in exactly that order and
 * form. Each nullable scalar is written as an int presence flag, followed by the value only when
 * the flag is 1. The two Class fields go through Java serialization.
 */
package io.gallero.sdk.ui.view.barcode.batch.configuration.json

import android.os.Parcel
import android.os.Parcelable
import io.gallero.sdk.barcode.IBarcodeFilter
import io.gallero.sdk.barcode.MsiPlesseyChecksumAlgorithm
import io.gallero.sdk.ui.view.barcode.batch.entity.FormattedBarcodeDataMapper

/**
 * Every field defaults to null, meaning not set; getIterator turns only the non-null fields into
 * BatchBarcodeScannerNativeParam entries.
 */
class BatchBarcodeScannerNativeConfiguration(
        var cancelButtonIcon: Int? = null,
        var delayAfterFocusCompleteMs: Long? = null,
        var successfulScanningInterval: Long? = null,
        var cameraZoomRatio: Float? = null,
        var msiPlesseyChecksumAlgorithms: Set<MsiPlesseyChecksumAlgorithm>? = null,
        var barcodeFilter: Class<out IBarcodeFilter>? = null,
        var formattedDataMapper: Class<out FormattedBarcodeDataMapper>? = null
) : Parcelable {

    /**
     * Returns 0 because the parcel holds no file descriptors.
     */
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            // Presence-flag encoding: an icon of 42 is written as the ints 1, 42, while null is
            // written as the single int 0. The reader checks for a nonzero flag.
            cancelButtonIcon.let {
                if (it == null) {
                    writeInt(0)
                } else {
                    writeInt(1)
                    writeInt(it)
                }
            }
            // Same flag scheme, but the value is written as a long, so the reader must use
            // readLong here.
            delayAfterFocusCompleteMs.let {
                if (it == null) {
                    writeInt(0)
                } else {
                    writeInt(1)
                    writeLong(it)
                }
            }

            successfulScanningInterval.let {
                if (it == null) {
                    writeInt(0)
                } else {
                    writeInt(1)
                    writeLong(it)
                }
            }

            cameraZoomRatio.let {
                if (it == null) {
                    writeInt(0)
                } else {
                    writeInt(1)
                    writeFloat(it)
                }
            }

            // A set is written as a flag, its size, then each enum constant's name. For example, a
            // set of two constants gives 1, 2, name, name, in the set's iteration order.
            msiPlesseyChecksumAlgorithms.let {
                if (it == null) {
                    writeInt(0)
                } else {
                    writeInt(1)
                    writeInt(it.size)
                    it.forEach {
                        writeString(it.name)
                    }
                }
            }

            // A Class object is Serializable, so both classes travel by serialization; a null
            // field is written as null and read back as null.
            writeSerializable(barcodeFilter)
            writeSerializable(formattedDataMapper)
        }
    }

    class Creator : Parcelable.Creator<BatchBarcodeScannerNativeConfiguration> {
        override fun createFromParcel(input: Parcel): BatchBarcodeScannerNativeConfiguration {
            // These reads must follow the writer's field order exactly; reading one field out of
            // order shifts every read after it.
            val cancelButtonIcon = run {
                val hasValue = input.readInt()
                if (hasValue != 0) {
                    input.readInt()
                } else {
                    null
                }
            }

            val delayAfterFocusCompleteMs = run {
                val hasValue = input.readInt()
                if (hasValue != 0) {
                    input.readLong()
                } else {
                    null
                }
            }

            val successfulScanningInterval = run {
                val hasValue = input.readInt()
                if (hasValue != 0) {
                    input.readLong()
                } else {
                    null
                }
            }

            val cameraZoomRatio = run {
                val hasValue = input.readInt()
                if (hasValue != 0) {
                    input.readFloat()
                } else {
                    null
                }
            }

            val msiPlesseyChecksumAlgorithms = run {
                val hasValue = input.readInt()
                if (hasValue != 0) {
                    val size = input.readInt()
                    mutableSetOf<MsiPlesseyChecksumAlgorithm>().apply {
                        repeat(size) {
                            // The writer always wrote non-null names, so the !! holds for parcels
                            // this class produced. valueOf throws IllegalArgumentException for a
                            // name that is not a current MsiPlesseyChecksumAlgorithm constant.
                            add(MsiPlesseyChecksumAlgorithm.valueOf(input.readString()!!))
                        }
                    }
                } else {
                    null
                }
            }


            // readSerializable returns Serializable?, and the generic bound of the Class cannot be
            // checked at runtime, so the cast is unchecked.
            @Suppress("UNCHECKED_CAST")
            val barcodeFilter = input.readSerializable() as Class<out IBarcodeFilter>?

            @Suppress("UNCHECKED_CAST")
            val formattedDataMapper = input.readSerializable() as Class<out FormattedBarcodeDataMapper>?

            return BatchBarcodeScannerNativeConfiguration(
                    cancelButtonIcon,
                    delayAfterFocusCompleteMs,
                    successfulScanningInterval,
                    cameraZoomRatio,
                    msiPlesseyChecksumAlgorithms,
                    barcodeFilter,
                    formattedDataMapper)

        }

        override fun newArray(size: Int): Array<BatchBarcodeScannerNativeConfiguration?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BatchBarcodeScannerNativeConfiguration> = Creator()
    }
}
