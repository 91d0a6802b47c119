/*
 * Holds the optional settings of the MRZ scanner screen and moves them through an Android Parcel.
 * writeToParcel writes every field in one fixed order, and Creator.createFromParcel reads them
 * back in that same order. Strings and nested Parcelable values (colors, aspect ratio) are written
 * directly, while nullable enums, the Double and the Booleans each get a leading int flag: 0 for
 * null, 1 for present. Any change to field order or encoding must be made in both the writer and
 * the reader, or every later field is read from the wrong position.
 */
package io.gallero.sdk.ui.view.mrz.configuration.json

import android.os.Parcel
import android.os.Parcelable

import io.gallero.sdk.ui.configuration.json.JsonAspectRatio
import io.gallero.sdk.ui.configuration.json.JsonCameraModule
import io.gallero.sdk.ui.configuration.json.JsonCameraPreviewMode
import io.gallero.sdk.ui.configuration.json.JsonColor
import io.gallero.sdk.ui.configuration.json.JsonOrientationLockMode

/**
 * JSON configuration of the MRZ scanning UI.
 */
data class MrzScannerJsonConfiguration(
    var version: String? = null,
    var screen: String? = null,
    var cameraModule: JsonCameraModule? = null,
    var cameraOverlayColor: JsonColor? = null,
    var cancelButtonTitle: String? = null,
    var enableCameraButtonTitle: String? = null,
    var enableCameraExplanationText: String? = null,
    var finderLineColor: JsonColor? = null,
    var finderLineWidth: Double? = null,
    var finderTextHint: String? = null,
    var finderTextHintColor: JsonColor? = null,
    var finderAspectRatio: JsonAspectRatio? = null,
    var flashEnabled: Boolean? = null,
    var orientationLockMode: JsonOrientationLockMode? = null,
    var successBeepEnabled: Boolean? = null,
    var topBarBackgroundColor: JsonColor? = null,
    var topBarButtonsActiveColor: JsonColor? = null,
    var topBarButtonsInactiveColor: JsonColor? = null,
    var useButtonsAllCaps: Boolean? = null,
    var replaceCancelButtonWithIcon: Boolean? = null,
    var cameraPreviewMode: JsonCameraPreviewMode? = null,
    var touchToFocusEnabled: Boolean? = null
) : Parcelable {

    /**
     * Returns 0 because no field is a file descriptor or other special object that Parcel needs
     * flagged.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(version)
        parcel.writeString(screen)
        // Example: a null cameraModule writes only 0; a set one writes 1 and then the enum
        // constant's name, which the reader turns back with valueOf, so a renamed constant makes
        // reading throw IllegalArgumentException.
        if (null == cameraModule) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(cameraModule?.name)
        }
        // writeParcelable records null itself, so the nested color needs no presence flag; the
        // reader resolves its class through this class's class loader.
        parcel.writeParcelable(cameraOverlayColor, flags)
        parcel.writeString(cancelButtonTitle)
        parcel.writeString(enableCameraButtonTitle)
        parcel.writeString(enableCameraExplanationText)
        parcel.writeParcelable(finderLineColor, flags)
        // Example: a width of 2.5 writes 1 and then 2.5, and null writes only 0. The !! below
        // relies on this null check.
        if (null == finderLineWidth) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(finderLineWidth!!)
        }
        parcel.writeString(finderTextHint)
        parcel.writeParcelable(finderTextHintColor, flags)
        parcel.writeParcelable(finderAspectRatio, flags)
        // Each nullable Boolean takes up to two ints: null writes 0; false writes 1,0; true writes
        // 1,1. The reader treats any nonzero second int as true.
        if (null == flashEnabled) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (flashEnabled == true) 1 else 0)
        }
        // Encoded like cameraModule: a flag, then the enum name only when present.
        if (null == orientationLockMode) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(orientationLockMode?.name)
        }
        if (null == successBeepEnabled) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (successBeepEnabled == true) 1 else 0)
        }
        // The three top bar colors follow one another with no flags between them, matching three
        // readParcelable calls in the reader.
        parcel.writeParcelable(topBarBackgroundColor, flags)
        parcel.writeParcelable(topBarButtonsActiveColor, flags)
        parcel.writeParcelable(topBarButtonsInactiveColor, flags)
        if (null == useButtonsAllCaps) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (useButtonsAllCaps == true) 1 else 0)
        }
        if (null == replaceCancelButtonWithIcon) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (replaceCancelButtonWithIcon == true) 1 else 0)
        }
        // The preview mode goes as its enum name, so the reader's valueOf needs a constant with
        // that exact name.
        if (null == cameraPreviewMode) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(cameraPreviewMode?.name)
        }
        if (null == touchToFocusEnabled) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (touchToFocusEnabled == true) 1 else 0)
        }
    }

    /**
     * Rebuilds the configuration from a Parcel written by writeToParcel; the named arguments are
     * evaluated top to bottom, which fixes the read order.
     */
    class Creator : Parcelable.Creator<MrzScannerJsonConfiguration> {
        override fun createFromParcel(parcel: Parcel): MrzScannerJsonConfiguration {
            // Each flag int is read before its value. The readString()!! calls assume a name
            // always follows a flag of 1.
            return MrzScannerJsonConfiguration(
                version = parcel.readString(),
                screen = parcel.readString(),
                cameraModule = if (parcel.readInt() == 0) null else JsonCameraModule.valueOf(parcel.readString()!!),
                cameraOverlayColor = parcel.readParcelable(MrzScannerJsonConfiguration::class.java.classLoader),
                cancelButtonTitle = parcel.readString(),
                enableCameraButtonTitle = parcel.readString(),
                enableCameraExplanationText = parcel.readString(),
                finderLineColor = parcel.readParcelable(MrzScannerJsonConfiguration::class.java.classLoader),
                finderLineWidth = if (parcel.readInt() == 0) null else parcel.readDouble(),
                finderTextHint = parcel.readString(),
                finderTextHintColor = parcel.readParcelable(MrzScannerJsonConfiguration::class.java.classLoader),
                finderAspectRatio = parcel.readParcelable(MrzScannerJsonConfiguration::class.java.classLoader),
                flashEnabled = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                orientationLockMode = if (parcel.readInt() == 0) null else JsonOrientationLockMode.valueOf(parcel.readString()!!),
                successBeepEnabled = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                topBarBackgroundColor = parcel.readParcelable(MrzScannerJsonConfiguration::class.java.classLoader),
                topBarButtonsActiveColor = parcel.readParcelable(MrzScannerJsonConfiguration::class.java.classLoader),
                topBarButtonsInactiveColor = parcel.readParcelable(MrzScannerJsonConfiguration::class.java.classLoader),
                useButtonsAllCaps = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                replaceCancelButtonWithIcon = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                cameraPreviewMode = if (parcel.readInt() == 0) null else JsonCameraPreviewMode.valueOf(parcel.readString()!!),
                touchToFocusEnabled = if (parcel.readInt() == 0) null else parcel.readInt() != 0
            )
        }

        /**
         * Parcel calls this when reading arrays of this type; every slot starts as null.
         */
        override fun newArray(size: Int): Array<MrzScannerJsonConfiguration?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MrzScannerJsonConfiguration> = Creator()
    }
}
