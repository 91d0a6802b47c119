/*
 * Holds the medical certificate scanner's optional settings and turns them into an Android Parcel
 * and back. writeToParcel writes every field in a fixed order, and Creator.createFromParcel reads
 * them back in exactly that order, so the two lists must be changed together. Nullable Double,
 * Boolean and enum fields are preceded by an int flag, 0 for null and 1 for present. Strings and
 * colors rely on Parcel's own null handling. Enums are sent by name, and the nested guidance
 * strings are written inline after their own flag.
 */
package io.gallero.sdk.ui.view.mc.configuration.json

import android.os.Parcel
import android.os.Parcelable
import io.gallero.sdk.ui.configuration.json.JsonCameraModule
import io.gallero.sdk.ui.configuration.json.JsonCameraPreviewMode
import io.gallero.sdk.ui.configuration.json.JsonColor
import io.gallero.sdk.ui.configuration.json.JsonOrientationLockMode

/**
 * Every property is nullable and defaults to null, and the flag scheme keeps null apart from false
 * or 0.0 through a parcel round trip. An instance can therefore carry any subset of the settings.
 */
data class MedicalCertificateScannerJsonConfiguration(
    var version: String? = null,
    var screen: String? = null,
    var cameraModule: JsonCameraModule? = null,
    var cameraOverlayColor: JsonColor? = null,
    var cancelButtonTitle: String? = null,
    var enableCameraButtonTitle: String? = null,
    var enableCameraExplanationText: String? = null,
    var finderLineColor: JsonColor? = null,
    var finderLineWidth: Double? = null,
    var flashEnabled: Boolean? = null,
    var orientationLockMode: JsonOrientationLockMode? = null,
    var topBarBackgroundColor: JsonColor? = null,
    var topBarButtonsActiveColor: JsonColor? = null,
    var topBarButtonsInactiveColor: JsonColor? = null,
    var useButtonsAllCaps: Boolean? = null,
    var userGuidanceBackgroundColor: JsonColor? = null,
    var userGuidanceTextColor: JsonColor? = null,
    var recognizePatientInfo: Boolean? = null,
    var returnCroppedDocumentImage: Boolean? = null,
    var errorDialogTitle: String? = null,
    var errorDialogAccentColor: JsonColor? = null,
    var errorDialogMessage: String? = null,
    var errorDialogOkButton: String? = null,
    var errorDialogOkButtonFilled: Boolean? = null,
    var errorDialogOkButtonFilledTextColor: JsonColor? = null,
    var showFinderOverlay: Boolean? = null,
    var userGuidanceStrings: JsonMedicalCertificateUserGuidanceStrings? = null,
    var cameraPreviewMode: JsonCameraPreviewMode? = null,
    var touchToFocusEnabled: Boolean? = null,
) : Parcelable {
    /**
     * Returns 0 because no field is a file descriptor or other special object that would need a
     * content flag.
     */
    override fun describeContents(): Int = 0

    /**
     * with(parcel) sends each bare write call to the parcel. The order of the calls below is the
     * byte layout that createFromParcel consumes, and inserting or reordering a field shifts every
     * later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(version)
        writeString(screen)
        // A null module writes only the flag 0. The reader sees 0 and skips reading a name, so no
        // string is consumed.
        if (cameraModule == null) {
            writeInt(0)
        } else {
            writeInt(1)
            // The constant's name is written rather than its ordinal. On reading, valueOf throws
            // IllegalArgumentException if that name no longer exists in JsonCameraModule.
            writeString(cameraModule!!.name)
        }
        // writeParcelable writes its own null marker and class name, so color fields need no extra
        // flag. The reader restores them with readParcelable.
        writeParcelable(cameraOverlayColor, flags)
        writeString(cancelButtonTitle)
        writeString(enableCameraButtonTitle)
        writeString(enableCameraExplanationText)
        writeParcelable(finderLineColor, flags)
        // writeDouble cannot express null, hence the flag. For example, 2.5 is written as 1 and
        // then 2.5, and null is written as 0 alone.
        if (finderLineWidth == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeDouble(finderLineWidth!!)
        }
        // A Boolean takes two ints: the flag and then 1 or 0. For example, false is written as 1,
        // 0, and the reader gets present, then 0 != 0, which is false.
        if (flashEnabled == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(if (flashEnabled!!) 1 else 0)
        }
        if (orientationLockMode == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeString(orientationLockMode!!.name)
        }
        writeParcelable(topBarBackgroundColor, flags)
        writeParcelable(topBarButtonsActiveColor, flags)
        writeParcelable(topBarButtonsInactiveColor, flags)
        if (useButtonsAllCaps == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(if (useButtonsAllCaps!!) 1 else 0)
        }
        writeParcelable(userGuidanceBackgroundColor, flags)
        writeParcelable(userGuidanceTextColor, flags)
        if (recognizePatientInfo == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(if (recognizePatientInfo!!) 1 else 0)
        }
        if (returnCroppedDocumentImage == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(if (returnCroppedDocumentImage!!) 1 else 0)
        }
        writeString(errorDialogTitle)
        writeParcelable(errorDialogAccentColor, flags)
        writeString(errorDialogMessage)
        writeString(errorDialogOkButton)
        if (errorDialogOkButtonFilled == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(if (errorDialogOkButtonFilled!!) 1 else 0)
        }
        writeParcelable(errorDialogOkButtonFilledTextColor, flags)
        if (showFinderOverlay == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(if (showFinderOverlay!!) 1 else 0)
        }
        // The nested object's fields are written inline rather than through writeParcelable, so no
        // class name goes into the parcel. For that reason the reader calls
        // JsonMedicalCertificateUserGuidanceStrings.CREATOR directly after seeing flag 1.
        if (userGuidanceStrings == null) {
            writeInt(0)
        } else {
            writeInt(1)
            userGuidanceStrings!!.writeToParcel(parcel, flags)
        }
        // Same flag-then-name scheme as cameraModule. valueOf on JsonCameraPreviewMode fails for
        // an unknown name.
        if (cameraPreviewMode == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeString(cameraPreviewMode!!.name)
        }
        // This is the last field written. A field added after it must also be read after
        // touchToFocusEnabled in createFromParcel.
        if (touchToFocusEnabled == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(if (touchToFocusEnabled!!) 1 else 0)
        }
    }

    /**
     * The trailing numbers in createFromParcel count the read steps 0 to 28, one for each
     * constructor argument, matching the write order above.
     */
    class Creator : Parcelable.Creator<MedicalCertificateScannerJsonConfiguration> {
        /**
         * Named arguments are evaluated in source order, so each read happens in sequence.
         * readString()!! after flag 1 relies on the writer having always put a name there. The
         * colors are loaded with this class's class loader.
         */
        override fun createFromParcel(parcel: Parcel): MedicalCertificateScannerJsonConfiguration = MedicalCertificateScannerJsonConfiguration(
            version = parcel.readString(), // 0
            screen = parcel.readString(), // 1
            cameraModule = if (parcel.readInt() == 0) null else JsonCameraModule.valueOf(parcel.readString()!!), // 2
            cameraOverlayColor = parcel.readParcelable(MedicalCertificateScannerJsonConfiguration::class.java.classLoader), // 3
            cancelButtonTitle = parcel.readString(), // 4
            enableCameraButtonTitle = parcel.readString(), // 5
            enableCameraExplanationText = parcel.readString(), // 6
            finderLineColor = parcel.readParcelable(MedicalCertificateScannerJsonConfiguration::class.java.classLoader), // 7
            finderLineWidth = if (parcel.readInt() == 0) null else parcel.readDouble(), // 8
            flashEnabled = if (parcel.readInt() == 0) null else parcel.readInt() != 0, // 9
            orientationLockMode = if (parcel.readInt() == 0) null else JsonOrientationLockMode.valueOf(parcel.readString()!!), // 10
            topBarBackgroundColor = parcel.readParcelable(MedicalCertificateScannerJsonConfiguration::class.java.classLoader), // 11
            topBarButtonsActiveColor = parcel.readParcelable(MedicalCertificateScannerJsonConfiguration::class.java.classLoader), // 12
            topBarButtonsInactiveColor = parcel.readParcelable(MedicalCertificateScannerJsonConfiguration::class.java.classLoader), // 13
            useButtonsAllCaps = if (parcel.readInt() == 0) null else parcel.readInt() != 0, // 14
            userGuidanceBackgroundColor = parcel.readParcelable(MedicalCertificateScannerJsonConfiguration::class.java.classLoader), // 15
            userGuidanceTextColor = parcel.readParcelable(MedicalCertificateScannerJsonConfiguration::class.java.classLoader), // 16
            recognizePatientInfo = if (parcel.readInt() == 0) null else parcel.readInt() != 0, // 17
            returnCroppedDocumentImage = if (parcel.readInt() == 0) null else parcel.readInt() != 0, // 18
            errorDialogTitle = parcel.readString(), // 19
            errorDialogAccentColor = parcel.readParcelable(MedicalCertificateScannerJsonConfiguration::class.java.classLoader), // 20
            errorDialogMessage = parcel.readString(), // 21
            errorDialogOkButton = parcel.readString(), // 22
            errorDialogOkButtonFilled = if (parcel.readInt() == 0) null else parcel.readInt() != 0, // 23
            errorDialogOkButtonFilledTextColor = parcel.readParcelable(MedicalCertificateScannerJsonConfiguration::class.java.classLoader), // 24
            showFinderOverlay = if (parcel.readInt() == 0) null else parcel.readInt() != 0, // 25
            userGuidanceStrings = if (parcel.readInt() == 0) null else JsonMedicalCertificateUserGuidanceStrings.CREATOR.createFromParcel(parcel), // 26
            cameraPreviewMode = if (parcel.readInt() == 0) null else JsonCameraPreviewMode.valueOf(parcel.readString()!!), // 27
            touchToFocusEnabled = if (parcel.readInt() == 0) null else parcel.readInt() != 0 // 28
        )

        /**
         * Supplies an array of nulls of the requested size, as Parcelable.Creator requires for
         * typed array reads.
         */
        override fun newArray(size: Int): Array<MedicalCertificateScannerJsonConfiguration?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        @Suppress("DEPRECATION")
        val CREATOR: Parcelable.Creator<MedicalCertificateScannerJsonConfiguration> = Creator()
    }
}
