package io.gallero.sdk.documentdata

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.documentscanner.DocumentDetectionResult
import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.image.ImageRef
import org.json.JSONObject

/**
 * The result object of the DocumentDataExtractor component class.
 *
 * ```
 * // Obtaining the GenericDocument:
 * if (documentDataExtractionResult.status == DocumentDataExtractionStatus.OK) {
 *   val document = documentDataExtractionResult.document
 *   // ...
 * }
 * ```
 *
 * > [!NOTE]
 * A DocumentDataExtractionResult must always be closed when you are done with it, either by using a *Kotlin `use{}` block* or by *manually closing it*.
 *
 * @property status the status of this frame processing result.
 * @property document the GenericDocument instance. This is available in `OK` and when some document fields are recognized.
 * @property croppedImage the image that was cropped from the original frame
 * @property documentDetectionResult the document detection result
 */
data class DocumentDataExtractionResult(
            val status: DocumentDataExtractionStatus,
            val document: GenericDocument?,
            val documentDetectionResult: DocumentDetectionResult,
            val croppedImage: ImageRef? = null
        ) : AutoCloseable, Parcelable {
/**
 * Builds a result from a map shaped like toJson output. "status", "document" and
 * "documentDetectionResult" must be present, so getValue throws on a missing key. "document" may
 * be JSONObject.NULL, and "croppedImage" may be absent or JSONObject.NULL, since toJson leaves it
 * out when images are not serialized.
 */
@Suppress("UNCHECKED_CAST")
constructor(source: Map<String, Any?>) : this (
status = source.getValue("status").let { DocumentDataExtractionStatus.fromJson(it as String) },
document = if (source.getValue("document") != JSONObject.NULL) source.getValue("document").let { GenericDocument(it as Map<String, Any?>) } else null,
documentDetectionResult = source.getValue("documentDetectionResult").let { DocumentDetectionResult(it as Map<String, Any?>) },
croppedImage = if (source.containsKey("croppedImage") && source["croppedImage"] != JSONObject.NULL) source["croppedImage"].let { ImageRef.fromJson(it as Map<String, Any>) } else null
)
    
/**
 * Converts the JSON to a map first, so JSON and map input share one parsing path.
 */
constructor(json: JSONObject) : this(json.toMap())
    

    /**
     * Guards close so that a second call does not close the document or the image twice.
     */
    private var _closed: Boolean = false

    /**
     * Gives an independent result that must be closed on its own. The cropped image gets a new
     * ImageRef built from the same uniqueId.
     */
    fun clone(): DocumentDataExtractionResult {
        return DocumentDataExtractionResult(
status = this.status,
document = this.document?.clone(),
documentDetectionResult = this.documentDetectionResult.clone(),
croppedImage = this.croppedImage?.let { ImageRef(it.uniqueId, true) }
        )
    }

    /**
     * The detection result is not closed here; only the document and the cropped image are
     * released.
     */
    override fun close() {
        if (_closed) return
        this.document?.close()
        this.croppedImage?.close()
        _closed = true
    }

    /**
     * When config.serializeImages is false the "croppedImage" key is omitted entirely, which the
     * map constructor accepts. A missing document is written as JSONObject.NULL rather than
     * dropped.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        return JSONObject().apply {
            put("status", this@DocumentDataExtractionResult.status.toJson())
            put("document", this@DocumentDataExtractionResult.document?.toJson(config) ?: JSONObject.NULL)
            put("documentDetectionResult", this@DocumentDataExtractionResult.documentDetectionResult.toJson(config))
            if (config.serializeImages) {
                put("croppedImage", this@DocumentDataExtractionResult.croppedImage?.toJson(config.imageSerializationMode) ?: JSONObject.NULL)
            }
        }
    }

    // PARCELABLE STUFF
    override fun describeContents(): Int = 0

    /**
     * Field order here must match the read order in createFromParcel. Status travels as its enum
     * name and is read back with valueOf.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(status.name)
        dest.writeParcelable(document, flags)
        dest.writeParcelable(documentDetectionResult, flags)
        dest.writeParcelable(croppedImage, flags)
    }

    companion object {

@JvmField val CREATOR = object : Parcelable.Creator<DocumentDataExtractionResult> {
    override fun createFromParcel(source: Parcel): DocumentDataExtractionResult {
        // documentDetectionResult is force-unwrapped because it is non-null. The document and
        // cropped image may come back null.
        return DocumentDataExtractionResult(
status = DocumentDataExtractionStatus.valueOf(source.readString()!!),
document = source.readParcelable(DocumentDataExtractionResult::class.java.classLoader),
documentDetectionResult = source.readParcelable(DocumentDataExtractionResult::class.java.classLoader)!!,
croppedImage = source.readParcelable(DocumentDataExtractionResult::class.java.classLoader)
        )
    }
    override fun newArray(size: Int) = arrayOfNulls<DocumentDataExtractionResult>(size)
}
}
}
