/*
 * Parcelable form of the six finder scanner button texts: the flash, cancel and shutter label-hint
 * pairs, flattened into a Parcel by hand. The reads in CREATOR must mirror the writes one for one,
 * since the parcel keeps only their order.
 */
package io.gallero.sdk.ui.view.camera.configuration.json

import android.os.Parcel
import android.os.Parcelable

/**
 * Label and hint of each finder document scanner button, as the JSON configuration carries them.
 */
data class JsonFinderDocumentScannerAccessibilityConfiguration(
    val flashButtonAccessibilityLabel: String,
    val flashButtonAccessibilityHint: String,
    val cancelButtonAccessibilityLabel: String,
    val cancelButtonAccessibilityHint: String,
    val shutterButtonAccessibilityLabel: String,
    val shutterButtonAccessibilityHint: String
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * A new field has to be written here and read at the same position in createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(flashButtonAccessibilityLabel)
        parcel.writeString(flashButtonAccessibilityHint)
        parcel.writeString(cancelButtonAccessibilityLabel)
        parcel.writeString(cancelButtonAccessibilityHint)
        parcel.writeString(shutterButtonAccessibilityLabel)
        parcel.writeString(shutterButtonAccessibilityHint)
    }

    companion object {
        /**
         * This is the static field that Android's Parcelable machinery looks up by name.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<JsonFinderDocumentScannerAccessibilityConfiguration> = object : Parcelable.Creator<JsonFinderDocumentScannerAccessibilityConfiguration> {
            // Each !! throws if the parcel yields null, so a short or foreign parcel fails at
            // once.
            override fun createFromParcel(parcel: Parcel): JsonFinderDocumentScannerAccessibilityConfiguration = JsonFinderDocumentScannerAccessibilityConfiguration(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )

            override fun newArray(size: Int): Array<JsonFinderDocumentScannerAccessibilityConfiguration?> = arrayOfNulls(size)
        }
    }
}
