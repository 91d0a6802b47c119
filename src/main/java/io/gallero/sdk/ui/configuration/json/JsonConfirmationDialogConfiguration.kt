/*
 * Holds the optional settings of a confirmation dialog and lets Android pass them between
 * components as a Parcelable. writeToParcel writes the twelve fields in declaration order, and
 * Creator.createFromParcel rebuilds them by reading in that same order, so the two methods must
 * change together. Each nullable boolean, enum or nested object is preceded by a presence int, 0
 * for null and 1 for present. Strings are written without a marker.
 */
package io.gallero.sdk.ui.configuration.json

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import androidx.annotation.RestrictTo

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
@Keep
data class JsonConfirmationDialogConfiguration(
    @Keep var resultWithConfirmationEnabled: Boolean?,
    @Keep var dialogTextFormat: JsonBarcodeDialogFormat?,
    @Keep var confirmationDialogStyle: JsonDialogStyle?,
    @Keep var confirmButtonTitle: String?,
    @Keep var confirmationDialogConfirmButtonStyle: JsonDialogButtonStyle?,
    @Keep var retryButtonTitle: String?,
    @Keep var confirmationDialogRetryButtonStyle: JsonDialogButtonStyle?,
    @Keep var dialogTitle: String?,
    @Keep var dialogMessage: String?,
    @Keep var dialogButtonsAccentColor: JsonColor?,
    @Keep var confirmButtonFilled: Boolean?,
    @Keep var confirmButtonFilledTextColor: JsonColor?
) : Parcelable {
    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<JsonConfirmationDialogConfiguration> = Creator()
    }

    class Creator : Parcelable.Creator<JsonConfirmationDialogConfiguration> {
        /**
         * A presence int of 0 yields null and reads nothing more; otherwise the value follows. For
         * example, a false resultWithConfirmationEnabled was written as 1 then 0, so the first
         * read sees 1 and the second turns 0 into false.
         */
        override fun createFromParcel(parcel: Parcel): JsonConfirmationDialogConfiguration {
            return JsonConfirmationDialogConfiguration(
                resultWithConfirmationEnabled = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                dialogTextFormat = if (parcel.readInt() == 0) null else JsonBarcodeDialogFormat.valueOf(parcel.readString()!!),
                confirmationDialogStyle = if (parcel.readInt() == 0) null else JsonDialogStyle.CREATOR.createFromParcel(parcel),
                confirmButtonTitle = parcel.readString(),
                confirmationDialogConfirmButtonStyle = if (parcel.readInt() == 0) null else JsonDialogButtonStyle.CREATOR.createFromParcel(parcel),
                retryButtonTitle = parcel.readString(),
                confirmationDialogRetryButtonStyle = if (parcel.readInt() == 0) null else JsonDialogButtonStyle.CREATOR.createFromParcel(parcel),
                dialogTitle = parcel.readString(),
                dialogMessage = parcel.readString(),
                dialogButtonsAccentColor = if (parcel.readInt() == 0) null else JsonColor.CREATOR.createFromParcel(parcel),
                confirmButtonFilled = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                confirmButtonFilledTextColor = if (parcel.readInt() == 0) null else JsonColor.CREATOR.createFromParcel(parcel),
            )
        }

        /**
         * Parcelable.Creator requires this for unparcelling typed arrays.
         */
        override fun newArray(size: Int): Array<JsonConfirmationDialogConfiguration?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    /**
     * Each !! after a null check is needed because the compiler cannot smart-cast a mutable var.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        if (resultWithConfirmationEnabled == null) {
            writeInt(0)
        } else {
            writeInt(1)
            // A present boolean takes two ints: the marker 1, then 1 for true or 0 for false.
            writeInt(if (resultWithConfirmationEnabled == true) 1 else 0)
        }
        if (dialogTextFormat == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeString(dialogTextFormat!!.name)
        }
        if (confirmationDialogStyle == null) {
            writeInt(0)
        } else {
            writeInt(1)
            confirmationDialogStyle!!.writeToParcel(parcel, flags)
        }
        // No marker here because writeString and readString handle null themselves.
        writeString(confirmButtonTitle)
        if (confirmationDialogConfirmButtonStyle == null) {
            writeInt(0)
        } else {
            writeInt(1)
            confirmationDialogConfirmButtonStyle!!.writeToParcel(parcel, flags)
        }
        writeString(retryButtonTitle)
        if (confirmationDialogRetryButtonStyle == null) {
            writeInt(0)
        } else {
            writeInt(1)
            confirmationDialogRetryButtonStyle!!.writeToParcel(parcel, flags)
        }
        writeString(dialogTitle)
        writeString(dialogMessage)
        if (dialogButtonsAccentColor == null) {
            writeInt(0)
        } else {
            writeInt(1)
            dialogButtonsAccentColor!!.writeToParcel(parcel, flags)
        }
        if (confirmButtonFilled == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(if (confirmButtonFilled == true) 1 else 0)
        }
        // This must stay the last read in createFromParcel, since any order mismatch misreads
        // every following field.
        if (confirmButtonFilledTextColor == null) {
            writeInt(0)
        } else {
            writeInt(1)
            confirmButtonFilledTextColor!!.writeToParcel(parcel, flags)
        }
    }
}
