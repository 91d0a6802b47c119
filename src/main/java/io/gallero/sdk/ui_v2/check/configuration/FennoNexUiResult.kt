/*
 * Carries the outcome of a check scan: an ink-strip recognition status, plus an optional cropped
 * image and an optional recognized document. The image and document are closable resources, and
 * close releases them at most once per instance. deepCopy gives a copy that holds its own image
 * and document objects. The result moves as JSON through the map constructors and toJson, or
 * through a Parcel whose Creator reads the fields in the order they were written.
 */
package io.gallero.sdk.ui_v2.check.configuration

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.check.CheckMagneticInkStripScanningStatus
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.image.ImageRef
import org.json.JSONObject

data class FennoNexUiResult(
            val recognitionStatus: CheckMagneticInkStripScanningStatus,
            val croppedImage: ImageRef?,
            val check: GenericDocument?
) : AutoCloseable, Parcelable {
    
    /**
     * Expects the status and document keys to be present; a missing one makes getValue throw, and a
     * missing image key reads as no image. An explicit JSONObject.NULL maps to a null image or document.
     */
    @PublishedApi
    internal constructor(source: Map<String, Any?>) : this(
        parseRecognitionStatus(source),
        parseCroppedImage(source),
        parseCheck(source)
    )

    
    @PublishedApi
    internal constructor(json: JSONObject) : this(json.toMap())
    
    /**
     * Declared in the class body, so it is left out of equals, hashCode, toString and copy, and is
     * not written to JSON or to the Parcel.
     */
    private var _closed = false

    /**
     * Makes a new ImageRef from the same unique id and clones the document, so the copy holds its
     * own objects, which its own close call releases.
     */
    fun deepCopy(): FennoNexUiResult =
        FennoNexUiResult(
            recognitionStatus = this.recognitionStatus,
            croppedImage = this.croppedImage?.let { ImageRef(it.uniqueId, true) },
            check = this.check?.clone()
        )

    override fun close() {
        // Stops a second call from closing the image and document again. The flag is set only
        // after both closes return, so a close that throws leaves it unset.
        if (_closed) return
        croppedImage?.close()
        check?.close()
        _closed = true
    }
    /**
    * Serializes object to json
    */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        
        put("recognitionStatus", recognitionStatus.toJson())
        
        // The image key is omitted entirely when images are not serialized, and the map
        // constructor then reads it back as no image.
        if(config.serializeImages) {
            put("croppedImage", (croppedImage?.toJson(config.imageSerializationMode) ?: JSONObject.NULL))
        }
            
            // The document key is always written, as JSONObject.NULL when there is no document,
            // because the map constructor reads it with getValue.
            put("check", (check?.toJson(config) ?: JSONObject.NULL))
            
    }
    
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        
        // The status is written by enum name and read back through valueOf, so both ends must
        // share the same constant names.
        dest.writeString(recognitionStatus.name)
        // A null image or document is written as a null marker, and the Creator reads it back as
        // null.
        dest.writeParcelable(croppedImage, flags)
        dest.writeParcelable(check, flags)
        
    }
    
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FennoNexUiResult> = Creator()

        
        private fun parseRecognitionStatus(source: Map<String, Any?>): CheckMagneticInkStripScanningStatus =
            source.getValue("recognitionStatus").let { 
                         CheckMagneticInkStripScanningStatus.fromJson(it as String)
                         }
        private fun parseCroppedImage(source: Map<String, Any?>): ImageRef? =
            source["croppedImage"].let { 
                // A present, non-null image value must already be a map, because ImageRef.fromJson
                // is given one.
                if(it != null && it != JSONObject.NULL) ImageRef.fromJson(it as Map<String, Any?>)
                                    else null
                         }
        private fun parseCheck(source: Map<String, Any?>): GenericDocument? =
            source.getValue("check").let { 
                if(it != JSONObject.NULL) GenericDocument(it as Map<String, Any?>)
                                    else null
                         }
        }
    
    class Creator : Parcelable.Creator<FennoNexUiResult> {
        /**
         * Reads status, image, then document, matching writeToParcel's order. An unknown status
         * name makes valueOf throw.
         */
        override fun createFromParcel(parcel: Parcel): FennoNexUiResult = FennoNexUiResult(
            CheckMagneticInkStripScanningStatus.valueOf(parcel.readString()!!),
parcel.readParcelable(FennoNexUiResult::class.java.classLoader),
parcel.readParcelable(FennoNexUiResult::class.java.classLoader)
        )

        override fun newArray(size: Int): Array<FennoNexUiResult?> = arrayOfNulls(size)
    }
    
}
