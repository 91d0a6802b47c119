/*
 * Carries a handful of lower-level scanner options across Android components as a Parcelable, each
 * nullable so that null means not set. writeToParcel and Creator.createFromParcel use the same
 * flag-then-value layout as the JSON configuration, and they must keep the same field order.
 * getIterator turns the options that are set into typed DocumentScannerNativeParam values carrying
 * their data.
 */
package io.gallero.sdk.ui.view.camera.configuration.json

import android.os.Parcel
import android.os.Parcelable
import io.gallero.sdk.imageprocessing.ParametricFilter

/**
 * This is a plain class, not a data class, so two instances holding equal values are still not
 * equal under ==.
 */
class DocumentScannerNativeConfiguration(
    var delayAfterFocusCompleteMs: Long? = null,
    var drawPolygonShadows: Boolean? = null,
    var shutterSoundEnabled: Boolean? = null,
    var forceMaxSnappingSize: Boolean? = null,
    var hardwareSnapButton: Int? = null,
    var defaultPageParametricFilter: ParametricFilter? = null,
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * Each nullable field writes 0 alone when null, or 1 followed by the value, with booleans
     * becoming 1 or 0. For example, hardwareSnapButton = 5 writes 1, 5, and drawPolygonShadows =
     * false writes 1, 0.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        if (delayAfterFocusCompleteMs == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(delayAfterFocusCompleteMs!!)
        }
        if (drawPolygonShadows == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (drawPolygonShadows!!) 1 else 0)
        }
        if (shutterSoundEnabled == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (shutterSoundEnabled!!) 1 else 0)
        }
        if (forceMaxSnappingSize == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (forceMaxSnappingSize!!) 1 else 0)
        }
        if (hardwareSnapButton == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(hardwareSnapButton!!)
        }
        // The filter comes last and needs no flag, because writeParcelable records null itself;
        // the reader restores it with readParcelable and this class's class loader.
        out.writeParcelable(defaultPageParametricFilter, flags)
    }

    class Creator : Parcelable.Creator<DocumentScannerNativeConfiguration> {
        /**
         * Named arguments are evaluated in written order, so this list must match the write order
         * field for field.
         */
        override fun createFromParcel(parcel: Parcel): DocumentScannerNativeConfiguration {
            return DocumentScannerNativeConfiguration(
                delayAfterFocusCompleteMs = if (parcel.readInt() == 0) null else parcel.readLong(),
                drawPolygonShadows = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                shutterSoundEnabled = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                forceMaxSnappingSize = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                hardwareSnapButton = if (parcel.readInt() == 0) null else parcel.readInt(),
                defaultPageParametricFilter = parcel.readParcelable(DocumentScannerNativeConfiguration::class.java.classLoader)
            )
        }

        override fun newArray(size: Int): Array<DocumentScannerNativeConfiguration?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DocumentScannerNativeConfiguration> = Creator()
    }
}

/**
 * Unlike the JSON configuration's getIterator, this drops unset options with listOfNotNull and
 * carries the values themselves, so the list holds only the set options, in declaration order.
 * With only shutterSoundEnabled = false and hardwareSnapButton = 5 set, it returns
 * [ShutterSoundEnabled(false), HardwareSnapButton(5)].
 */
fun DocumentScannerNativeConfiguration.getIterator(): List<DocumentScannerNativeParam> =
    listOfNotNull(
        delayAfterFocusCompleteMs?.let { DocumentScannerNativeParam.DelayAfterFocusCompleteMs(it.toLong()) },
        drawPolygonShadows?.let { DocumentScannerNativeParam.DrawPolygonShadows(it) },
        shutterSoundEnabled?.let { DocumentScannerNativeParam.ShutterSoundEnabled(it) },
        forceMaxSnappingSize?.let { DocumentScannerNativeParam.ForceMaxSnappingSize(it) },
        hardwareSnapButton?.let { DocumentScannerNativeParam.HardwareSnapButton(it.toInt()) },
        defaultPageParametricFilter?.let { DocumentScannerNativeParam.DefaultPageParametricFilter(it) },
    )
