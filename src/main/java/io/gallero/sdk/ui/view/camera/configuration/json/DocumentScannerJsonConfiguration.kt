/*
 * Holds the document scanner's settings as a set of nullable values, where null means a setting
 * was not given, and lets that set travel between Android components as a Parcelable.
 * writeToParcel and Creator.createFromParcel form a matched pair: the first writes every field in
 * one fixed order and the second reads them back in that same order, so the two must be changed
 * together. getIterator turns the set into a list of DocumentScannerParameter markers for the
 * fields that hold values. A second getIterator does the same for the nested accessibility
 * settings, using DocumentScannerAccessibilityConfigurationParameter.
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
 * Every property is a nullable var defaulting to null, so DocumentScannerJsonConfiguration() is a
 * valid empty configuration and callers fill in only what they need. As a data class, its equals,
 * hashCode and copy cover all constructor properties. copy is shallow: the copy and the original
 * share the same requiredAspectRatios list and the same nested objects, so adding to that list
 * through one is seen through the other.
 */
data class DocumentScannerJsonConfiguration(
    var version: String? = null,
    var screen: String? = null,
    var acceptedAngleScore: Double? = null,
    var acceptedSizeScore: Double? = null,
    var acceptedBrightnessThreshold: Double? = null,
    var autoSnappingButtonHidden: Boolean? = null,
    var autoSnappingButtonTitle: String? = null,
    var autoSnappingEnabled: Boolean? = null,
    var autoSnappingSensitivity: Double? = null,
    var bottomBarBackgroundColor: JsonColor? = null,
    var bottomBarButtonsColor: JsonColor? = null,
    var cameraModule: JsonCameraModule? = null,
    var cameraBackgroundColor: JsonColor? = null,
    var cameraPreviewMode: JsonCameraPreviewMode? = null,
    var touchToFocusEnabled: Boolean? = null,
    var cancelButtonTitle: String? = null,
    var defaultPageFilter: JsonImageFilterType? = null,
    var enableCameraButtonTitle: String? = null,
    var enableCameraExplanationText: String? = null,
    var flashButtonHidden: Boolean? = null,
    var flashButtonTitle: String? = null,
    var flashEnabled: Boolean? = null,
    var forceUserGuidance: Boolean? = null,
    var ignoreOrientationMismatch: Boolean? = null,
    var imageScale: Double? = null,
    var multiPageButtonHidden: Boolean? = null,
    var multiPageButtonTitle: String? = null,
    var multiPageEnabled: Boolean? = null,
    var orientationLockMode: JsonOrientationLockMode? = null,
    var pageCounterButtonTitle: String? = null,
    var photoQualityPrioritization: JsonCapturePhotoQualityPrioritization? = null,
    var polygonBackgroundColor: JsonColor? = null,
    var polygonBackgroundColorOK: JsonColor? = null,
    var polygonColor: JsonColor? = null,
    var polygonColorOK: JsonColor? = null,
    var polygonLineWidth: Double? = null,
    var polygonCornerRadius: Double? = null,
    var polygonAutoSnapProgressColor: JsonColor? = null,
    var polygonAutoSnapProgressLineWidth: Double? = null,
    var polygonAutoSnapProgressEnabled: Boolean? = null,
    var requiredAspectRatios: MutableList<JsonAspectRatio>? = null,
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
    var maxNumberOfPages: Int? = null,
    var useButtonsAllCaps: Boolean? = null,
    var accessibilityConfiguration: JsonDocumentScannerAccessibilityConfiguration? = null
) : Parcelable {

    // Reports no special contents; the only such flag Parcelable defines is for file descriptors,
    // so the framework treats this parcel as plain data.
    override fun describeContents(): Int {
        return 0
    }

    // Writes one field after another in declaration order, choosing the encoding from the field's
    // type. Strings go straight to writeString, which records null itself. Parcelable values go to
    // writeParcelable, which writes either a null marker or the class name and body. Nullable
    // numbers, booleans and enums cannot carry null that way, so each gets a leading int flag: 0
    // alone for null, or 1 followed by the value. For example, acceptedAngleScore = 0.8 writes int
    // 1 then double 0.8, while null writes only int 0.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The stream opens with the two strings. Even an empty configuration still writes one null
        // string, null marker or 0 flag for every field, so its parcel is never zero-length.
        parcel.writeString(version)
        parcel.writeString(screen)
        // Doubles are written whole with writeDouble, so any value, negative or NaN included,
        // comes back unchanged; nothing on either side checks ranges.
        if (acceptedAngleScore != null) {
            parcel.writeInt(1)
            parcel.writeDouble(acceptedAngleScore!!)
        } else {
            parcel.writeInt(0)
        }
        if (acceptedSizeScore != null) {
            parcel.writeInt(1)
            parcel.writeDouble(acceptedSizeScore!!)
        } else {
            parcel.writeInt(0)
        }
        if (acceptedBrightnessThreshold != null) {
            parcel.writeInt(1)
            parcel.writeDouble(acceptedBrightnessThreshold!!)
        } else {
            parcel.writeInt(0)
        }
        // Booleans take two ints: the presence flag, then 1 for true or 0 for false. So
        // autoSnappingButtonHidden = false writes 1, 0; true writes 1, 1; and null writes just 0.
        // The reader turns any nonzero second int into true.
        if (autoSnappingButtonHidden != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (autoSnappingButtonHidden!!) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        // No flag is needed here: writeString records a null title as a null string and readString
        // returns it as null, so the reader simply calls readString at this position.
        parcel.writeString(autoSnappingButtonTitle)
        if (autoSnappingEnabled != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (autoSnappingEnabled!!) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        if (autoSnappingSensitivity != null) {
            parcel.writeInt(1)
            parcel.writeDouble(autoSnappingSensitivity!!)
        } else {
            parcel.writeInt(0)
        }
        // writeParcelable stores the object's class name before its data, so the reader can find
        // the matching creator through the class loader it passes to readParcelable. A null color
        // is written as a null marker and read back as null.
        parcel.writeParcelable(bottomBarBackgroundColor, flags)
        parcel.writeParcelable(bottomBarButtonsColor, flags)
        // Enums are stored by constant name. The reader rebuilds them with valueOf, which throws
        // IllegalArgumentException for a name the enum does not have, so both sides must see the
        // same set of constants. The reader's readString()!! relies on a name always following the
        // 1 flag.
        if (cameraModule != null) {
            parcel.writeInt(1)
            parcel.writeString(cameraModule!!.name)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeParcelable(cameraBackgroundColor, flags)
        if (cameraPreviewMode != null) {
            parcel.writeInt(1)
            parcel.writeString(cameraPreviewMode!!.name)
        } else {
            parcel.writeInt(0)
        }
        if (touchToFocusEnabled != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (touchToFocusEnabled!!) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(cancelButtonTitle)
        if (defaultPageFilter != null) {
            parcel.writeInt(1)
            parcel.writeString(defaultPageFilter!!.name)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(enableCameraButtonTitle)
        parcel.writeString(enableCameraExplanationText)
        if (flashButtonHidden != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (flashButtonHidden!!) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(flashButtonTitle)
        if (flashEnabled != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (flashEnabled!!) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        if (forceUserGuidance != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (forceUserGuidance!!) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        if (ignoreOrientationMismatch != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (ignoreOrientationMismatch!!) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        if (imageScale != null) {
            parcel.writeInt(1)
            parcel.writeDouble(imageScale!!)
        } else {
            parcel.writeInt(0)
        }
        if (multiPageButtonHidden != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (multiPageButtonHidden!!) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(multiPageButtonTitle)
        if (multiPageEnabled != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (multiPageEnabled!!) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        if (orientationLockMode != null) {
            parcel.writeInt(1)
            parcel.writeString(orientationLockMode!!.name)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(pageCounterButtonTitle)
        if (photoQualityPrioritization != null) {
            parcel.writeInt(1)
            parcel.writeString(photoQualityPrioritization!!.name)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeParcelable(polygonBackgroundColor, flags)
        parcel.writeParcelable(polygonBackgroundColorOK, flags)
        parcel.writeParcelable(polygonColor, flags)
        parcel.writeParcelable(polygonColorOK, flags)
        if (polygonLineWidth != null) {
            parcel.writeInt(1)
            parcel.writeDouble(polygonLineWidth!!)
        } else {
            parcel.writeInt(0)
        }
        if (polygonCornerRadius != null) {
            parcel.writeInt(1)
            parcel.writeDouble(polygonCornerRadius!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeParcelable(polygonAutoSnapProgressColor, flags)
        if (polygonAutoSnapProgressLineWidth != null) {
            parcel.writeInt(1)
            parcel.writeDouble(polygonAutoSnapProgressLineWidth!!)
        } else {
            parcel.writeInt(0)
        }
        if (polygonAutoSnapProgressEnabled != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (polygonAutoSnapProgressEnabled!!) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        // The list is written as the flag, the element count, then each element through
        // writeParcelable. This keeps null and empty apart: null writes only 0, an empty list
        // writes 1, 0, and a list of two ratios writes 1, 2 followed by the two ratios. The reader
        // uses the count to know how many parcelables to take.
        if (requiredAspectRatios != null) {
            parcel.writeInt(1)
            parcel.writeInt(requiredAspectRatios!!.size)
            for (item in requiredAspectRatios!!) {
                parcel.writeParcelable(item, flags)
            }
        } else {
            parcel.writeInt(0)
        }
        parcel.writeParcelable(shutterButtonAutoInnerColor, flags)
        parcel.writeParcelable(shutterButtonAutoOuterColor, flags)
        parcel.writeParcelable(shutterButtonManualInnerColor, flags)
        parcel.writeParcelable(shutterButtonManualOuterColor, flags)
        // The eight hint texts are untagged strings, so only their position ties each one to its
        // field. Swapping two of these lines on one side would not fail; it would quietly exchange
        // the texts after a round trip.
        parcel.writeString(textHintBadAngles)
        parcel.writeString(textHintBadAspectRatio)
        parcel.writeString(textHintNothingDetected)
        parcel.writeString(textHintOffCenter)
        parcel.writeString(textHintOK)
        parcel.writeString(textHintTooDark)
        parcel.writeString(textHintTooNoisy)
        parcel.writeString(textHintTooSmall)
        parcel.writeParcelable(topBarBackgroundColor, flags)
        parcel.writeParcelable(topBarButtonsActiveColor, flags)
        parcel.writeParcelable(topBarButtonsInactiveColor, flags)
        parcel.writeParcelable(userGuidanceBackgroundColor, flags)
        parcel.writeParcelable(userGuidanceTextColor, flags)
        if (userGuidanceFontSize != null) {
            parcel.writeInt(1)
            parcel.writeDouble(userGuidanceFontSize!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeParcelable(documentImageSizeLimit, flags)
        if (shutterButtonHidden != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (shutterButtonHidden!!) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        // The flag lets a set value of 0 differ from no value: maxNumberOfPages = 0 writes 1, 0,
        // while null writes only 0. The value itself is written raw, so any Int, negative ones
        // included, is kept as is.
        if (maxNumberOfPages != null) {
            parcel.writeInt(1)
            parcel.writeInt(maxNumberOfPages!!)
        } else {
            parcel.writeInt(0)
        }
        if (useButtonsAllCaps != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (useButtonsAllCaps!!) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        // The nested accessibility settings are written inline with their own writeToParcel rather
        // than writeParcelable, so no class name precedes them. The reader therefore calls
        // JsonDocumentScannerAccessibilityConfiguration.CREATOR.createFromParcel directly after
        // the flag. Switching only one side to writeParcelable or readParcelable would make the
        // reader misinterpret these bytes.
        if (accessibilityConfiguration != null) {
            parcel.writeInt(1)
            accessibilityConfiguration!!.writeToParcel(parcel, flags)
        } else {
            parcel.writeInt(0)
        }
    }

    class Creator : Parcelable.Creator<DocumentScannerJsonConfiguration> {
        /**
         * The suppression covers the requiredAspectRatios cast below. readParcelable returns a
         * nullable value, so the built list holds nullable elements, and because of generic type
         * erasure the cast to MutableList<JsonAspectRatio> cannot be checked at runtime.
         */
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): DocumentScannerJsonConfiguration {
            // Reads the fields back in exactly the order writeToParcel wrote them, starting at the
            // first value that writeToParcel wrote. Kotlin evaluates arguments in the order they
            // appear in the call, not the order of the constructor's parameters, so the textual
            // order of these named arguments is the read order. Moving one line here, or one field
            // in writeToParcel, shifts every later read. That typically shows up as wrong values,
            // an exception from valueOf, or a null string hitting !!.
            return DocumentScannerJsonConfiguration(
                version = parcel.readString(),
                screen = parcel.readString(),
                acceptedAngleScore = if (parcel.readInt() == 0) null else parcel.readDouble(),
                acceptedSizeScore = if (parcel.readInt() == 0) null else parcel.readDouble(),
                acceptedBrightnessThreshold = if (parcel.readInt() == 0) null else parcel.readDouble(),
                autoSnappingButtonHidden = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                autoSnappingButtonTitle = parcel.readString(),
                autoSnappingEnabled = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                autoSnappingSensitivity = if (parcel.readInt() == 0) null else parcel.readDouble(),
                bottomBarBackgroundColor = parcel.readParcelable(DocumentScannerJsonConfiguration::class.java.classLoader),
                bottomBarButtonsColor = parcel.readParcelable(DocumentScannerJsonConfiguration::class.java.classLoader),
                cameraModule = if (parcel.readInt() == 0) null else JsonCameraModule.valueOf(
                    parcel.readString()!!
                ),
                cameraBackgroundColor = parcel.readParcelable(DocumentScannerJsonConfiguration::class.java.classLoader),
                cameraPreviewMode = if (parcel.readInt() == 0) null else JsonCameraPreviewMode.valueOf(
                    parcel.readString()!!
                ),
                touchToFocusEnabled = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                cancelButtonTitle = parcel.readString(),
                defaultPageFilter = if (parcel.readInt() == 0) null else JsonImageFilterType.valueOf(
                    parcel.readString()!!
                ),
                enableCameraButtonTitle = parcel.readString(),
                enableCameraExplanationText = parcel.readString(),
                flashButtonHidden = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                flashButtonTitle = parcel.readString(),
                flashEnabled = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                forceUserGuidance = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                ignoreOrientationMismatch = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                imageScale = if (parcel.readInt() == 0) null else parcel.readDouble(),
                multiPageButtonHidden = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                multiPageButtonTitle = parcel.readString(),
                multiPageEnabled = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                orientationLockMode = if (parcel.readInt() == 0) null else JsonOrientationLockMode.valueOf(
                    parcel.readString()!!
                ),
                pageCounterButtonTitle = parcel.readString(),
                photoQualityPrioritization = if (parcel.readInt() == 0) null else JsonCapturePhotoQualityPrioritization.valueOf(
                    parcel.readString()!!
                ),
                polygonBackgroundColor = parcel.readParcelable(DocumentScannerJsonConfiguration::class.java.classLoader),
                polygonBackgroundColorOK = parcel.readParcelable(DocumentScannerJsonConfiguration::class.java.classLoader),
                polygonColor = parcel.readParcelable(DocumentScannerJsonConfiguration::class.java.classLoader),
                polygonColorOK = parcel.readParcelable(DocumentScannerJsonConfiguration::class.java.classLoader),
                polygonLineWidth = if (parcel.readInt() == 0) null else parcel.readDouble(),
                polygonCornerRadius = if (parcel.readInt() == 0) null else parcel.readDouble(),
                polygonAutoSnapProgressColor = parcel.readParcelable(DocumentScannerJsonConfiguration::class.java.classLoader),
                polygonAutoSnapProgressLineWidth = if (parcel.readInt() == 0) null else parcel.readDouble(),
                polygonAutoSnapProgressEnabled = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                // Elements are taken as read, null entries included
                requiredAspectRatios = if (parcel.readInt() == 0) null else MutableList(parcel.readInt()) {
                    // MutableList calls this lambda once per index, from 0 up to the count just
                    // read, so each call consumes the next element in the order writeToParcel
                    // wrote them. A count of 0 yields an empty list and reads nothing more.
                    parcel.readParcelable<JsonAspectRatio>(
                        DocumentScannerJsonConfiguration::class.java.classLoader
                    )
                } as MutableList<JsonAspectRatio>,
                shutterButtonAutoInnerColor = parcel.readParcelable(DocumentScannerJsonConfiguration::class.java.classLoader),
                shutterButtonAutoOuterColor = parcel.readParcelable(DocumentScannerJsonConfiguration::class.java.classLoader),
                shutterButtonManualInnerColor = parcel.readParcelable(DocumentScannerJsonConfiguration::class.java.classLoader),
                shutterButtonManualOuterColor = parcel.readParcelable(DocumentScannerJsonConfiguration::class.java.classLoader),
                textHintBadAngles = parcel.readString(),
                textHintBadAspectRatio = parcel.readString(),
                textHintNothingDetected = parcel.readString(),
                textHintOffCenter = parcel.readString(),
                textHintOK = parcel.readString(),
                textHintTooDark = parcel.readString(),
                textHintTooNoisy = parcel.readString(),
                textHintTooSmall = parcel.readString(),
                topBarBackgroundColor = parcel.readParcelable(DocumentScannerJsonConfiguration::class.java.classLoader),
                topBarButtonsActiveColor = parcel.readParcelable(DocumentScannerJsonConfiguration::class.java.classLoader),
                topBarButtonsInactiveColor = parcel.readParcelable(DocumentScannerJsonConfiguration::class.java.classLoader),
                userGuidanceBackgroundColor = parcel.readParcelable(DocumentScannerJsonConfiguration::class.java.classLoader),
                userGuidanceTextColor = parcel.readParcelable(DocumentScannerJsonConfiguration::class.java.classLoader),
                userGuidanceFontSize = if (parcel.readInt() == 0) null else parcel.readDouble(),
                documentImageSizeLimit = parcel.readParcelable(DocumentScannerJsonConfiguration::class.java.classLoader),
                shutterButtonHidden = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                maxNumberOfPages = if (parcel.readInt() == 0) null else parcel.readInt(),
                useButtonsAllCaps = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                accessibilityConfiguration = if (parcel.readInt() == 0) null else JsonDocumentScannerAccessibilityConfiguration.CREATOR.createFromParcel(
                    parcel
                )
            )
        }

        /**
         * Used when unparceling arrays of this type; it only allocates, and every slot stays null
         * until filled.
         */
        override fun newArray(size: Int): Array<DocumentScannerJsonConfiguration?> {
            return arrayOfNulls(size)
        }
    }

    // Android finds a Parcelable's creator through a static field named CREATOR. @JvmField makes
    // this companion property such a field instead of a getter, so renaming it or dropping the
    // annotation would keep readParcelable from finding it.
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DocumentScannerJsonConfiguration> = Creator()
    }
}

/**
 * Extension Function for the NULL Value check of parameters
 */
fun DocumentScannerJsonConfiguration.getIterator(): List<DocumentScannerParameter?> {
    // Builds one slot per field in declaration order, holding the matching
    // DocumentScannerParameter when the field is set and null otherwise. The list length therefore
    // does not depend on the contents, and callers need to skip the nulls. For example, with only
    // version and flashEnabled set, slot 0 is Version, slot 21 is FlashEnabled and every other
    // slot is null. A field counts as set even when it holds false or 0.
    return listOf(
        if (version != null) DocumentScannerParameter.Version else null,
        if (screen != null) DocumentScannerParameter.Screen else null,
        if (acceptedAngleScore != null) DocumentScannerParameter.AcceptedAngleScore else null,
        if (acceptedSizeScore != null) DocumentScannerParameter.AcceptedSizeScore else null,
        if (acceptedBrightnessThreshold != null) DocumentScannerParameter.AcceptedBrightnessThreshold else null,
        if (autoSnappingButtonHidden != null) DocumentScannerParameter.AutoSnappingButtonHidden else null,
        if (autoSnappingButtonTitle != null) DocumentScannerParameter.AutoSnappingButtonTitle else null,
        if (autoSnappingEnabled != null) DocumentScannerParameter.AutoSnappingEnabled else null,
        if (autoSnappingSensitivity != null) DocumentScannerParameter.AutoSnappingSensitivity else null,
        if (bottomBarBackgroundColor != null) DocumentScannerParameter.BottomBarBackgroundColor else null,
        if (bottomBarButtonsColor != null) DocumentScannerParameter.BottomBarButtonsColor else null,
        if (cameraModule != null) DocumentScannerParameter.CameraModule else null,
        if (cameraBackgroundColor != null) DocumentScannerParameter.CameraBackgroundColor else null,
        if (cameraPreviewMode != null) DocumentScannerParameter.CameraPreviewMode else null,
        if (touchToFocusEnabled != null) DocumentScannerParameter.TouchToFocusEnabled else null,
        if (cancelButtonTitle != null) DocumentScannerParameter.CancelButtonTitle else null,
        if (defaultPageFilter != null) DocumentScannerParameter.DefaultPageFilter else null,
        if (enableCameraButtonTitle != null) DocumentScannerParameter.EnableCameraButtonTitle else null,
        if (enableCameraExplanationText != null) DocumentScannerParameter.EnableCameraExplanationText else null,
        if (flashButtonHidden != null) DocumentScannerParameter.FlashButtonHidden else null,
        if (flashButtonTitle != null) DocumentScannerParameter.FlashButtonTitle else null,
        if (flashEnabled != null) DocumentScannerParameter.FlashEnabled else null,
        if (forceUserGuidance != null) DocumentScannerParameter.ForceUserGuidance else null,
        if (ignoreOrientationMismatch != null) DocumentScannerParameter.IgnoreOrientationMismatch else null,
        if (imageScale != null) DocumentScannerParameter.ImageScale else null,
        if (multiPageButtonHidden != null) DocumentScannerParameter.MultiPageButtonHidden else null,
        if (multiPageButtonTitle != null) DocumentScannerParameter.MultiPageButtonTitle else null,
        if (multiPageEnabled != null) DocumentScannerParameter.MultiPageEnabled else null,
        if (orientationLockMode != null) DocumentScannerParameter.OrientationLockMode else null,
        if (pageCounterButtonTitle != null) DocumentScannerParameter.PageCounterButtonTitle else null,
        if (photoQualityPrioritization != null) DocumentScannerParameter.PhotoQualityPrioritization else null,
        if (polygonBackgroundColor != null) DocumentScannerParameter.PolygonBackgroundColor else null,
        if (polygonBackgroundColorOK != null) DocumentScannerParameter.PolygonBackgroundColorOK else null,
        if (polygonColor != null) DocumentScannerParameter.PolygonColor else null,
        if (polygonColorOK != null) DocumentScannerParameter.PolygonColorOK else null,
        if (polygonLineWidth != null) DocumentScannerParameter.PolygonLineWidth else null,
        if (polygonCornerRadius != null) DocumentScannerParameter.PolygonCornerRadius else null,
        if (polygonAutoSnapProgressColor != null) DocumentScannerParameter.PolygonAutoSnapProgressColor else null,
        if (polygonAutoSnapProgressLineWidth != null) DocumentScannerParameter.PolygonAutoSnapProgressLineWidth else null,
        if (polygonAutoSnapProgressEnabled != null) DocumentScannerParameter.PolygonAutoSnapProgressEnabled else null,
        if (requiredAspectRatios != null) DocumentScannerParameter.RequiredAspectRatios else null,
        if (shutterButtonAutoInnerColor != null) DocumentScannerParameter.ShutterButtonAutoInnerColor else null,
        if (shutterButtonAutoOuterColor != null) DocumentScannerParameter.ShutterButtonAutoOuterColor else null,
        if (shutterButtonManualInnerColor != null) DocumentScannerParameter.ShutterButtonManualInnerColor else null,
        if (shutterButtonManualOuterColor != null) DocumentScannerParameter.ShutterButtonManualOuterColor else null,
        if (textHintBadAngles != null) DocumentScannerParameter.TextHintBadAngles else null,
        if (textHintBadAspectRatio != null) DocumentScannerParameter.TextHintBadAspectRatio else null,
        if (textHintNothingDetected != null) DocumentScannerParameter.TextHintNothingDetected else null,
        if (textHintOffCenter != null) DocumentScannerParameter.TextHintOffCenter else null,
        if (textHintOK != null) DocumentScannerParameter.TextHintOK else null,
        if (textHintTooDark != null) DocumentScannerParameter.TextHintTooDark else null,
        if (textHintTooNoisy != null) DocumentScannerParameter.TextHintTooNoisy else null,
        if (textHintTooSmall != null) DocumentScannerParameter.TextHintTooSmall else null,
        if (topBarBackgroundColor != null) DocumentScannerParameter.TopBarBackgroundColor else null,
        if (topBarButtonsActiveColor != null) DocumentScannerParameter.TopBarButtonsActiveColor else null,
        if (topBarButtonsInactiveColor != null) DocumentScannerParameter.TopBarButtonsInactiveColor else null,
        if (userGuidanceBackgroundColor != null) DocumentScannerParameter.UserGuidanceBackgroundColor else null,
        if (userGuidanceTextColor != null) DocumentScannerParameter.UserGuidanceTextColor else null,
        if (userGuidanceFontSize != null) DocumentScannerParameter.UserGuidanceFontSize else null,
        if (documentImageSizeLimit != null) DocumentScannerParameter.DocumentImageSizeLimit else null,
        if (shutterButtonHidden != null) DocumentScannerParameter.ShutterButtonHidden else null,
        if (maxNumberOfPages != null) DocumentScannerParameter.MaxNumberOfPages else null,
        if (useButtonsAllCaps != null) DocumentScannerParameter.UseButtonsAllCaps else null,
        if (accessibilityConfiguration != null) DocumentScannerParameter.AccessibilityConfiguration else null,
    )
}

/**
 * Uses the same scheme for the twelve accessibility strings: one slot per field in declaration
 * order, holding the matching enum constant when the field is non-null and null otherwise. The
 * result always has twelve entries.
 */
fun JsonDocumentScannerAccessibilityConfiguration.getIterator(): List<DocumentScannerAccessibilityConfigurationParameter?> {
    return listOf(
        if (flashButtonAccessibilityLabel != null) DocumentScannerAccessibilityConfigurationParameter.FlashButtonAccessibilityLabel else null,
        if (flashButtonAccessibilityHint != null) DocumentScannerAccessibilityConfigurationParameter.FlashButtonAccessibilityHint else null,
        if (multiPageButtonAccessibilityLabel != null) DocumentScannerAccessibilityConfigurationParameter.MultiPageButtonAccessibilityLabel else null,
        if (multiPageButtonAccessibilityHint != null) DocumentScannerAccessibilityConfigurationParameter.MultiPageButtonAccessibilityHint else null,
        if (autoSnappingButtonAccessibilityLabel != null) DocumentScannerAccessibilityConfigurationParameter.AutoSnappingButtonAccessibilityLabel else null,
        if (autoSnappingButtonAccessibilityHint != null) DocumentScannerAccessibilityConfigurationParameter.AutoSnappingButtonAccessibilityHint else null,
        if (cancelButtonAccessibilityLabel != null) DocumentScannerAccessibilityConfigurationParameter.CancelButtonAccessibilityLabel else null,
        if (cancelButtonAccessibilityHint != null) DocumentScannerAccessibilityConfigurationParameter.CancelButtonAccessibilityHint else null,
        if (pageCounterButtonAccessibilityLabel != null) DocumentScannerAccessibilityConfigurationParameter.PageCounterButtonAccessibilityLabel else null,
        if (pageCounterAccessibilityHint != null) DocumentScannerAccessibilityConfigurationParameter.PageCounterAccessibilityHint else null,
        if (shutterButtonAccessibilityLabel != null) DocumentScannerAccessibilityConfigurationParameter.ShutterButtonAccessibilityLabel else null,
        if (shutterButtonAccessibilityHint != null) DocumentScannerAccessibilityConfigurationParameter.ShutterButtonAccessibilityHint else null
    )
}
