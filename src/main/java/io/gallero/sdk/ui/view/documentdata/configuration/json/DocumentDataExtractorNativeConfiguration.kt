/*
 * Holds an optional cancel-button icon and carries it across Android Parcels. writeToParcel writes
 * a presence flag, then the value, and Creator reads them back in that same order.
 */
package io.gallero.sdk.ui.view.documentdata.configuration.json

import android.os.Parcel
import android.os.Parcelable

class DocumentDataExtractorNativeConfiguration(
    /**
     * Set custom icon for cancel button.
     */
    var cancelButtonIcon: Int? = null,
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A set icon writes two ints, so 42 becomes [1, 42]; a null icon writes only [0].
        cancelButtonIcon?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
    }

    class Creator : Parcelable.Creator<DocumentDataExtractorNativeConfiguration> {
        override fun createFromParcel(parcel: Parcel): DocumentDataExtractorNativeConfiguration =
            DocumentDataExtractorNativeConfiguration(if (parcel.readInt() == 0) null else parcel.readInt())

        override fun newArray(size: Int): Array<DocumentDataExtractorNativeConfiguration?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DocumentDataExtractorNativeConfiguration> = Creator()
    }
}
