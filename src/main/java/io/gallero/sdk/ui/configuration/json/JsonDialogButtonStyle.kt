/*
 * Implements Parcelable for a style with no fields, so its parcel format is empty.
 */
package io.gallero.sdk.ui.configuration.json

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/**
 * Style of a button of the confirmation dialog in the JSON configuration. It carries no settings of its own yet; it is
 * handed on inside [JsonConfirmationDialogConfiguration].
 */
@Keep
class JsonDialogButtonStyle : Parcelable {

    /**
     * No file descriptors are written, so there are no content flags.
     */
    override fun describeContents(): Int = 0

    /**
     * Writes nothing and createFromParcel reads nothing back, so a field added here must be
     * written and read in the same order in both.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = Unit

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<JsonDialogButtonStyle> = object : Parcelable.Creator<JsonDialogButtonStyle> {
            override fun createFromParcel(parcel: Parcel): JsonDialogButtonStyle = JsonDialogButtonStyle()

            override fun newArray(size: Int): Array<JsonDialogButtonStyle?> = arrayOfNulls(size)
        }
    }
}
