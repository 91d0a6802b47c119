/*
 * Carries platform-only scanner options, a cancel icon int and two callback classes, across
 * Android Parcels. The int is written behind a 1/0 presence flag, and the classes are written as
 * Serializable values. The casts to nullable types let a null class read back as null, and the
 * private constructor reads everything back in the same order.
 */
package io.gallero.sdk.ui.view.textpattern.configuration.json

import android.os.Parcel
import android.os.Parcelable

import io.gallero.sdk.ui.view.textpattern.entity.TextPatternScannerStep

class TextPatternScannerNativeConfiguration(
    var cancelButtonIcon: Int? = null,
    var validationCallback: Class<out TextPatternScannerStep.TextPatternScanningValidationCallback>? = null,
    var cleanRecognitionResultCallback: Class<out TextPatternScannerStep.CleanScanningResultCallback>? = null,
) : Parcelable {

    /**
     * Reading order must match writeToParcel: flag and icon, then the validation callback, then
     * the clean-result callback.
     */
    private constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readSerializable() as Class<out TextPatternScannerStep.TextPatternScanningValidationCallback>?,
        parcel.readSerializable() as Class<out TextPatternScannerStep.CleanScanningResultCallback>?
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        cancelButtonIcon?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: run {
            parcel.writeInt(0)
        }
        parcel.writeSerializable(validationCallback)
        parcel.writeSerializable(cleanRecognitionResultCallback)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TextPatternScannerNativeConfiguration> {
        override fun createFromParcel(parcel: Parcel): TextPatternScannerNativeConfiguration {
            return TextPatternScannerNativeConfiguration(parcel)
        }

        override fun newArray(size: Int): Array<TextPatternScannerNativeConfiguration?> {
            return arrayOfNulls(size)
        }
    }
}
