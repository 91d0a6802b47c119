/*
 * Holds nullable settings for a health insurance card scanner screen and converts them to and from
 * an Android Parcel. writeToParcel writes every field in declaration order, and
 * CREATOR.createFromParcel reads them back in that same order, so adding, removing or reordering a
 * field means changing both sides together. Strings are written directly and color fields use
 * their own Parcelable. Enums, the double, the booleans and the recognizer parameters each get an
 * int flag of 0 or 1 before their value. Enums travel by constant name and are rebuilt with
 * valueOf.
 */
package io.gallero.sdk.ui.view.hic.configuration.json

import android.os.Parcel
import android.os.Parcelable
import io.gallero.sdk.ui.configuration.json.JsonCameraModule
import io.gallero.sdk.ui.configuration.json.JsonCameraPreviewMode
import io.gallero.sdk.ui.configuration.json.JsonColor
import io.gallero.sdk.ui.configuration.json.JsonOrientationLockMode

/**
 * Every property defaults to null, so an instance can be built with any subset of fields set.
 * Because the properties are vars, a field can still change after construction and before the
 * object is written to a Parcel.
 */
data class HealthInsuranceCardScannerJsonConfiguration(
    var version: String? = null,
    var screen: String? = null,
    var cameraModule: JsonCameraModule? = null,
    var cameraOverlayColor: JsonColor? = null,
    var cancelButtonTitle: String? = null,
    var detectionStatusFailedDetectionText: String? = null,
    var detectionStatusFailedValidationText: String? = null,
    var detectionStatusSuccessText: String? = null,
    var enableCameraButtonTitle: String? = null,
    var enableCameraExplanationText: String? = null,
    var finderLineColor: JsonColor? = null,
    var finderLineWidth: Double? = null,
    var finderTextHint: String? = null,
    var finderTextHintColor: JsonColor? = null,
    var flashEnabled: Boolean? = null,
    var orientationLockMode: JsonOrientationLockMode? = null,
    var topBarBackgroundColor: JsonColor? = null,
    var topBarButtonsActiveColor: JsonColor? = null,
    var topBarButtonsInactiveColor: JsonColor? = null,
    var useButtonsAllCaps: Boolean? = null,
    var replaceCancelButtonWithIcon: Boolean? = null,
    var cameraPreviewMode: JsonCameraPreviewMode? = null,
    var touchToFocusEnabled: Boolean? = null,
    var recognizerParameters: JsonHealthInsuranceCardRecognizerParameters? = null
) : Parcelable {
    /**
     * Returns 0 because none of these fields holds a file descriptor.
     */
    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(version)
        dest.writeString(screen)
        // For an enum, null is written as a single int 0. A set value is written as 1 followed by
        // the constant's name. On read, valueOf throws if the receiving enum has no constant with
        // that name.
        if (cameraModule == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeString(cameraModule!!.name)
        }
        // No flag is needed here because writeParcelable records null on its own and
        // readParcelable returns null for it.
        dest.writeParcelable(cameraOverlayColor, flags)
        dest.writeString(cancelButtonTitle)
        dest.writeString(detectionStatusFailedDetectionText)
        dest.writeString(detectionStatusFailedValidationText)
        dest.writeString(detectionStatusSuccessText)
        dest.writeString(enableCameraButtonTitle)
        dest.writeString(enableCameraExplanationText)
        dest.writeParcelable(finderLineColor, flags)
        // For example, a width of 2.5 is written as 1 followed by 2.5, while null is written only
        // as 0. The flag keeps the reader from consuming a double that was never written.
        if (finderLineWidth == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeDouble(finderLineWidth!!)
        }
        dest.writeString(finderTextHint)
        dest.writeParcelable(finderTextHintColor, flags)
        // A Boolean takes two ints: true is written as 1, 1; false as 1, 0; null as just 0. The
        // reader treats any nonzero second int as true.
        if (flashEnabled == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (flashEnabled!!) 1 else 0)
        }
        if (orientationLockMode == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeString(orientationLockMode!!.name)
        }
        dest.writeParcelable(topBarBackgroundColor, flags)
        dest.writeParcelable(topBarButtonsActiveColor, flags)
        dest.writeParcelable(topBarButtonsInactiveColor, flags)
        if (useButtonsAllCaps == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (useButtonsAllCaps!!) 1 else 0)
        }
        if (replaceCancelButtonWithIcon == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (replaceCancelButtonWithIcon!!) 1 else 0)
        }
        if (cameraPreviewMode == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeString(cameraPreviewMode!!.name)
        }
        if (touchToFocusEnabled == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (touchToFocusEnabled!!) 1 else 0)
        }
        // The nested parameters are written inline through their own writeToParcel, without a
        // class name. The reader must therefore call that type's CREATOR directly instead of using
        // readParcelable.
        if (recognizerParameters == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            recognizerParameters!!.writeToParcel(dest, flags)
        }
    }

    /**
     * The companion object is named CREATOR, which is the name Parcel looks up when recreating
     * this class.
     */
    companion object CREATOR : Parcelable.Creator<HealthInsuranceCardScannerJsonConfiguration> {
        override fun createFromParcel(p: Parcel)
                : HealthInsuranceCardScannerJsonConfiguration {
            // Kotlin evaluates arguments in the order they appear in the source, even when they
            // are named. Moving one of these arguments therefore changes the read order and
            // misaligns every field that follows it. Each !! after a flag of 1 relies on the
            // writer having put an enum name there.
            return HealthInsuranceCardScannerJsonConfiguration(
                version = p.readString(),
                screen = p.readString(),
                cameraModule = if (p.readInt() == 0) null
                else JsonCameraModule.valueOf(p.readString()!!),
                cameraOverlayColor = p.readParcelable(HealthInsuranceCardScannerJsonConfiguration::class.java.classLoader),
                cancelButtonTitle = p.readString(),
                detectionStatusFailedDetectionText = p.readString(),
                detectionStatusFailedValidationText = p.readString(),
                detectionStatusSuccessText = p.readString(),
                enableCameraButtonTitle = p.readString(),
                enableCameraExplanationText = p.readString(),
                finderLineColor = p.readParcelable(HealthInsuranceCardScannerJsonConfiguration::class.java.classLoader),
                finderLineWidth = if (p.readInt() == 0) null
                else p.readDouble(),
                finderTextHint = p.readString(),
                finderTextHintColor = p.readParcelable(HealthInsuranceCardScannerJsonConfiguration::class.java.classLoader),
                flashEnabled = if (p.readInt() == 0) null
                else p.readInt() != 0,
                orientationLockMode = if (p.readInt() == 0) null
                else JsonOrientationLockMode.valueOf(p.readString()!!),
                topBarBackgroundColor = p.readParcelable(HealthInsuranceCardScannerJsonConfiguration::class.java.classLoader),
                topBarButtonsActiveColor = p.readParcelable(HealthInsuranceCardScannerJsonConfiguration::class.java.classLoader),
                topBarButtonsInactiveColor = p.readParcelable(HealthInsuranceCardScannerJsonConfiguration::class.java.classLoader),
                useButtonsAllCaps = if (p.readInt() == 0) null
                else p.readInt() != 0,
                replaceCancelButtonWithIcon = if (p.readInt() == 0) null
                else p.readInt() != 0,
                cameraPreviewMode = if (p.readInt() == 0) null
                else JsonCameraPreviewMode.valueOf(p.readString()!!),
                touchToFocusEnabled = if (p.readInt() == 0) null
                else p.readInt() != 0,
                recognizerParameters = if (p.readInt() == 0) null
                else JsonHealthInsuranceCardRecognizerParameters.CREATOR.createFromParcel(p)
            )
        }
        /**
         * Returns an array of the requested size with every slot null, ready for Parcel to fill
         * when it reads typed arrays of this class.
         */
        override fun newArray(size: Int): Array<HealthInsuranceCardScannerJsonConfiguration?> {
            return arrayOfNulls(size)
        }
    }
}
