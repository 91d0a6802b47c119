package io.gallero.sdk.ui.view.barcode.dialog

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

/**
 * Configuration for the [BarcodeConfirmationDialog]
 *
 * @property title Dialog title
 * @property message Dialog message
 * @property confirmButtonTitle Confirmation button title
 * @property retryButtonTitle Retry button title
 * @property buttonsAccentColor Accent color for dialog buttons.
 * @property resultWithConfirmationEnabled True, when this dialog is enabled
 * @property isConfirmButtonFilled True to fill confirm button's background with the accent color
 * @property filledConfirmButtonTextColor If [isConfirmButtonFilled] is true, text color of the
 *      confirm button.
 * @property dialogTextFormat The format of the dialog text
 */
data class BarcodeConfirmationDialogConfiguration(
    var resultWithConfirmationEnabled: Boolean,
    var title: String? = null,
    var message: String? = null,
    var confirmButtonTitle: String? = null,
    var retryButtonTitle: String? = null,
    var buttonsAccentColor: Int? = null,
    var isConfirmButtonFilled: Boolean = false,
    var filledConfirmButtonTextColor: Int? = null,
    var dialogTextFormat: BarcodeDialogFormat = BarcodeDialogFormat.TYPE_AND_CODE
) : Parcelable, Serializable {

    override fun describeContents() = 0

    /**
     * The write order must match createFromParcel field for field; reordering either side corrupts
     * every later value.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (resultWithConfirmationEnabled) 1 else 0)
        parcel.writeString(title)
        parcel.writeString(message)
        parcel.writeString(confirmButtonTitle)
        parcel.writeString(retryButtonTitle)
        // Nullable colors are written as a presence flag, 0 or 1, followed by the value only when
        // present, so null and color 0 stay distinct.
        buttonsAccentColor
            .also { color ->
                if (color == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    parcel.writeInt(color)
                }
            }
        parcel.writeInt(if (isConfirmButtonFilled) 1 else 0)
        filledConfirmButtonTextColor
            .also { color ->
                if (color == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    parcel.writeInt(color)
                }
            }
        // Stored by enum name, so renaming a constant breaks reading parcels written earlier, and
        // valueOf throws on an unknown name.
        parcel.writeString(dialogTextFormat.name)
    }

    /**
     * Android finds this creator through the CREATOR field name when unparcelling.
     */
    companion object CREATOR : Parcelable.Creator<BarcodeConfirmationDialogConfiguration> {
        override fun createFromParcel(parcel: Parcel) = BarcodeConfirmationDialogConfiguration(
            resultWithConfirmationEnabled = parcel.readInt() != 0,
            title = parcel.readString(),
            message = parcel.readString(),
            confirmButtonTitle = parcel.readString(),
            retryButtonTitle = parcel.readString(),
            buttonsAccentColor = if (parcel.readInt() == 0) null else parcel.readInt(),
            isConfirmButtonFilled = parcel.readInt() != 0,
            filledConfirmButtonTextColor = if (parcel.readInt() == 0) null else parcel.readInt(),
            dialogTextFormat = BarcodeDialogFormat.valueOf(parcel.readString()!!)
        )

        override fun newArray(size: Int): Array<BarcodeConfirmationDialogConfiguration?> {
            return arrayOfNulls(size)
        }
    }
}
