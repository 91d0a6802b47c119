/*
 * Gives a dialog style with no fields Parcelable support, using an empty parcel format.
 */
package io.gallero.sdk.ui.configuration.json

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/**
 * Style of the confirmation dialog in the JSON configuration. It carries no settings of its own yet; it is
 * handed on inside [JsonConfirmationDialogConfiguration].
 */
@Keep
class JsonDialogStyle : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * Writes no bytes, matched by createFromParcel reading none, so both must change together if a
     * field is added.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = Unit

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<JsonDialogStyle> = object : Parcelable.Creator<JsonDialogStyle> {
            override fun createFromParcel(parcel: Parcel): JsonDialogStyle = JsonDialogStyle()

            // Parcel uses this to make typed arrays, filled with nulls.
            override fun newArray(size: Int): Array<JsonDialogStyle?> = arrayOfNulls(size)
        }
    }
}
