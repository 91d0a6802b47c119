/*
 * Holds the outcome of one check scan: a status, the parsed check document, the detection result
 * and an optional cropped image. The map constructor reads the same keys that toJson writes, so a
 * result can be rebuilt from its own JSON; the cropped image comes back as null when images were
 * not serialized. writeToParcel and CREATOR must keep the same field order. close releases the
 * check document and the cropped image at most once.
 */
package io.gallero.sdk.check

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.documentscanner.DocumentDetectionResult
import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.image.ImageRef
import org.json.JSONObject

@Keep
data class CheckScanningResult @Keep constructor(
/* Status of the check scanning process */
    val status: CheckMagneticInkStripScanningStatus = CheckMagneticInkStripScanningStatus.ERROR_NOTHING_FOUND,
/* [GenericDocument] representing a Check, containing [ScannedTextField] and other parsed information */
    val check: GenericDocument?,
/* A [DocumentDetectionResult] containing coordinated of the detection on a Check */
    val documentDetectionResult: DocumentDetectionResult?,
/* cropped image of the detection of a Check */
    val croppedImage: ImageRef? = null
) : AutoCloseable, Parcelable {
    /**
     * Builds a new result from clone() of the check and the detection result, and from a new
     * ImageRef over the cropped image's uniqueId; status is passed through as the same enum value.
     */
    fun clone(): CheckScanningResult = CheckScanningResult(
        status = status,
        check = check?.clone(),
        documentDetectionResult = documentDetectionResult?.clone(),
        croppedImage = croppedImage?.let { ImageRef(it.uniqueId, true) }
    )

    /**
     * Declared in the body, so it is not part of equals, hashCode or copy.
     */
    private var _closed = false

    constructor(json: JSONObject): this(json.toMap())
    constructor(source: Map<String, Any?>) : this(
        with(source) {
            // A missing status key falls back to ERROR_NOTHING_FOUND, the same value the primary
            // constructor uses by default.
            if (containsKey(JSON_FIELD_STATUS)) {
                CheckMagneticInkStripScanningStatus.fromJson(get(JSON_FIELD_STATUS) as String)
            } else {
                CheckMagneticInkStripScanningStatus.ERROR_NOTHING_FOUND
            }
        },
        if (source.getValue(JSON_FIELD_CHECK) != JSONObject.NULL) {
            GenericDocument(source.getValue(JSON_FIELD_CHECK) as Map<String, Any?>)
        } else {
            null
        },
        if (source.getValue(JSON_FIELD_DOCUMENT_DETECTION_RESULT) != JSONObject.NULL) {
            DocumentDetectionResult(source.getValue(JSON_FIELD_DOCUMENT_DETECTION_RESULT) as Map<String, Any?>)
        } else {
            null
        },
        with(source) {
            // This key may be absent, because toJson leaves it out when serializeImages is false.
            if (containsKey(JSON_FIELD_CROPPED_IMAGE) && get(JSON_FIELD_CROPPED_IMAGE) != JSONObject.NULL) {
                ImageRef.CREATOR.fromJson(get(JSON_FIELD_CROPPED_IMAGE) as Map<String, Any?>)
            } else {
                null
            }
        }
    )
    override fun close() {
        // A second call returns here, so each owned resource is closed only once.
        if (_closed) {
            return
        }
        check?.close()
        croppedImage?.close()
        _closed = true
    }

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().also {
        it.put(JSON_FIELD_STATUS, status.toJson())
        it.put(JSON_FIELD_CHECK, check?.toJson(config) ?: JSONObject.NULL)
        it.put(JSON_FIELD_DOCUMENT_DETECTION_RESULT, documentDetectionResult?.toJson(config) ?: JSONObject.NULL)

        // When images are not serialized the key is left out entirely instead of being set to
        // JSONObject.NULL.
        if (config.serializeImages) {
            it.put(JSON_FIELD_CROPPED_IMAGE, croppedImage?.toJson(
                config.imageSerializationMode
            ) ?: JSONObject.NULL)
        }
    }

    companion object {
        internal const val JSON_FIELD_STATUS = "status"
        internal const val JSON_FIELD_CHECK = "check"
        internal const val JSON_FIELD_DOCUMENT_DETECTION_RESULT = "documentDetectionResult"
        internal const val JSON_FIELD_CROPPED_IMAGE = "croppedImage"

        @JvmField
        val CREATOR: Parcelable.Creator<CheckScanningResult> =
            object : Parcelable.Creator<CheckScanningResult> {
                // Reads the fields in exactly the order writeToParcel writes them; the !! throws
                // if the status string read back is null.
                override fun createFromParcel(parcel: Parcel) = CheckScanningResult(
                    status = CheckMagneticInkStripScanningStatus.valueOf(parcel.readString()!!),
                    check = parcel.readParcelable(CheckScanningResult::class.java.classLoader),
                    documentDetectionResult = parcel.readParcelable(CheckScanningResult::class.java.classLoader),
                    croppedImage = parcel.readParcelable(CheckScanningResult::class.java.classLoader)
                )

                override fun newArray(size: Int) = arrayOfNulls<CheckScanningResult>(size)
            }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The status is written by enum name and read back with valueOf, while toJson uses
        // status.toJson().
        dest.writeString(status.name)
        dest.writeParcelable(check, flags)
        dest.writeParcelable(documentDetectionResult, flags)
        dest.writeParcelable(croppedImage, flags)
    }
}
