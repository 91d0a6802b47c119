package io.gallero.sdk.entity

import android.os.Parcel
import android.os.Parcelable
import io.gallero.sdk.ocr.Language
import io.gallero.sdk.ocr.OcrStatus

/**
 * This entity describes a single Document that includes properties such it's id, name, creation date, count of scanned pages etc.
 */
data class Document(
    /**
     * Document id.
     */
    @JvmField
    var id: String = "",

    /**
     * Document display name.
     */
    @JvmField
    var name: String = "",

    /**
     * Date when document was added.
     */
    @JvmField
    var date: Long = 0,

    /**
     * Pages count in document.
     */
    @JvmField
    var pagesCount: Int = 0,

    /**
     * Documents overall file size in bytes. If can not be obtained, -1 returned.
     */
    @JvmField
    var size: Long = -1,

    /**
     * URI of document thumbnail image.
     */
    @JvmField
    var thumbnailUri: String? = null,

    /**
     * OCR status of document.
     */
    @JvmField
    var ocrStatus: OcrStatus = OcrStatus.NOT_SCHEDULED,

    /**
     * Language document was ocred against.
     */
    @JvmField
    var language: Language? = null,

    /**
     * OCR text, returned by OCR engine.
     */
    @JvmField
    var ocrText: String? = null,

    /**
     * Type of document.
     */
    @JvmField
    var documentType: DocumentType = DocumentType.UNKNOWN
) : Parcelable {

    /**
     * Two documents are equal when their ids match, so instances that differ in any other field,
     * such as name or OCR text, still compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is Document) {
            return false
        }

        return id == other.id
    }

    // Equality is decided by the id alone, so the hash code is too.
    override fun hashCode(): Int {
        return id.hashCode()
    }

    override fun toString(): String {
        return "Document(id=$id, name=$name, date=$date, pagesCount=$pagesCount, size=$size, thumbnailUri=$thumbnailUri, ocrStatus=$ocrStatus, language=$language, ocrText=$ocrText, documentType=$documentType)"
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields are written in a fixed order that createFromParcel reads back in the same order;
     * changing one side alone corrupts every field after it.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
        dest.writeLong(date)
        dest.writeInt(pagesCount)
        dest.writeLong(size)
        dest.writeString(thumbnailUri)
        // Enums travel as their constant names and are restored with valueOf, so renaming a
        // constant breaks reading values written before the rename.
        dest.writeString(ocrStatus.name)
        // A 0/1 marker precedes the optional language, and the name is written only when the
        // marker is 1, so a null language takes no string slot.
        if (language == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeString(language!!.name)
        }
        dest.writeString(ocrText)
        dest.writeString(documentType.name)
    }

    class DocumentCreator : Parcelable.Creator<Document> {
        override fun createFromParcel(source: Parcel): Document {
            // The id and name are written from non-null properties, so the !! holds for parcels
            // produced by writeToParcel.
            val id = source.readString()!!
            val name = source.readString()!!
            val date = source.readLong()
            val pagesCount = source.readInt()
            val size = source.readLong()
            val thumbnailUri = source.readString()
            val ocrStatus = OcrStatus.valueOf(source.readString()!!)
            // The marker must be read before the name; a 0 marker means no string follows.
            val language = if (source.readInt() == 0) null else Language.valueOf(source.readString()!!)
            val ocrText = source.readString()
            val documentType = DocumentType.valueOf(source.readString()!!)
            return Document(id, name, date, pagesCount, size, thumbnailUri, ocrStatus, language, ocrText, documentType)
        }

        override fun newArray(size: Int): Array<Document?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Document> = DocumentCreator()
    }
}
