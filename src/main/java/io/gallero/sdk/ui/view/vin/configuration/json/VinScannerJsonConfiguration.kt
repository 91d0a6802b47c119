/*
 * Carries the optional settings of a VIN scanner screen and copies them through an Android Parcel.
 * Every property is nullable and defaults to null, so a configuration only holds the values that
 * were set. writeToParcel writes the properties in one fixed order, and createFromParcel reads
 * them back in that same order; the two must always change together. Nullable numbers, booleans
 * and enums get an int presence flag before their value, while strings and the JsonColor and
 * JsonAspectRatio values rely on Parcel's own null handling.
 */
package io.gallero.sdk.ui.view.vin.configuration.json

import android.os.Parcel
import android.os.Parcelable
import io.gallero.sdk.ui.configuration.json.JsonAspectRatio
import io.gallero.sdk.ui.configuration.json.JsonCameraModule
import io.gallero.sdk.ui.configuration.json.JsonCameraPreviewMode
import io.gallero.sdk.ui.configuration.json.JsonColor
import io.gallero.sdk.ui.configuration.json.JsonOrientationLockMode

@Suppress("KotlinSerialization")
data class VinScannerJsonConfiguration(
    var version: String? = null,
    var screen: String? = null,
    var cameraModule: JsonCameraModule? = null,
    var cameraOverlayColor: JsonColor? = null,
    var cancelButtonTitle: String? = null,
    var enableCameraButtonTitle: String? = null,
    var enableCameraExplanationText: String? = null,
    var finderLineColor: JsonColor? = null,
    var finderLineWidth: Double? = null,
    var finderTextHintColor: JsonColor? = null,
    var flashEnabled: Boolean? = null,
    var orientationLockMode: JsonOrientationLockMode? = null,
    var topBarBackgroundColor: JsonColor? = null,
    var topBarButtonsActiveColor: JsonColor? = null,
    var topBarButtonsInactiveColor: JsonColor? = null,
    var extractVINFromBarcode: Boolean? = null,
    var minimumNumberOfRequiredFramesWithEqualScanningResult: Int? = null,
    var maximumNumberOfAccumulatedFrames: Int? = null,
    var ocrResolutionLimit: Long? = null,
    var useButtonsAllCaps: Boolean? = null,
    var replaceCancelButtonWithIcon: Boolean? = null,
    var cameraPreviewMode: JsonCameraPreviewMode? = null,
    var touchToFocusEnabled: Boolean? = null,
    var aspectRatio: JsonAspectRatio? = null,
    var guidanceText: String? = null,
    var significantShakeDelay: Long? = null
) : Parcelable {

    /**
     * Returning 0 tells Android that the flattened data holds no file descriptors.
     */
    override fun describeContents(): Int = 0

    /**
     * The order of writes here is the whole wire format. A new property needs its write and its
     * read at the same position in both methods, or every later field is read from the wrong
     * offset.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(version)

        parcel.writeString(screen)

        // Enums are stored by constant name after a flag: null writes just 0, and a set value
        // writes 1 and then its name. On reading, valueOf throws IllegalArgumentException if the
        // name is not a constant of the reader's enum.
        cameraModule?.let {
            parcel.writeInt(1)
            parcel.writeString(it.name)
        } ?: parcel.writeInt(0)

        // writeParcelable writes its own null marker, so Parcelable values need no separate
        // presence flag.
        parcel.writeParcelable(cameraOverlayColor, flags)

        parcel.writeString(cancelButtonTitle)

        parcel.writeString(enableCameraButtonTitle)

        parcel.writeString(enableCameraExplanationText)

        parcel.writeParcelable(finderLineColor, flags)

        // A double is written as a flag and then the value: 2.5 becomes int 1 followed by double
        // 2.5, and null becomes a single int 0.
        finderLineWidth?.let {
            parcel.writeInt(1)
            parcel.writeDouble(it)
        } ?: parcel.writeInt(0)

        parcel.writeParcelable(finderTextHintColor, flags)

        // A boolean takes two ints when set: false becomes 1, 0 and true becomes 1, 1. Null
        // becomes a lone 0, which the reader turns back into null rather than false.
        flashEnabled?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)

        orientationLockMode?.let {
            parcel.writeInt(1)
            parcel.writeString(it.name)
        } ?: parcel.writeInt(0)

        parcel.writeParcelable(topBarBackgroundColor, flags)

        parcel.writeParcelable(topBarButtonsActiveColor, flags)

        parcel.writeParcelable(topBarButtonsInactiveColor, flags)

        extractVINFromBarcode?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)

        minimumNumberOfRequiredFramesWithEqualScanningResult?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)

        maximumNumberOfAccumulatedFrames?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)

        // A long uses the same pattern: a flag int, then writeLong only when a value is present.
        ocrResolutionLimit?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: parcel.writeInt(0)

        useButtonsAllCaps?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)

        replaceCancelButtonWithIcon?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)

        cameraPreviewMode?.let {
            parcel.writeInt(1)
            parcel.writeString(it.name)
        } ?: parcel.writeInt(0)

        touchToFocusEnabled?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)

        parcel.writeParcelable(aspectRatio, flags)

        parcel.writeString(guidanceText)

        significantShakeDelay?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: parcel.writeInt(0)
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android looks up
     * to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<VinScannerJsonConfiguration> {
        /**
         * Kotlin evaluates named arguments in the order they are written, so each read consumes
         * the parcel in step with writeToParcel. Each presence flag is read first to decide
         * whether the value that follows exists.
         */
        override fun createFromParcel(parcel: Parcel): VinScannerJsonConfiguration {
            return VinScannerJsonConfiguration(
                version = parcel.readString(),
                screen = parcel.readString(),
                cameraModule = if (parcel.readInt() == 0) null else JsonCameraModule.valueOf(parcel.readString()!!),
                cameraOverlayColor = parcel.readParcelable(VinScannerJsonConfiguration::class.java.classLoader),
                cancelButtonTitle = parcel.readString(),
                enableCameraButtonTitle = parcel.readString(),
                enableCameraExplanationText = parcel.readString(),
                finderLineColor = parcel.readParcelable(VinScannerJsonConfiguration::class.java.classLoader),
                finderLineWidth = if (parcel.readInt() == 0) null else parcel.readDouble(),
                finderTextHintColor = parcel.readParcelable(VinScannerJsonConfiguration::class.java.classLoader),
                flashEnabled = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                orientationLockMode = if (parcel.readInt() == 0) null else JsonOrientationLockMode.valueOf(parcel.readString()!!),
                topBarBackgroundColor = parcel.readParcelable(VinScannerJsonConfiguration::class.java.classLoader),
                topBarButtonsActiveColor = parcel.readParcelable(VinScannerJsonConfiguration::class.java.classLoader),
                topBarButtonsInactiveColor = parcel.readParcelable(VinScannerJsonConfiguration::class.java.classLoader),
                extractVINFromBarcode = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                minimumNumberOfRequiredFramesWithEqualScanningResult = if (parcel.readInt() == 0) null else parcel.readInt(),
                maximumNumberOfAccumulatedFrames = if (parcel.readInt() == 0) null else parcel.readInt(),
                ocrResolutionLimit = if (parcel.readInt() == 0) null else parcel.readLong(),
                useButtonsAllCaps = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                replaceCancelButtonWithIcon = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                cameraPreviewMode = if (parcel.readInt() == 0) null else JsonCameraPreviewMode.valueOf(parcel.readString()!!),
                touchToFocusEnabled = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                aspectRatio = parcel.readParcelable(VinScannerJsonConfiguration::class.java.classLoader),
                guidanceText = parcel.readString(),
                significantShakeDelay = if (parcel.readInt() == 0) null else parcel.readLong()
            )
        }

        /**
         * Android uses this to size arrays of this type; each slot starts out null.
         */
        override fun newArray(size: Int) = arrayOfNulls<VinScannerJsonConfiguration>(size)
    }
}
