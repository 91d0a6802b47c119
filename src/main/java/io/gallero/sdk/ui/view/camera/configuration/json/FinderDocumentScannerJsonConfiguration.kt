/*
 * Holds the document scanner settings as nullable fields, where null means the value was not
 * given, and moves them across Android Parcels. writeToParcel emits the fields in declaration
 * order, and CREATOR.createFromParcel reads them back in that same order straight into the
 * positional constructor. The write list, the read list and the constructor parameter list
 * therefore have to change together. The getIterator extensions turn a configuration, or its
 * nested accessibility configuration, into the parameter constants of the fields that are set,
 * skipping nulls.
 */
package io.gallero.sdk.ui.view.camera.configuration.json

import android.os.Parcel
import android.os.Parcelable
import io.gallero.sdk.ui.configuration.json.JsonAspectRatio
import io.gallero.sdk.ui.configuration.json.JsonCameraModule
import io.gallero.sdk.ui.configuration.json.JsonCameraPreviewMode
import io.gallero.sdk.ui.configuration.json.JsonCapturePhotoQualityPrioritization
import io.gallero.sdk.ui.configuration.json.JsonColor
import io.gallero.sdk.ui.configuration.json.JsonImageFilterType
import io.gallero.sdk.ui.configuration.json.JsonOrientationLockMode
import io.gallero.sdk.ui.configuration.json.JsonSize

/**
 * Every property is a nullable var defaulting to null, so an empty constructor call gives a
 * configuration with nothing set; as a data class its equals and hashCode cover all properties, so
 * mutating one after the object is used as a map key or set element changes its hash.
 */
public data class FinderDocumentScannerJsonConfiguration(
    var version: String? = null,
    var screen: String? = null,
    var acceptedAngleScore: Double? = null,
    var acceptedSizeScore: Double? = null,
    var acceptedBrightnessThreshold: Double? = null,
    var autoSnappingEnabled: Boolean? = null,
    var autoSnappingSensitivity: Double? = null,
    var cameraModule: JsonCameraModule? = null,
    var cameraBackgroundColor: JsonColor? = null,
    var cameraPreviewMode: JsonCameraPreviewMode? = null,
    var touchToFocusEnabled: Boolean? = null,
    var cancelButtonTitle: String? = null,
    var defaultPageFilter: JsonImageFilterType? = null,
    var enableCameraButtonTitle: String? = null,
    var enableCameraExplanationText: String? = null,
    var flashButtonHidden: Boolean? = null,
    var flashEnabled: Boolean? = null,
    var forceUserGuidance: Boolean? = null,
    var finderEnabled: Boolean? = null,
    var finderLineColor: JsonColor? = null,
    var finderLineWidth: Double? = null,
    var cameraOverlayColor: JsonColor? = null,
    var finderAspectRatio: JsonAspectRatio? = null,
    var ignoreOrientationMismatch: Boolean? = null,
    var imageScale: Double? = null,
    var orientationLockMode: JsonOrientationLockMode? = null,
    var photoQualityPrioritization: JsonCapturePhotoQualityPrioritization? = null,
    var polygonEnabled: Boolean? = null,
    var polygonBackgroundColor: JsonColor? = null,
    var polygonBackgroundColorOK: JsonColor? = null,
    var polygonColor: JsonColor? = null,
    var polygonColorOK: JsonColor? = null,
    var polygonLineWidth: Double? = null,
    var polygonCornerRadius: Double? = null,
    var autoSnapProgressColor: JsonColor? = null,
    var autoSnapProgressLineWidth: Double? = null,
    var autoSnapProgressEnabled: Boolean? = null,
    var lockDocumentAspectRatioToFinder: Boolean? = null,
    var shutterButtonAutoInnerColor: JsonColor? = null,
    var shutterButtonAutoOuterColor: JsonColor? = null,
    var shutterButtonManualInnerColor: JsonColor? = null,
    var shutterButtonManualOuterColor: JsonColor? = null,
    var textHintBadAngles: String? = null,
    var textHintBadAspectRatio: String? = null,
    var textHintNothingDetected: String? = null,
    var textHintOffCenter: String? = null,
    var textHintOK: String? = null,
    var textHintTooDark: String? = null,
    var textHintTooNoisy: String? = null,
    var textHintTooSmall: String? = null,
    var topBarBackgroundColor: JsonColor? = null,
    var topBarButtonsActiveColor: JsonColor? = null,
    var topBarButtonsInactiveColor: JsonColor? = null,
    var userGuidanceBackgroundColor: JsonColor? = null,
    var userGuidanceTextColor: JsonColor? = null,
    var userGuidanceFontSize: Double? = null,
    var documentImageSizeLimit: JsonSize? = null,
    var shutterButtonHidden: Boolean? = null,
    var useButtonsAllCaps: Boolean? = null,
    var accessibilityConfiguration: JsonFinderDocumentScannerAccessibilityConfiguration? = null
) : Parcelable {
    // Returning 0 declares no special contents such as file descriptors in the flattened form.
    override fun describeContents(): Int = 0

    // Nullable primitives, enums and the accessibility configuration are preceded by a 0/1 presence flag.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // String fields go through writeString, which accepts null itself, so they carry no
        // presence flag and readString on the other side returns the same null.
        parcel.writeString(version)
        parcel.writeString(screen)
        // Nullable Double example: acceptedAngleScore = 0.8 writes int 1 then double 0.8, while
        // null writes only int 0; the reader checks that int before deciding whether to read a
        // double, so dropping a flag here would shift every later read.
        if (acceptedAngleScore == null) parcel.writeInt(0) else parcel.writeInt(1).also { parcel.writeDouble(acceptedAngleScore!!) }
        if (acceptedSizeScore == null) parcel.writeInt(0) else parcel.writeInt(1).also { parcel.writeDouble(acceptedSizeScore!!) }
        if (acceptedBrightnessThreshold == null) parcel.writeInt(0) else parcel.writeInt(1).also { parcel.writeDouble(acceptedBrightnessThreshold!!) }
        // A nullable Boolean takes a second int after the presence flag: true is written as 1 then
        // 1, false as 1 then 0, and null as a single 0; the reader turns the second int back into
        // a Boolean with != 0.
        if (autoSnappingEnabled == null) parcel.writeInt(0) else parcel.writeInt(1).also { parcel.writeInt(if (autoSnappingEnabled!!) 1 else 0) }
        if (autoSnappingSensitivity == null) parcel.writeInt(0) else parcel.writeInt(1).also { parcel.writeDouble(autoSnappingSensitivity!!) }
        // Enums are written as their name string after the flag and restored with valueOf, which
        // throws IllegalArgumentException for a name matching no constant, so renaming a constant
        // stops parcels that hold the old name from being read.
        if (cameraModule == null) parcel.writeInt(0) else parcel.writeInt(1).also { parcel.writeString(cameraModule!!.name) }
        // Colors go through writeParcelable, which records null or the object's class and contents
        // by itself, so no extra flag is needed; the reader rebuilds them with readParcelable
        // using this class's class loader.
        parcel.writeParcelable(cameraBackgroundColor, flags)
        if (cameraPreviewMode == null) parcel.writeInt(0) else parcel.writeInt(1).also { parcel.writeString(cameraPreviewMode!!.name) }
        if (touchToFocusEnabled == null) parcel.writeInt(0) else parcel.writeInt(1).also { parcel.writeInt(if (touchToFocusEnabled!!) 1 else 0) }
        parcel.writeString(cancelButtonTitle)
        if (defaultPageFilter == null) parcel.writeInt(0) else parcel.writeInt(1).also { parcel.writeString(defaultPageFilter!!.name) }
        parcel.writeString(enableCameraButtonTitle)
        parcel.writeString(enableCameraExplanationText)
        // These four Booleans are written back to back with identical encodings, so swapping two
        // of them here without swapping the matching reads would exchange their values without any
        // error.
        if (flashButtonHidden == null) parcel.writeInt(0) else parcel.writeInt(1).also { parcel.writeInt(if (flashButtonHidden!!) 1 else 0) }
        if (flashEnabled == null) parcel.writeInt(0) else parcel.writeInt(1).also { parcel.writeInt(if (flashEnabled!!) 1 else 0) }
        if (forceUserGuidance == null) parcel.writeInt(0) else parcel.writeInt(1).also { parcel.writeInt(if (forceUserGuidance!!) 1 else 0) }
        if (finderEnabled == null) parcel.writeInt(0) else parcel.writeInt(1).also { parcel.writeInt(if (finderEnabled!!) 1 else 0) }
        // This group interleaves Parcelable colors with a flagged Double; the read side repeats
        // the exact same mix, because a Parcelable read landing on a flag int would take the wrong
        // bytes for every later field.
        parcel.writeParcelable(finderLineColor, flags)
        if (finderLineWidth == null) parcel.writeInt(0) else parcel.writeInt(1).also { parcel.writeDouble(finderLineWidth!!) }
        parcel.writeParcelable(cameraOverlayColor, flags)
        // finderAspectRatio, like documentImageSizeLimit below, has to be Parcelable for
        // writeParcelable to accept it.
        parcel.writeParcelable(finderAspectRatio, flags)
        if (ignoreOrientationMismatch == null) parcel.writeInt(0) else parcel.writeInt(1).also { parcel.writeInt(if (ignoreOrientationMismatch!!) 1 else 0) }
        if (imageScale == null) parcel.writeInt(0) else parcel.writeInt(1).also { parcel.writeDouble(imageScale!!) }
        // Two enums in a row, each stored as flag plus name; their reads use
        // JsonOrientationLockMode.valueOf and then JsonCapturePhotoQualityPrioritization.valueOf
        // in this same order.
        if (orientationLockMode == null) parcel.writeInt(0) else parcel.writeInt(1).also { parcel.writeString(orientationLockMode!!.name) }
        if (photoQualityPrioritization == null) parcel.writeInt(0) else parcel.writeInt(1).also { parcel.writeString(photoQualityPrioritization!!.name) }
        if (polygonEnabled == null) parcel.writeInt(0) else parcel.writeInt(1).also { parcel.writeInt(if (polygonEnabled!!) 1 else 0) }
        // Four polygon colors share one type, so only their position tells them apart: background,
        // background OK, line, line OK, matched by four consecutive readParcelable calls.
        parcel.writeParcelable(polygonBackgroundColor, flags)
        parcel.writeParcelable(polygonBackgroundColorOK, flags)
        parcel.writeParcelable(polygonColor, flags)
        parcel.writeParcelable(polygonColorOK, flags)
        // Line width and corner radius are both flagged Doubles; swapping them on one side only
        // would not fail but would exchange the two values.
        if (polygonLineWidth == null) parcel.writeInt(0) else parcel.writeInt(1).also { parcel.writeDouble(polygonLineWidth!!) }
        if (polygonCornerRadius == null) parcel.writeInt(0) else parcel.writeInt(1).also { parcel.writeDouble(polygonCornerRadius!!) }
        // The auto-snap progress color, line width and enabled flag use the Parcelable, flagged
        // Double and flagged Boolean encodings in that order.
        parcel.writeParcelable(autoSnapProgressColor, flags)
        if (autoSnapProgressLineWidth == null) parcel.writeInt(0) else parcel.writeInt(1).also { parcel.writeDouble(autoSnapProgressLineWidth!!) }
        if (autoSnapProgressEnabled == null) parcel.writeInt(0) else parcel.writeInt(1).also { parcel.writeInt(if (autoSnapProgressEnabled!!) 1 else 0) }
        // Same flag-then-1/0 Boolean encoding as the other Booleans, only spread over several
        // lines.
        if (lockDocumentAspectRatioToFinder == null) parcel.writeInt(0) else parcel.writeInt(1).also {
            parcel.writeInt(
                if (lockDocumentAspectRatioToFinder!!) 1 else 0
            )
        }
        // Four shutter button colors in auto inner, auto outer, manual inner, manual outer order;
        // as they share a type, a reordering on one side only would silently give each button part
        // another's color.
        parcel.writeParcelable(shutterButtonAutoInnerColor, flags)
        parcel.writeParcelable(shutterButtonAutoOuterColor, flags)
        parcel.writeParcelable(shutterButtonManualInnerColor, flags)
        parcel.writeParcelable(shutterButtonManualOuterColor, flags)
        // Eight hint strings in a fixed order, all plain writeString calls, so a reordering here
        // is not detected and would give each hint the text of another.
        parcel.writeString(textHintBadAngles)
        parcel.writeString(textHintBadAspectRatio)
        parcel.writeString(textHintNothingDetected)
        parcel.writeString(textHintOffCenter)
        parcel.writeString(textHintOK)
        parcel.writeString(textHintTooDark)
        parcel.writeString(textHintTooNoisy)
        parcel.writeString(textHintTooSmall)
        // Five more colors, the three top bar ones followed by the two user guidance ones, read
        // back with five readParcelable calls in the same order.
        parcel.writeParcelable(topBarBackgroundColor, flags)
        parcel.writeParcelable(topBarButtonsActiveColor, flags)
        parcel.writeParcelable(topBarButtonsInactiveColor, flags)
        parcel.writeParcelable(userGuidanceBackgroundColor, flags)
        parcel.writeParcelable(userGuidanceTextColor, flags)
        // userGuidanceFontSize is the last flagged Double, read between the user guidance text
        // color and documentImageSizeLimit.
        if (userGuidanceFontSize == null) parcel.writeInt(0) else parcel.writeInt(1).also { parcel.writeDouble(userGuidanceFontSize!!) }
        parcel.writeParcelable(documentImageSizeLimit, flags)
        // The last two flagged Booleans, shutterButtonHidden then useButtonsAllCaps, directly
        // before the accessibility configuration.
        if (shutterButtonHidden == null) parcel.writeInt(0) else parcel.writeInt(1).also { parcel.writeInt(if (shutterButtonHidden!!) 1 else 0) }
        if (useButtonsAllCaps == null) parcel.writeInt(0) else parcel.writeInt(1).also { parcel.writeInt(if (useButtonsAllCaps!!) 1 else 0) }
        // The accessibility configuration is written inline through its own writeToParcel after
        // the flag, not through writeParcelable, so no class name goes into the parcel;
        // createFromParcel therefore calls
        // JsonFinderDocumentScannerAccessibilityConfiguration.CREATOR directly at this last
        // position, and the nested write and read must consume the same bytes.
        if (accessibilityConfiguration == null) parcel.writeInt(0) else parcel.writeInt(1).also { accessibilityConfiguration!!.writeToParcel(parcel, flags) }
    }

    // The companion is named CREATOR so that Java sees it as the static CREATOR field the Android
    // Parcelable machinery looks up to rebuild instances of this class.
    public companion object CREATOR : Parcelable.Creator<FinderDocumentScannerJsonConfiguration> {
        /**
         * Kotlin evaluates constructor arguments left to right, which is what lines the sequential
         * reads up with the writes above; each argument fills the property at the same position in
         * the constructor.
         */
        override fun createFromParcel(parcel: Parcel): FinderDocumentScannerJsonConfiguration {
            // Trace for a configuration with only version = "2" and flashEnabled = true: read "2",
            // then null for screen, then a 0 flag and null for each empty numeric, Boolean and
            // enum field, null markers for the colors, and for flashEnabled the ints 1 and 1,
            // which become true.
            return FinderDocumentScannerJsonConfiguration(
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                if (parcel.readInt() == 0) null else JsonCameraModule.valueOf(parcel.readString()!!),
                parcel.readParcelable(FinderDocumentScannerJsonConfiguration::class.java.classLoader),
                if (parcel.readInt() == 0) null else JsonCameraPreviewMode.valueOf(parcel.readString()!!),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readString(),
                if (parcel.readInt() == 0) null else JsonImageFilterType.valueOf(parcel.readString()!!),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readParcelable(FinderDocumentScannerJsonConfiguration::class.java.classLoader),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                parcel.readParcelable(FinderDocumentScannerJsonConfiguration::class.java.classLoader),
                parcel.readParcelable(FinderDocumentScannerJsonConfiguration::class.java.classLoader),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                if (parcel.readInt() == 0) null else JsonOrientationLockMode.valueOf(parcel.readString()!!),
                if (parcel.readInt() == 0) null else JsonCapturePhotoQualityPrioritization.valueOf(parcel.readString()!!),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readParcelable(FinderDocumentScannerJsonConfiguration::class.java.classLoader),
                parcel.readParcelable(FinderDocumentScannerJsonConfiguration::class.java.classLoader),
                parcel.readParcelable(FinderDocumentScannerJsonConfiguration::class.java.classLoader),
                parcel.readParcelable(FinderDocumentScannerJsonConfiguration::class.java.classLoader),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                parcel.readParcelable(FinderDocumentScannerJsonConfiguration::class.java.classLoader),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readParcelable(FinderDocumentScannerJsonConfiguration::class.java.classLoader),
                parcel.readParcelable(FinderDocumentScannerJsonConfiguration::class.java.classLoader),
                parcel.readParcelable(FinderDocumentScannerJsonConfiguration::class.java.classLoader),
                parcel.readParcelable(FinderDocumentScannerJsonConfiguration::class.java.classLoader),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readParcelable(FinderDocumentScannerJsonConfiguration::class.java.classLoader),
                parcel.readParcelable(FinderDocumentScannerJsonConfiguration::class.java.classLoader),
                parcel.readParcelable(FinderDocumentScannerJsonConfiguration::class.java.classLoader),
                parcel.readParcelable(FinderDocumentScannerJsonConfiguration::class.java.classLoader),
                parcel.readParcelable(FinderDocumentScannerJsonConfiguration::class.java.classLoader),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                parcel.readParcelable(FinderDocumentScannerJsonConfiguration::class.java.classLoader),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else JsonFinderDocumentScannerAccessibilityConfiguration.CREATOR.createFromParcel(parcel)
            )
        }

        /**
         * Required by Parcelable.Creator; returns a typed array of the requested size with every
         * slot null.
         */
        override fun newArray(size: Int): Array<FinderDocumentScannerJsonConfiguration?> {
            return arrayOfNulls(size)
        }
    }
}

/**
 * Lists the parameter constant for each property that is not null, in declaration order; an
 * all-null configuration yields an empty list. Only nullness counts, so flashEnabled = false or
 * imageScale = 0.0 still contributes its constant. Example: version = "1" and flashEnabled = false
 * gives [Version, FlashEnabled].
 */
internal fun FinderDocumentScannerJsonConfiguration.getIterator(): List<FinderDocumentScannerParameter> =
    listOfNotNull(
        version?.let { FinderDocumentScannerParameter.Version },
        screen?.let { FinderDocumentScannerParameter.Screen },
        acceptedAngleScore?.let { FinderDocumentScannerParameter.AcceptedAngleScore },
        acceptedSizeScore?.let { FinderDocumentScannerParameter.AcceptedSizeScore },
        acceptedBrightnessThreshold?.let { FinderDocumentScannerParameter.AcceptedBrightnessThreshold },
        autoSnappingEnabled?.let { FinderDocumentScannerParameter.AutoSnappingEnabled },
        autoSnappingSensitivity?.let { FinderDocumentScannerParameter.AutoSnappingSensitivity },
        cameraModule?.let { FinderDocumentScannerParameter.CameraModule },
        cameraBackgroundColor?.let { FinderDocumentScannerParameter.CameraBackgroundColor },
        cameraPreviewMode?.let { FinderDocumentScannerParameter.CameraPreviewMode },
        touchToFocusEnabled?.let { FinderDocumentScannerParameter.TouchToFocusEnabled },
        cancelButtonTitle?.let { FinderDocumentScannerParameter.CancelButtonTitle },
        defaultPageFilter?.let { FinderDocumentScannerParameter.DefaultPageFilter },
        enableCameraButtonTitle?.let { FinderDocumentScannerParameter.EnableCameraButtonTitle },
        enableCameraExplanationText?.let { FinderDocumentScannerParameter.EnableCameraExplanationText },
        flashButtonHidden?.let { FinderDocumentScannerParameter.FlashButtonHidden },
        flashEnabled?.let { FinderDocumentScannerParameter.FlashEnabled },
        forceUserGuidance?.let { FinderDocumentScannerParameter.ForceUserGuidance },
        finderEnabled?.let { FinderDocumentScannerParameter.FinderEnabled },
        finderLineColor?.let { FinderDocumentScannerParameter.FinderLineColor },
        finderLineWidth?.let { FinderDocumentScannerParameter.FinderLineWidth },
        cameraOverlayColor?.let { FinderDocumentScannerParameter.CameraOverlayColor },
        finderAspectRatio?.let { FinderDocumentScannerParameter.FinderAspectRatio},
        ignoreOrientationMismatch?.let { FinderDocumentScannerParameter.IgnoreOrientationMismatch },
        imageScale?.let { FinderDocumentScannerParameter.ImageScale },
        orientationLockMode?.let { FinderDocumentScannerParameter.OrientationLockMode },
        photoQualityPrioritization?.let { FinderDocumentScannerParameter.PhotoQualityPrioritization },
        polygonEnabled?.let { FinderDocumentScannerParameter.PolygonEnabled },
        polygonBackgroundColor?.let { FinderDocumentScannerParameter.PolygonBackgroundColor },
        polygonBackgroundColorOK?.let { FinderDocumentScannerParameter.PolygonBackgroundColorOK },
        polygonColor?.let { FinderDocumentScannerParameter.PolygonColor },
        polygonColorOK?.let { FinderDocumentScannerParameter.PolygonColorOK },
        polygonLineWidth?.let { FinderDocumentScannerParameter.PolygonLineWidth },
        polygonCornerRadius?.let { FinderDocumentScannerParameter.PolygonCornerRadius },
        autoSnapProgressColor?.let { FinderDocumentScannerParameter.AutoSnapProgressColor },
        autoSnapProgressLineWidth?.let { FinderDocumentScannerParameter.AutoSnapProgressLineWidth },
        autoSnapProgressEnabled?.let { FinderDocumentScannerParameter.AutoSnapProgressEnabled },
        lockDocumentAspectRatioToFinder?.let { FinderDocumentScannerParameter.LockDocumentAspectRatioToFinder },
        shutterButtonAutoInnerColor?.let { FinderDocumentScannerParameter.ShutterButtonAutoInnerColor },
        shutterButtonAutoOuterColor?.let { FinderDocumentScannerParameter.ShutterButtonAutoOuterColor },
        shutterButtonManualInnerColor?.let { FinderDocumentScannerParameter.ShutterButtonManualInnerColor },
        shutterButtonManualOuterColor?.let { FinderDocumentScannerParameter.ShutterButtonManualOuterColor },
        textHintBadAngles?.let { FinderDocumentScannerParameter.TextHintBadAngles },
        textHintBadAspectRatio?.let { FinderDocumentScannerParameter.TextHintBadAspectRatio },
        textHintNothingDetected?.let { FinderDocumentScannerParameter.TextHintNothingDetected },
        textHintOffCenter?.let { FinderDocumentScannerParameter.TextHintOffCenter },
        textHintOK?.let { FinderDocumentScannerParameter.TextHintOK },
        textHintTooDark?.let { FinderDocumentScannerParameter.TextHintTooDark },
        textHintTooNoisy?.let { FinderDocumentScannerParameter.TextHintTooNoisy },
        textHintTooSmall?.let { FinderDocumentScannerParameter.TextHintTooSmall },
        topBarBackgroundColor?.let { FinderDocumentScannerParameter.TopBarBackgroundColor },
        topBarButtonsActiveColor?.let { FinderDocumentScannerParameter.TopBarButtonsActiveColor },
        topBarButtonsInactiveColor?.let { FinderDocumentScannerParameter.TopBarButtonsInactiveColor },
        userGuidanceBackgroundColor?.let { FinderDocumentScannerParameter.UserGuidanceBackgroundColor },
        userGuidanceTextColor?.let { FinderDocumentScannerParameter.UserGuidanceTextColor },
        userGuidanceFontSize?.let { FinderDocumentScannerParameter.UserGuidanceFontSize },
        documentImageSizeLimit?.let { FinderDocumentScannerParameter.DocumentImageSizeLimit },
        shutterButtonHidden?.let { FinderDocumentScannerParameter.ShutterButtonHidden },
        useButtonsAllCaps?.let { FinderDocumentScannerParameter.UseButtonsAllCaps },
        accessibilityConfiguration?.let { FinderDocumentScannerParameter.AccessibilityConfiguration }
    )

/**
 * Same approach for the nested accessibility configuration: up to six constants, one per non-null
 * label or hint, in flash, cancel, shutter order; this extension is public, unlike the internal
 * one above.
 */
fun JsonFinderDocumentScannerAccessibilityConfiguration.getIterator(): List<FinderDocumentScannerAccessibilityConfigurationParameter> {
    return listOfNotNull(
        flashButtonAccessibilityLabel?.let { FinderDocumentScannerAccessibilityConfigurationParameter.FlashButtonAccessibilityLabel },
        flashButtonAccessibilityHint?.let { FinderDocumentScannerAccessibilityConfigurationParameter.FlashButtonAccessibilityHint },
        cancelButtonAccessibilityLabel?.let { FinderDocumentScannerAccessibilityConfigurationParameter.CancelButtonAccessibilityLabel },
        cancelButtonAccessibilityHint?.let { FinderDocumentScannerAccessibilityConfigurationParameter.CancelButtonAccessibilityHint },
        shutterButtonAccessibilityLabel?.let { FinderDocumentScannerAccessibilityConfigurationParameter.ShutterButtonAccessibilityLabel },
        shutterButtonAccessibilityHint?.let { FinderDocumentScannerAccessibilityConfigurationParameter.ShutterButtonAccessibilityHint }
    )
}
