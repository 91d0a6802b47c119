package io.gallero.sdk.ui.view.check.configuration.json

import android.os.Parcel
import android.os.Parcelable

import io.gallero.sdk.ui.configuration.json.JsonAspectRatio
import io.gallero.sdk.ui.configuration.json.JsonCameraModule
import io.gallero.sdk.ui.configuration.json.JsonCameraPreviewMode
import io.gallero.sdk.ui.configuration.json.JsonColor
import io.gallero.sdk.ui.configuration.json.JsonOrientationLockMode

data class FennoNexJsonConfiguration(

    //----------------------------------------------------------------------------------------------------
    // Points out which check scanner screen this configuration belongs to.
    var version: String? = null,
    var screen: String? = null,

    //----------------------------------------------------------------------------------------------------
    var acceptedCheckStandards: List<JsonCheckStandard>? = null,

    // Optional. Default is null.
    var cameraModule: JsonCameraModule? = null,

    // Optional. Default is null.
    //
    // Color of the camera overlay view on top of the camera preview.
    var cameraOverlayColor: JsonColor? = null,

    // Optional. Default is null.
    // Title for the cancel button.
    var cancelButtonTitle: String? = null,

    // Optional. Default is null.
    //
    // Set to true if you want to capture high resolution image.
    var captureHighResolutionImage: Boolean? = null,

    // Optional. Default is null.
    //
    // Title for the button that requires the camera permission for the case when the user
    // has disabled the camera permission for this app.
    var enableCameraButtonTitle: String? = null,

    // Optional. Default is null.
    //
    // Explanation text shown when the user has disabled the camera permission for this app.
    var enableCameraExplanationText: String? = null,

    // Optional. Default is null.
    //
    // Set the aspect ratio (width/height) of the finder rectangle.
    var finderAspectRatio: JsonAspectRatio? = null,

    // Optional. Default is null.
    //
    // Set the line color for the finder.
    var finderLineColor: JsonColor? = null,

    // Optional. Default is null.
    //
    // Set the line width for the finder rectangle.
    var finderLineWidth: Double? = null,

    // Optional. Default is null.
    //
    // Enables or disables the flash on the camera.
    var flashEnabled: Boolean? = null,

    // Optional. Default is null.
    //
    // lock camera orientation (portrait or landscape)
    var orientationLockMode: JsonOrientationLockMode? = null,

    // Optional. Default is null.
    //
    // Set the top bar background color
    var topBarBackgroundColor: JsonColor? = null,

    // Optional. Default is null.
    //
    // Top bar buttons active color
    var topBarButtonsActiveColor: JsonColor? = null,

    // Optional. Default is null.
    //
    // Top bar buttons inactive color
    var topBarButtonsInactiveColor: JsonColor? = null,

    // Optional. Default is null.
    //
    // User Guidance background color
    var userGuidanceBackgroundColor: JsonColor? = null,

    // Optional. Default is null.
    //
    // User Guidance text color
    var userGuidanceTextColor: JsonColor? = null,

    // Optional. Default is null.
    //
    // Instance of class JsonCheckUserGuidanceStrings
    //   which holds text labels to be displayed in the user guidance views.
    var userGuidanceStringValues: JsonCheckUserGuidanceStrings? = null,


    // Optional. Default is null.
    //
    // If you need uppercase - set [true]. If you need normal case - [false].
    var useButtonsAllCaps: Boolean? = null,

    // Optional. Default is null.
    //
    // The camera preview mode.
    var cameraPreviewMode: JsonCameraPreviewMode? = null,

    // Only Android: Toggle tap to Focus
    var touchToFocusEnabled: Boolean? = null

) : Parcelable {

    // Nullable values are written with a leading 0/1 presence flag.
    override fun writeToParcel(writeTo: Parcel, flags: Int) {
        writeTo.writeString(version)
        writeTo.writeString(screen)

        // A null list writes a single 0, while an empty list writes 1 then a size of 0, so reading
        // keeps null and empty apart.
        val acceptedCheckStandards = this.acceptedCheckStandards
        if (acceptedCheckStandards == null) {
            writeTo.writeInt(0)
        } else {
            writeTo.writeInt(1)
            writeTo.writeInt(acceptedCheckStandards.size)
            for (standard in acceptedCheckStandards) {
                // Enums travel by name, not ordinal, so reordering constants is harmless, but
                // renaming one makes valueOf throw IllegalArgumentException when an older parcel
                // is read.
                writeTo.writeString(standard.name)
            }
        }

        val cameraModule = this.cameraModule
        if (cameraModule == null) {
            writeTo.writeInt(0)
        } else {
            writeTo.writeInt(1)
            writeTo.writeString(cameraModule.name)
        }
        // writeParcelable stores its own null marker and the class name, so Parcelable colors and
        // ratios need no 0/1 flag here.
        writeTo.writeParcelable(cameraOverlayColor, flags)
        writeTo.writeString(cancelButtonTitle)
        val captureHighResolutionImage = this.captureHighResolutionImage
        if (captureHighResolutionImage == null) {
            writeTo.writeInt(0)
        } else {
            writeTo.writeInt(1)
            // Booleans are written as 1 for true and 0 for false after the presence flag; for
            // example, false takes two ints, 1 then 0, and null takes the single int 0.
            writeTo.writeInt(if (captureHighResolutionImage) 1 else 0)
        }
        writeTo.writeString(enableCameraButtonTitle)
        writeTo.writeString(enableCameraExplanationText)
        writeTo.writeParcelable(finderAspectRatio, flags)
        writeTo.writeParcelable(finderLineColor, flags)
        val finderLineWidth = this.finderLineWidth
        if (finderLineWidth == null) {
            writeTo.writeInt(0)
        } else {
            writeTo.writeInt(1)
            // The 0/1 flag keeps an unset width distinct from 0.0; a width of 2.5 is written as
            // the int 1 followed by the double 2.5.
            writeTo.writeDouble(finderLineWidth)
        }
        val flashEnabled = this.flashEnabled
        if (flashEnabled == null) {
            writeTo.writeInt(0)
        } else {
            writeTo.writeInt(1)
            writeTo.writeInt(if (flashEnabled) 1 else 0)
        }
        val orientationLockMode = this.orientationLockMode
        if (orientationLockMode == null) {
            writeTo.writeInt(0)
        } else {
            writeTo.writeInt(1)
            writeTo.writeString(orientationLockMode.name)
        }
        writeTo.writeParcelable(topBarBackgroundColor, flags)
        writeTo.writeParcelable(topBarButtonsActiveColor, flags)
        writeTo.writeParcelable(topBarButtonsInactiveColor, flags)

        writeTo.writeParcelable(userGuidanceBackgroundColor, flags)
        writeTo.writeParcelable(userGuidanceTextColor, flags)

        // The presence flag is written here because the nested writeToParcel writes the object's
        // fields without any null marker of its own; readParcelable is not used, so no class name
        // is stored and the reader must call JsonCheckUserGuidanceStrings.CREATOR directly.
        val userGuidanceStringValues = this.userGuidanceStringValues
        if (userGuidanceStringValues == null) {
            writeTo.writeInt(0)
        } else {
            writeTo.writeInt(1)
            userGuidanceStringValues.writeToParcel(writeTo, flags)
        }

        val useButtonsAllCaps = this.useButtonsAllCaps
        if (useButtonsAllCaps == null) {
            writeTo.writeInt(0)
        } else {
            writeTo.writeInt(1)
            writeTo.writeInt(if (useButtonsAllCaps) 1 else 0)
        }

        val cameraPreviewMode = this.cameraPreviewMode
        if (cameraPreviewMode == null) {
            writeTo.writeInt(0)
        } else {
            writeTo.writeInt(1)
            writeTo.writeString(cameraPreviewMode.name)
        }

        val touchToFocusEnabled = this.touchToFocusEnabled
        if (touchToFocusEnabled == null) {
            writeTo.writeInt(0)
        } else {
            writeTo.writeInt(1)
            writeTo.writeInt(if (touchToFocusEnabled) 1 else 0)
        }
    }

    /**
     * Returns 0 because the object holds no file descriptors.
     */
    override fun describeContents(): Int = 0

    /**
     * createFromParcel must read fields in exactly the order writeToParcel writes them, with the
     * same presence flags; adding, removing or reordering a field on one side only shifts every
     * later read onto the wrong bytes.
     */
    companion object CREATOR : Parcelable.Creator<FennoNexJsonConfiguration> {
        override fun createFromParcel(parcel: Parcel): FennoNexJsonConfiguration {

            val version: String? = parcel.readString()
            val screen: String? = parcel.readString()

            val acceptedCheckStandards: List<JsonCheckStandard>? = if (parcel.readInt() == 0) {
                null
            } else {
                val size = parcel.readInt()
                val list = ArrayList<JsonCheckStandard>(size)
                var i = 0
                // The loop runs exactly size times; a negative size from a corrupt parcel would
                // make the ArrayList constructor throw before the loop starts.
                while (i != size) {
                    // The non-null assertion relies on the writer only writing names after a
                    // presence flag of 1, so a null string here means the parcel is out of step.
                    list.add(JsonCheckStandard.valueOf(parcel.readString()!!))
                    i++
                }
                list
            }

            val cameraModule =
                if (parcel.readInt() == 0) null else JsonCameraModule.valueOf(parcel.readString()!!)
            // The class loader of this class is passed so the nested Parcelable classes can be
            // found when unparcelling happens in a context whose default loader does not see them.
            val cameraOverlayColor =
                parcel.readParcelable<JsonColor>(FennoNexJsonConfiguration::class.java.classLoader)
            val cancelButtonTitle = parcel.readString()
            // The first readInt is the presence flag and the second is the value; any nonzero
            // value reads as true.
            val captureHighResolutionImage = if (parcel.readInt() == 0) null else parcel.readInt() != 0
            val enableCameraButtonTitle = parcel.readString()
            val enableCameraExplanationText = parcel.readString()

            val finderAspectRatio =
                parcel.readParcelable<JsonAspectRatio>(FennoNexJsonConfiguration::class.java.classLoader)
            val finderLineColor =
                parcel.readParcelable<JsonColor>(FennoNexJsonConfiguration::class.java.classLoader)
            val finderLineWidth = if (parcel.readInt() == 0) null else parcel.readDouble()

            val flashEnabled = if (parcel.readInt() == 0) null else parcel.readInt() != 0

            val orientationLockMode =
                if (parcel.readInt() == 0) null else JsonOrientationLockMode.valueOf(parcel.readString()!!)

            val topBarBackgroundColor =
                parcel.readParcelable<JsonColor>(FennoNexJsonConfiguration::class.java.classLoader)
            val topBarButtonsActiveColor =
                parcel.readParcelable<JsonColor>(FennoNexJsonConfiguration::class.java.classLoader)
            val topBarButtonsInactiveColor =
                parcel.readParcelable<JsonColor>(FennoNexJsonConfiguration::class.java.classLoader)

            val userGuidanceBackgroundColor =
                parcel.readParcelable<JsonColor>(FennoNexJsonConfiguration::class.java.classLoader)
            val userGuidanceTextColor =
                parcel.readParcelable<JsonColor>(FennoNexJsonConfiguration::class.java.classLoader)

            val userGuidanceStringValues =
                if (parcel.readInt() == 0) null else JsonCheckUserGuidanceStrings.CREATOR.createFromParcel(parcel)

            val useButtonsAllCaps = if (parcel.readInt() == 0) null else parcel.readInt() != 0

            val cameraPreviewMode =
                if (parcel.readInt() == 0) null else JsonCameraPreviewMode.valueOf(parcel.readString()!!)

            val touchToFocusEnabled = if (parcel.readInt() == 0) null else parcel.readInt() != 0

            // The arguments are positional and must follow the constructor's parameter order;
            // neighbouring parameters of the same type, such as the JsonColor fields, would swap
            // silently if they were misordered.
            return FennoNexJsonConfiguration(
                version, screen,
                acceptedCheckStandards,
                cameraModule, cameraOverlayColor,
                cancelButtonTitle, captureHighResolutionImage,
                enableCameraButtonTitle, enableCameraExplanationText,
                finderAspectRatio, finderLineColor,
                finderLineWidth, flashEnabled,
                orientationLockMode,
                topBarBackgroundColor, topBarButtonsActiveColor, topBarButtonsInactiveColor,
                userGuidanceBackgroundColor, userGuidanceTextColor,
                userGuidanceStringValues,
                useButtonsAllCaps,
                cameraPreviewMode,
                touchToFocusEnabled
            )
        }

        override fun newArray(size: Int): Array<FennoNexJsonConfiguration?> = arrayOfNulls(size)
    }
}
