/*
 * Parcelable data class holding one display string. writeToParcel writes it and the nested creator
 * reads it back in the same single-field order.
 */
package io.gallero.genericdocument.entity

import android.os.Parcel
import android.os.Parcelable

data class DocumentProperties(
        val defaultDisplayText: String
) : Parcelable {
    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where the Android Parcelable
         * mechanism looks for it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<DocumentProperties> = DocumentPropertiesCreator()
    }

    /**
     * A value of 0 means no special contents such as file descriptors.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(defaultDisplayText)
    }

    class DocumentPropertiesCreator : Parcelable.Creator<DocumentProperties> {
        override fun newArray(size: Int): Array<DocumentProperties?> = arrayOfNulls(size)

        /**
         * The !! throws if the parcel holds a null string in this position.
         */
        override fun createFromParcel(parcel: Parcel): DocumentProperties = DocumentProperties(
                defaultDisplayText = parcel.readString()!!
        )
    }
}
