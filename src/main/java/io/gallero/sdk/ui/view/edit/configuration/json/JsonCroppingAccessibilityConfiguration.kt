/*
 * The ten cropping button texts (cancel, done, detect, reset and rotate, each as a label-hint
 * pair), flattened into a Parcel by hand. A Parcel keeps values only by position, so writeToParcel
 * and createFromParcel must list the fields in the same order. One mismatch gives each later
 * button the wrong text.
 */
package io.gallero.sdk.ui.view.edit.configuration.json

import android.os.Parcel
import android.os.Parcelable

/**
 * Label and hint of each cropping screen button, as the JSON configuration carries them.
 */
data class JsonCroppingAccessibilityConfiguration(
    val cancelButtonAccessibilityLabel: String,
    val cancelButtonAccessibilityHint: String,
    val doneButtonAccessibilityLabel: String,
    val doneButtonAccessibilityHint: String,
    val detectButtonAccessibilityLabel: String,
    val detectButtonAccessibilityHint: String,
    val resetButtonAccessibilityLabel: String,
    val resetButtonAccessibilityHint: String,
    val rotateButtonAccessibilityLabel: String,
    val rotateButtonAccessibilityHint: String
) : Parcelable {

    /**
     * Zero, because nothing here is a file descriptor.
     */
    override fun describeContents(): Int = 0

    /**
     * Every property is a non-null String, so each write stores an actual value.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(cancelButtonAccessibilityLabel)
        parcel.writeString(cancelButtonAccessibilityHint)
        parcel.writeString(doneButtonAccessibilityLabel)
        parcel.writeString(doneButtonAccessibilityHint)
        parcel.writeString(detectButtonAccessibilityLabel)
        parcel.writeString(detectButtonAccessibilityHint)
        parcel.writeString(resetButtonAccessibilityLabel)
        parcel.writeString(resetButtonAccessibilityHint)
        parcel.writeString(rotateButtonAccessibilityLabel)
        parcel.writeString(rotateButtonAccessibilityHint)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<JsonCroppingAccessibilityConfiguration> = object : Parcelable.Creator<JsonCroppingAccessibilityConfiguration> {
            // The !! turns a missing string into a NullPointerException at once.
            override fun createFromParcel(parcel: Parcel): JsonCroppingAccessibilityConfiguration = JsonCroppingAccessibilityConfiguration(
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

            // Returns a sized array with null slots, as Parcelable.Creator requires.
            override fun newArray(size: Int): Array<JsonCroppingAccessibilityConfiguration?> = arrayOfNulls(size)
        }
    }
}
