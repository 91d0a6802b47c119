/*
 * Holds the settings of one text-data scanning step and carries them across Android Parcels. Every
 * nullable primitive is written as an int presence flag, 1 or 0, followed by the value only when
 * the flag is 1. The private Parcel constructor reads the fields back in exactly the order
 * writeToParcel writes them, so the two must change together.
 */
package io.gallero.sdk.ui.view.textpattern.configuration.json

import android.os.Parcel
import android.os.Parcelable

import io.gallero.sdk.ui.configuration.json.JsonAspectRatio

data class JsonTextDataScannerStep(
    var guidanceText: String,
    var pattern: String?,
    var shouldMatchSubstring: Boolean?,
    var preferredZoom: Double,
    var aspectRatio: JsonAspectRatio,
    var unzoomedFinderHeight: Double?,
    var allowedSymbols: String?,
    var significantShakeDelay: Long?,
) : Parcelable {
    /**
     * Reads fields in write order. For a null shouldMatchSubstring the parcel holds just 0, while
     * false holds 1 then 0. A missing guidanceText or aspectRatio makes the !! throw.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        parcel.readDouble(),
        parcel.readParcelable(JsonTextDataScannerStep::class.java.classLoader)!!,
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(guidanceText)
        parcel.writeString(pattern)
        shouldMatchSubstring?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: run {
            parcel.writeInt(0)
        }
        parcel.writeDouble(preferredZoom)
        parcel.writeParcelable(aspectRatio, flags)
        unzoomedFinderHeight?.let {
            parcel.writeInt(1)
            parcel.writeDouble(it)
        } ?: run {
            parcel.writeInt(0)
        }
        parcel.writeString(allowedSymbols)
        significantShakeDelay?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: run {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Lets Android rebuild instances from a Parcel through the private constructor.
     */
    companion object CREATOR : Parcelable.Creator<JsonTextDataScannerStep> {
        override fun createFromParcel(parcel: Parcel): JsonTextDataScannerStep {
            return JsonTextDataScannerStep(parcel)
        }

        override fun newArray(size: Int): Array<JsonTextDataScannerStep?> {
            return arrayOfNulls(size)
        }
    }
}
