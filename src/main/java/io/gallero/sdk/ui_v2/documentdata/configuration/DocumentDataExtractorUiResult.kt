package io.gallero.sdk.ui_v2.documentdata.configuration

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.documentdata.DocumentDataExtractionStatus
import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.image.ImageRef
import org.json.JSONObject

/**
 *  Collection of the result data returned by the document data extractor UI.
 *
 *  @param recognitionStatus The status of the document data recognition.
 *  @param document The extracted document data, if any.
 *  @param croppedImage The cropped document image, if any.
 */
public data class DocumentDataExtractorUiResult(
    val recognitionStatus: DocumentDataExtractionStatus,
    val document: GenericDocument?,
    val croppedImage: ImageRef?
): AutoCloseable, Parcelable {
    /**
     * Guards close() so the wrapped document and image are released at most once, even if close()
     * is called repeatedly.
     */
    private var _closed: Boolean = false

    /**
     *  Creates a detached copy of the object.
     *
     */
    public fun clone(): DocumentDataExtractorUiResult {
        return DocumentDataExtractorUiResult(
                this.recognitionStatus,
                this.document?.clone(),
                this.croppedImage?.let { ImageRef(it.uniqueId, true) }
            )
    }

    /**
     *  Disposes any wrapped resources and data.
     *
     */
    public override fun close(): Unit {
        if (_closed) return
        // Releases the document and image together, then marks the result closed; a second call
        // returns early without touching them again.
        document?.close()
        croppedImage?.close()
        _closed = true
    }

    /** @hidden */
    public fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        val builder = JSONObject()
        builder.put("recognitionStatus", recognitionStatus.toJson())
        // A missing document is written as JSONObject.NULL rather than omitted, because documentOf
        // reads the key with getValue and fails if it is absent.
        builder.put("document", document?.toJson(config) ?: JSONObject.NULL)
        // The croppedImage key is present only when images are serialized; imageOf reads a
        // missing key as no image.
        if (config.serializeImages) {
            builder.put("croppedImage",
                croppedImage?.toJson(config.imageSerializationMode) ?: JSONObject.NULL)
        }
        return builder
    }

    /** @hidden */
    public constructor (source: Map<String, Any?>) : this(
        statusOf(source),
        documentOf(source),
        imageOf(source)
    )

    /** @hidden */
    public constructor(json: JSONObject): this(toMap(json))

    public companion object {
        @JvmField
        public val CREATOR: Parcelable.Creator<DocumentDataExtractorUiResult> = object : Parcelable.Creator<DocumentDataExtractorUiResult> {
            public override fun createFromParcel(parcel: Parcel): DocumentDataExtractorUiResult {
                return DocumentDataExtractorUiResult(
                    parcel.readString()!!.let{ DocumentDataExtractionStatus.valueOf(it) },
                    parcel.readParcelable(DocumentDataExtractorUiResult::class.java.classLoader),
                    parcel.readParcelable(DocumentDataExtractorUiResult::class.java.classLoader)
                )
            }

            public override fun newArray(size: Int): Array<DocumentDataExtractorUiResult?> {
                return arrayOfNulls(size)
            }
        }

        // statusOf and documentOf use getValue, so a map lacking either key throws
        // NoSuchElementException instead of yielding a default.
        private fun statusOf(source: Map<String, Any?>): DocumentDataExtractionStatus = (source.getValue("recognitionStatus") as String).let{ DocumentDataExtractionStatus.fromJson(it) }

        private fun documentOf(source: Map<String, Any?>): GenericDocument? = source.getValue("document").let{ if (it != JSONObject.NULL) GenericDocument(it as Map<String, Any?>) else null }

        private fun imageOf(source: Map<String, Any?>): ImageRef? = source["croppedImage"]?.let{ if (it != JSONObject.NULL) ImageRef.fromJson(it as Map<String, Any?>) else null }
    }

    public override fun describeContents(): Int {
        return 0
    }

    public override fun writeToParcel(dest: Parcel, flags: Int): Unit {
        // Field order here must match createFromParcel: status name, then document, then image.
        dest.writeString(recognitionStatus.name)
        dest.writeParcelable(document, flags)
        dest.writeParcelable(croppedImage, flags)
    }
}
