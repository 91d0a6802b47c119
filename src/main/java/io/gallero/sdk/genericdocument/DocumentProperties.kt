/*
 * Holds a document's default display text and makes it `Parcelable`, writing and reading that
 * single string in the same order.
 */
package io.gallero.sdk.genericdocument

import android.os.Parcel
import android.os.Parcelable

data class DocumentProperties(val defaultDisplayText: String) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(defaultDisplayText)
    }

    companion object CREATOR : Parcelable.Creator<DocumentProperties> {
        override fun createFromParcel(parcel: Parcel): DocumentProperties {
            // The `!!` turns a null string read from the parcel into a `NullPointerException`,
            // because the property cannot be null.
            return DocumentProperties(
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<DocumentProperties?> {
            return arrayOfNulls(size)
        }
    }
}
