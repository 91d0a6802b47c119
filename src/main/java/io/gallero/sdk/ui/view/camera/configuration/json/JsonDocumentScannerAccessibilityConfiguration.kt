/*
 * Carries the twelve label and hint strings of the document scanner buttons across a Parcel,
 * written and read by hand. writeToParcel and CREATOR must keep the same field order, because a
 * Parcel stores values without names. Moving one write without its matching read shifts every
 * later string to the wrong button.
 */
package io.gallero.sdk.ui.view.camera.configuration.json

import android.os.Parcel
import android.os.Parcelable

/**
 * Label and hint of each document scanner button, as the JSON configuration carries them.
 */
data class JsonDocumentScannerAccessibilityConfiguration(
    val flashButtonAccessibilityLabel: String,
    val flashButtonAccessibilityHint: String,
    val multiPageButtonAccessibilityLabel: String,
    val multiPageButtonAccessibilityHint: String,
    val autoSnappingButtonAccessibilityLabel: String,
    val autoSnappingButtonAccessibilityHint: String,
    val cancelButtonAccessibilityLabel: String,
    val cancelButtonAccessibilityHint: String,
    val pageCounterButtonAccessibilityLabel: String,
    val pageCounterAccessibilityHint: String,
    val shutterButtonAccessibilityLabel: String,
    val shutterButtonAccessibilityHint: String
) : Parcelable {

    /**
     * No field holds a file descriptor, so no contents flag is set.
     */
    override fun describeContents(): Int = 0

    /**
     * Writes in constructor order; every property is non-null, so each entry is a real string.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(flashButtonAccessibilityLabel)
        parcel.writeString(flashButtonAccessibilityHint)
        parcel.writeString(multiPageButtonAccessibilityLabel)
        parcel.writeString(multiPageButtonAccessibilityHint)
        parcel.writeString(autoSnappingButtonAccessibilityLabel)
        parcel.writeString(autoSnappingButtonAccessibilityHint)
        parcel.writeString(cancelButtonAccessibilityLabel)
        parcel.writeString(cancelButtonAccessibilityHint)
        parcel.writeString(pageCounterButtonAccessibilityLabel)
        parcel.writeString(pageCounterAccessibilityHint)
        parcel.writeString(shutterButtonAccessibilityLabel)
        parcel.writeString(shutterButtonAccessibilityHint)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<JsonDocumentScannerAccessibilityConfiguration> = object : Parcelable.Creator<JsonDocumentScannerAccessibilityConfiguration> {
            // Reads the strings back in write order; a null read fails at the !! with a
            // NullPointerException instead of building a half-empty object.
            override fun createFromParcel(parcel: Parcel): JsonDocumentScannerAccessibilityConfiguration = JsonDocumentScannerAccessibilityConfiguration(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )

            // Required by Parcelable.Creator; the slots start empty.
            override fun newArray(size: Int): Array<JsonDocumentScannerAccessibilityConfiguration?> = arrayOfNulls(size)
        }
    }
}
