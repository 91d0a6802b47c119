/*
 * Holds the settings of a document data extraction screen as nullable properties and carries them
 * across an Android Parcel by hand. writeToParcel writes the properties in one fixed order, and
 * Creator.createFromParcel reads them back in that same order through named constructor arguments,
 * so the two lists must always change together. Nullable booleans, enums, the double and the three
 * typed lists are written after an int flag (0 for null, 1 for present), while strings, the string
 * list and nested colors rely on Parcel's own null encoding. The companion's CREATOR lets Android
 * rebuild instances.
 */
package io.gallero.sdk.ui.view.documentdata.configuration.json

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import io.gallero.sdk.ui.configuration.json.JsonCameraModule
import io.gallero.sdk.ui.configuration.json.JsonCameraPreviewMode
import io.gallero.sdk.ui.configuration.json.JsonColor
import io.gallero.sdk.ui.configuration.json.JsonOrientationLockMode

/**
 * Every property defaults to null, so a no-argument instance has nothing set; all are mutable
 * vars, so copies made by the data class's copy share any nested list or color objects.
 */
data class DocumentDataExtractorScreenJsonConfiguration (
    var version: String? = null,
    var screen: String? = null,
    var flashEnabled: Boolean? = null,
    var orientationLockMode: JsonOrientationLockMode? = null,
    var cameraModule: JsonCameraModule? = null,
    var topBarBackgroundColor: JsonColor? = null,
    var topBarButtonsActiveColor: JsonColor? = null,
    var topBarButtonsInactiveColor: JsonColor? = null,
    var cameraOverlayColor: JsonColor? = null,
    var finderLineColor: JsonColor? = null,
    var finderLineWidth: Double? = null,
    var fieldsCountTextColor: JsonColor? = null,
    var fieldConfidenceHighColor: JsonColor? = null,
    var fieldConfidenceModerateColor: JsonColor? = null,
    var fieldConfidenceLowColor: JsonColor? = null,
    var fieldConfidenceTextColor: JsonColor? = null,
    var tipTextColor: JsonColor? = null,
    var tipBackgroundColor: JsonColor? = null,
    var detailsBackgroundColor: JsonColor? = null,
    var detailsPrimaryColor: JsonColor? = null,
    var detailsActionColor: JsonColor? = null,
    var cancelButtonTitle: String? = null,
    var clearButtonTitle: String? = null,
    var submitButtonTitle: String? = null,
    var fieldsCountText: String? = null,
    var confidenceValue: String? = null,
    var scanBackSideTitle: String? = null,
    var scanFrontSideTitle: String? = null,
    var startScanningTitle: String? = null,
    var scannedEverythingTitle: String? = null,
    var enableCameraButtonTitle: String? = null,
    var enableCameraExplanationText: String? = null,
    var imageTitle: String? = null,
    var noDataTitle: String? = null,
    var acceptedDocumentTypes: List<JsonGenericDocumentType>? = null,
    var fieldsDisplayConfiguration: List<JsonFieldsDisplayConfiguration>? = null,
    var documentsDisplayConfiguration: List<JsonDocumentsDisplayConfiguration>? = null,
    var excludedFieldTypes: List<String>? = null,
    var flashButtonHidden: Boolean? = null,
    var flashButtonTitle: String? = null,
    var useButtonsAllCaps: Boolean? = null,
    var replaceCancelButtonWithIcon: Boolean? = null,
    var cameraPreviewMode: JsonCameraPreviewMode? = null,
    var touchToFocusEnabled: Boolean? = null
) : Parcelable {

    // The write order here is the read order in Creator; inserting, removing or reordering a
    // property on one side only shifts every later read onto the wrong bytes.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(version)
        parcel.writeString(screen)
        // Flag pattern: null writes a single 0, and false writes 1 then 0. The elvis branch runs
        // only on null because each block ends in a writeInt call that returns Unit. A block
        // ending in an expression that yields null would also write the 0 flag.
        flashEnabled?.run {
            parcel.writeInt(1)
            parcel.writeInt(if (flashEnabled!!) 1 else 0)
        } ?: run { parcel.writeInt(0) }
        orientationLockMode?.run {
            parcel.writeInt(1)
            // Enums travel as their constant name and are restored with valueOf, so renaming a
            // constant changes the text written, and valueOf throws on a name it does not know.
            parcel.writeString(orientationLockMode!!.name)
        } ?: run { parcel.writeInt(0) }
        cameraModule?.run {
            parcel.writeInt(1)
            parcel.writeString(cameraModule!!.name)
        } ?: run { parcel.writeInt(0) }
        // writeParcelable records null itself, so the colors need no separate flag; readParcelable
        // in Creator restores them with this class's class loader.
        parcel.writeParcelable(topBarBackgroundColor, flags)
        parcel.writeParcelable(topBarButtonsActiveColor, flags)
        parcel.writeParcelable(topBarButtonsInactiveColor, flags)
        parcel.writeParcelable(cameraOverlayColor, flags)
        parcel.writeParcelable(finderLineColor, flags)
        finderLineWidth?.run {
            parcel.writeInt(1)
            // The double is written only when present, so a null width costs one int in the
            // parcel, not an int plus a double.
            parcel.writeDouble(finderLineWidth!!)
        } ?: run { parcel.writeInt(0) }
        parcel.writeParcelable(fieldsCountTextColor, flags)
        parcel.writeParcelable(fieldConfidenceHighColor, flags)
        parcel.writeParcelable(fieldConfidenceModerateColor, flags)
        parcel.writeParcelable(fieldConfidenceLowColor, flags)
        parcel.writeParcelable(fieldConfidenceTextColor, flags)
        parcel.writeParcelable(tipTextColor, flags)
        parcel.writeParcelable(tipBackgroundColor, flags)
        parcel.writeParcelable(detailsBackgroundColor, flags)
        parcel.writeParcelable(detailsPrimaryColor, flags)
        parcel.writeParcelable(detailsActionColor, flags)
        // writeString encodes null on its own, and readString returns it as null again, so the
        // text properties round-trip unchanged.
        parcel.writeString(cancelButtonTitle)
        parcel.writeString(clearButtonTitle)
        parcel.writeString(submitButtonTitle)
        parcel.writeString(fieldsCountText)
        parcel.writeString(confidenceValue)
        parcel.writeString(scanBackSideTitle)
        parcel.writeString(scanFrontSideTitle)
        parcel.writeString(startScanningTitle)
        parcel.writeString(scannedEverythingTitle)
        parcel.writeString(enableCameraButtonTitle)
        parcel.writeString(enableCameraExplanationText)
        parcel.writeString(imageTitle)
        parcel.writeString(noDataTitle)
        // A present list is written as flag, size, then one name per element; a list [X, Y]
        // becomes 1, 2, "X", "Y", and an empty list becomes 1, 0.
        acceptedDocumentTypes?.run {
            parcel.writeInt(1)
            parcel.writeInt(acceptedDocumentTypes!!.size)
            for (item in this) {
                parcel.writeString(item.name)
            }
        } ?: run { parcel.writeInt(0) }
        fieldsDisplayConfiguration?.run {
            parcel.writeInt(1)
            parcel.writeInt(fieldsDisplayConfiguration!!.size)
            for (item in this) {
                // Each element writes its own fields inline, with no per-element null marker or
                // class name, so Creator must read them back as exactly this element type.
                item.writeToParcel(parcel, flags)
            }
        } ?: run { parcel.writeInt(0) }
        documentsDisplayConfiguration?.run {
            parcel.writeInt(1)
            parcel.writeInt(documentsDisplayConfiguration!!.size)
            for (item in this) {
                item.writeToParcel(parcel, flags)
            }
        } ?: run { parcel.writeInt(0) }
        // writeStringList carries null itself, so no flag is written here; createStringArrayList
        // reads it back.
        parcel.writeStringList(excludedFieldTypes)
        flashButtonHidden?.run {
            parcel.writeInt(1)
            parcel.writeInt(if (flashButtonHidden!!) 1 else 0)
        } ?: run { parcel.writeInt(0) }
        parcel.writeString(flashButtonTitle)
        useButtonsAllCaps?.run {
            parcel.writeInt(1)
            parcel.writeInt(if (useButtonsAllCaps!!) 1 else 0)
        } ?: run { parcel.writeInt(0) }
        replaceCancelButtonWithIcon?.run {
            parcel.writeInt(1)
            parcel.writeInt(if (replaceCancelButtonWithIcon!!) 1 else 0)
        } ?: run { parcel.writeInt(0) }
        // Same flag-plus-name layout as the other enums; the last two properties close the parcel,
        // so new properties belong after them on both sides.
        cameraPreviewMode?.run {
            parcel.writeInt(1)
            parcel.writeString(cameraPreviewMode!!.name)
        } ?: run { parcel.writeInt(0) }
        touchToFocusEnabled?.run {
            parcel.writeInt(1)
            // true is written as 1 and false as 0; Creator maps any nonzero int back to true.
            parcel.writeInt(if (touchToFocusEnabled!!) 1 else 0)
        } ?: run { parcel.writeInt(0) }
    }

    // Returns 0 because no file descriptors are written into the parcel.
    override fun describeContents(): Int { return 0 }

    // Rebuilds an instance from a parcel written by writeToParcel; nothing in the data marks which
    // property is which, so only the read order lines values up with properties.
    class Creator: Parcelable.Creator<DocumentDataExtractorScreenJsonConfiguration> {
        /**
         * Kotlin evaluates these named arguments in the order they are written, which is what
         * makes each read consume the next value. Every flag is read before its value: a 0 yields
         * null and reads nothing more, so the next property starts right after it.
         */
        override fun createFromParcel(parcel: Parcel) = DocumentDataExtractorScreenJsonConfiguration(
            version = parcel.readString(),
            screen = parcel.readString(),
            flashEnabled = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
            orientationLockMode = if (parcel.readInt() == 0) null else JsonOrientationLockMode.valueOf(parcel.readString()!!),
            cameraModule = if (parcel.readInt() == 0) null else JsonCameraModule.valueOf(parcel.readString()!!),
            topBarBackgroundColor = parcel.readParcelable(DocumentDataExtractorScreenJsonConfiguration::class.java.classLoader),
            topBarButtonsActiveColor = parcel.readParcelable(DocumentDataExtractorScreenJsonConfiguration::class.java.classLoader),
            topBarButtonsInactiveColor = parcel.readParcelable(DocumentDataExtractorScreenJsonConfiguration::class.java.classLoader),
            cameraOverlayColor = parcel.readParcelable(DocumentDataExtractorScreenJsonConfiguration::class.java.classLoader),
            finderLineColor = parcel.readParcelable(DocumentDataExtractorScreenJsonConfiguration::class.java.classLoader),
            finderLineWidth = if (parcel.readInt() == 0) null else parcel.readDouble(),
            fieldsCountTextColor = parcel.readParcelable(DocumentDataExtractorScreenJsonConfiguration::class.java.classLoader),
            fieldConfidenceHighColor = parcel.readParcelable(DocumentDataExtractorScreenJsonConfiguration::class.java.classLoader),
            fieldConfidenceModerateColor = parcel.readParcelable(DocumentDataExtractorScreenJsonConfiguration::class.java.classLoader),
            fieldConfidenceLowColor = parcel.readParcelable(DocumentDataExtractorScreenJsonConfiguration::class.java.classLoader),
            fieldConfidenceTextColor = parcel.readParcelable(DocumentDataExtractorScreenJsonConfiguration::class.java.classLoader),
            tipTextColor = parcel.readParcelable(DocumentDataExtractorScreenJsonConfiguration::class.java.classLoader),
            tipBackgroundColor = parcel.readParcelable(DocumentDataExtractorScreenJsonConfiguration::class.java.classLoader),
            detailsBackgroundColor = parcel.readParcelable(DocumentDataExtractorScreenJsonConfiguration::class.java.classLoader),
            detailsPrimaryColor = parcel.readParcelable(DocumentDataExtractorScreenJsonConfiguration::class.java.classLoader),
            detailsActionColor = parcel.readParcelable(DocumentDataExtractorScreenJsonConfiguration::class.java.classLoader),
            cancelButtonTitle = parcel.readString(),
            clearButtonTitle = parcel.readString(),
            submitButtonTitle = parcel.readString(),
            fieldsCountText = parcel.readString(),
            confidenceValue = parcel.readString(),
            scanBackSideTitle = parcel.readString(),
            scanFrontSideTitle = parcel.readString(),
            startScanningTitle = parcel.readString(),
            scannedEverythingTitle = parcel.readString(),
            enableCameraButtonTitle = parcel.readString(),
            enableCameraExplanationText = parcel.readString(),
            imageTitle = parcel.readString(),
            noDataTitle = parcel.readString(),
            acceptedDocumentTypes = if (parcel.readInt() == 0) null else mutableListOf<JsonGenericDocumentType>().also { list ->
                    val size = parcel.readInt()
                    // The size read just before bounds the loop; a size of 0 gives an empty list,
                    // which stays distinct from the null reached through a 0 flag.
                    for (i in 0 until size) {
                        // The !! throws if a null name is read, and valueOf throws if the name
                        // matches no constant.
                        list.add(JsonGenericDocumentType.valueOf(parcel.readString()!!))
                    }
                }.let { ArrayList(it) },
            fieldsDisplayConfiguration = if (parcel.readInt() == 0) null else mutableListOf<JsonFieldsDisplayConfiguration>().also { list ->
                val size = parcel.readInt()
                // Elements are collected into a mutable list, and the let copies the result into
                // an ArrayList before it is stored.
                for (i in 0 until size) {
                    // parcelableCreator looks up the CREATOR of the concrete element type, and
                    // each call consumes exactly the fields that element's writeToParcel wrote.
                    list.add(parcelableCreator<JsonFieldsDisplayConfiguration>().createFromParcel(parcel))
                }
            }.let { ArrayList(it) },
            documentsDisplayConfiguration = if (parcel.readInt() == 0) null else mutableListOf<JsonDocumentsDisplayConfiguration>().also { list ->
                val size = parcel.readInt()
                for (i in 0 until size) {
                    // Same read as the field configurations; this list must stay after that one
                    // and before the string list, mirroring the write order.
                    list.add(parcelableCreator<JsonDocumentsDisplayConfiguration>().createFromParcel(parcel))
                }
            }.let { ArrayList(it) },
            excludedFieldTypes = parcel.createStringArrayList(),
            flashButtonHidden = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
            flashButtonTitle = parcel.readString(),
            useButtonsAllCaps = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
            replaceCancelButtonWithIcon = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
            cameraPreviewMode = if (parcel.readInt() == 0) null else JsonCameraPreviewMode.valueOf(parcel.readString()!!),
            touchToFocusEnabled = if (parcel.readInt() == 0) null else parcel.readInt() != 0
        )

        /**
         * Gives Android an array of the requested size with every slot null, for parcels that hold
         * arrays of this type.
         */
        override fun newArray(size: Int) = arrayOfNulls<DocumentDataExtractorScreenJsonConfiguration>(size)
    }

    companion object {
        /**
         * JvmField makes CREATOR a static field on the class, which is where Android's Parcelable
         * machinery expects to find it.
         */
        @JvmField val CREATOR: Parcelable.Creator<DocumentDataExtractorScreenJsonConfiguration> = Creator()
    }
}
