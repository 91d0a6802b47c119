/*
 * Carries an optional Page across Parcel boundaries by writing it as the only parcel entry, then
 * reading it back through the nested Creator exposed as CREATOR.
 */
package io.gallero.sdk.ui.view.edit.configuration.json

import android.os.Parcel
import android.os.Parcelable
import io.gallero.sdk.persistence.page.legacy.Page

class CroppingNativeConfiguration @JvmOverloads constructor(
        var page: Page? = null
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(page, flags)
    }
    class Creator : Parcelable.Creator<CroppingNativeConfiguration> {
        /**
         * Reads with this class's class loader so the Page class can be resolved. A null page that
         * writeToParcel writes comes back as null.
         */
        override fun createFromParcel(parcel: Parcel) =
                CroppingNativeConfiguration(parcel.readParcelable<Page>(CroppingNativeConfiguration::class.java.classLoader))


        override fun newArray(size: Int) = arrayOfNulls<CroppingNativeConfiguration>(size)
    }

    companion object {
        @JvmField @Suppress("unused")
        val CREATOR: Parcelable.Creator<CroppingNativeConfiguration> = Creator()
    }
}
