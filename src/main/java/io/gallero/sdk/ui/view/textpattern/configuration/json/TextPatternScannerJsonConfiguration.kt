/*
 * Carries a text-pattern scanner's JSON settings across Android process or component boundaries by
 * flattening them into a Parcel and rebuilding them from it. writeToParcel and createFromParcel in
 * the CREATOR must handle the fields in exactly the same order, because a Parcel has no field
 * names, only a read position. Nullable primitives and enums are each preceded by an int presence
 * flag. Colors travel as nested Parcelables, and the scanner step is written inline through its
 * own CREATOR.
 */
package io.gallero.sdk.ui.view.textpattern.configuration.json

import android.os.Parcel
import android.os.Parcelable
import io.gallero.sdk.ui.configuration.json.JsonCameraModule
import io.gallero.sdk.ui.configuration.json.JsonCameraPreviewMode
import io.gallero.sdk.ui.configuration.json.JsonColor
import io.gallero.sdk.ui.configuration.json.JsonOrientationLockMode

/**
 * Every property is nullable and defaults to null, so any subset of settings can be left unset and
 * stays null after a round trip through a Parcel.
 */
data class TextPatternScannerJsonConfiguration(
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
    var wordBoxHighlightColor: JsonColor? = null,
    var wordBoxHighlightEnabled: Boolean? = null,
    var minimumNumberOfRequiredFramesWithEqualScanningResult: Int? = null,
    var maximumNumberOfAccumulatedFrames: Int? = null,
    var ocrResolutionLimit: Long? = null,
    var useButtonsAllCaps: Boolean? = null,
    var replaceCancelButtonWithIcon: Boolean? = null,
    var cameraPreviewMode: JsonCameraPreviewMode? = null,
    var touchToFocusEnabled: Boolean? = null,
    var textDataScannerStep: JsonTextDataScannerStep? = null,
) : Parcelable {
    /**
     * Returns 0 because none of the written values are file descriptors.
     */
    override fun describeContents(): Int = 0

    /**
     * Each nullable primitive or enum is written as a flag followed by its value only when the
     * flag is set. For example, finderLineWidth = 2.5 writes 1 then 2.5, and null writes a lone 0.
     */
    override fun writeToParcel(out: Parcel, flags: Int) = out.run {
        writeString(version)
        writeString(screen)
        // Enums are stored by constant name, so renaming a constant breaks reading of parcels
        // written before the rename.
        cameraModule?.let {
            writeInt(1)
            writeString(it.name)
        } ?: writeInt(0)
        // Colors use writeParcelable, which records null on its own, so they need no separate
        // presence flag.
        writeParcelable(cameraOverlayColor, flags)
        writeString(cancelButtonTitle)
        writeString(enableCameraButtonTitle)
        writeString(enableCameraExplanationText)
        writeParcelable(finderLineColor, flags)
        finderLineWidth?.let {
            writeInt(1)
            writeDouble(it)
        } ?: writeInt(0)
        writeParcelable(finderTextHintColor, flags)
        // A Boolean takes two ints when set: false writes 1 then 0, true writes 1 then 1, and null
        // writes just 0.
        flashEnabled?.let {
            writeInt(1)
            writeInt(if (it) 1 else 0)
        } ?: writeInt(0)
        orientationLockMode?.let {
            writeInt(1)
            writeString(it.name)
        } ?: writeInt(0)
        writeParcelable(topBarBackgroundColor, flags)
        writeParcelable(topBarButtonsActiveColor, flags)
        writeParcelable(topBarButtonsInactiveColor, flags)
        writeParcelable(wordBoxHighlightColor, flags)
        wordBoxHighlightEnabled?.let {
            writeInt(1)
            writeInt(if (it) 1 else 0)
        } ?: writeInt(0)
        minimumNumberOfRequiredFramesWithEqualScanningResult?.let {
            writeInt(1)
            writeInt(it)
        } ?: writeInt(0)
        maximumNumberOfAccumulatedFrames?.let {
            writeInt(1)
            writeInt(it)
        } ?: writeInt(0)
        ocrResolutionLimit?.let {
            writeInt(1)
            writeLong(it)
        } ?: writeInt(0)
        useButtonsAllCaps?.let {
            writeInt(1)
            writeInt(if (it) 1 else 0)
        } ?: writeInt(0)
        replaceCancelButtonWithIcon?.let {
            writeInt(1)
            writeInt(if (it) 1 else 0)
        } ?: writeInt(0)
        cameraPreviewMode?.let {
            writeInt(1)
            writeString(it.name)
        } ?: writeInt(0)
        touchToFocusEnabled?.let {
            writeInt(1)
            writeInt(if (it) 1 else 0)
        } ?: writeInt(0)
        // The step is written inline with its own writeToParcel rather than writeParcelable, so no
        // class name is stored. The reader must therefore call JsonTextDataScannerStep.CREATOR
        // directly.
        textDataScannerStep?.let {
            writeInt(1)
            it.writeToParcel(this, flags)
        } ?: writeInt(0)
        // Makes the run block yield Unit, which matches the return type of writeToParcel.
        return@run
    }

    companion object CREATOR : Parcelable.Creator<TextPatternScannerJsonConfiguration> {
        /**
         * Reads in exactly the order writeToParcel wrote. Each readInt() flag is consumed before
         * its value, so skipping or reordering any line shifts every later read.
         */
        override fun createFromParcel(parcel: Parcel): TextPatternScannerJsonConfiguration = parcel.run {
            TextPatternScannerJsonConfiguration(
                version = readString(),
                screen = readString(),
                cameraModule = if (readInt() == 0) null else JsonCameraModule.valueOf(readString()!!),
                cameraOverlayColor = readParcelable(TextPatternScannerJsonConfiguration::class.java.classLoader),
                cancelButtonTitle = readString(),
                enableCameraButtonTitle = readString(),
                enableCameraExplanationText = readString(),
                finderLineColor = readParcelable(TextPatternScannerJsonConfiguration::class.java.classLoader),
                finderLineWidth = if (readInt() == 0) null else readDouble(),
                finderTextHintColor = readParcelable(TextPatternScannerJsonConfiguration::class.java.classLoader),
                flashEnabled = if (readInt() == 0) null else readInt() != 0,
                orientationLockMode = if (readInt() == 0) null else JsonOrientationLockMode.valueOf(readString()!!),
                topBarBackgroundColor = readParcelable(TextPatternScannerJsonConfiguration::class.java.classLoader),
                topBarButtonsActiveColor = readParcelable(TextPatternScannerJsonConfiguration::class.java.classLoader),
                topBarButtonsInactiveColor = readParcelable(TextPatternScannerJsonConfiguration::class.java.classLoader),
                wordBoxHighlightColor = readParcelable(TextPatternScannerJsonConfiguration::class.java.classLoader),
                wordBoxHighlightEnabled = if (readInt() == 0) null else readInt() != 0,
                minimumNumberOfRequiredFramesWithEqualScanningResult = if (readInt() == 0) null else readInt(),
                maximumNumberOfAccumulatedFrames = if (readInt() == 0) null else readInt(),
                ocrResolutionLimit = if (readInt() == 0) null else readLong(),
                useButtonsAllCaps = if (readInt() == 0) null else readInt() != 0,
                replaceCancelButtonWithIcon = if (readInt() == 0) null else readInt() != 0,
                cameraPreviewMode = if (readInt() == 0) null else JsonCameraPreviewMode.valueOf(readString()!!),
                touchToFocusEnabled = if (readInt() == 0) null else readInt() != 0,
                textDataScannerStep = if (readInt() == 0) null else JsonTextDataScannerStep.CREATOR.createFromParcel(parcel),
            )
        }

        /**
         * Required by Parcelable.Creator for typed arrays; the slots start as null.
         */
        override fun newArray(size: Int): Array<TextPatternScannerJsonConfiguration?> =
            arrayOfNulls(size)
    }
}
