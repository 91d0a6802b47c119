/*
 * Bundles a document, its pages and a PDF configuration into one parcelable value. writeToParcel
 * writes the document fields, then a page count followed by each page, then the configuration, and
 * DocumentDraftCreator reads them back in exactly that order, so the two must change together.
 * Equality and hash code combine all three parts.
 */
package io.gallero.sdk.entity

import android.os.Parcel
import android.os.Parcelable
import io.gallero.sdk.pdfgeneration.PdfConfiguration
import io.gallero.sdk.persistence.page.legacy.Page

/**
 * An entity that includes [Document], its [Page]s and `PdfConfiguration`.
 */
data class DocumentDraft(
    @JvmField
    val document: Document,
    @JvmField
    val pages: List<Page>,

    /**
     * Includes the configuration of the PDF.
     */
    @JvmField
    var pdfConfig: PdfConfiguration = PdfConfiguration.default()
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is DocumentDraft) return false
        // Document equality looks only at its id, so two drafts whose documents share an id but
        // differ in name or other fields still count as equal here when their pages and
        // configuration match.
        return document == o.document &&
                pages == o.pages &&
                pdfConfig == o.pdfConfig
    }

    override fun hashCode(): Int {
        var result = document.hashCode()
        // Builds the hash from the same three parts that equals compares, so equal drafts hash
        // alike.
        result = 31 * result + pages.hashCode()
        result = 31 * result + pdfConfig.hashCode()
        return result
    }

    override fun toString(): String {
        return "DocumentDraft(document=$document, pages=$pages, pdfConfig=$pdfConfig)"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        document.writeToParcel(dest, flags)
        // The count comes before the pages so that the creator knows how many page records to
        // read: three pages give the int 3, then three page records.
        dest.writeInt(pages.size)
        for (value in pages) {
            value.writeToParcel(dest, flags)
        }
        dest.writeParcelable(pdfConfig, flags)
    }

    class DocumentDraftCreator : Parcelable.Creator<DocumentDraft> {
        override fun createFromParcel(source: Parcel): DocumentDraft {
            val document = Document.CREATOR.createFromParcel(source)
            val size = source.readInt()
            val pages = ArrayList<Page>(size)
            for (i in 0 until size) {
                pages.add(Page.CREATOR.createFromParcel(source))
            }
            // Reads with this class's class loader; the non-null assertion throws if the parcel
            // held null at this spot.
            val pdfConfig = source.readParcelable<PdfConfiguration>(
                DocumentDraft::class.java.classLoader
            )!!
            return DocumentDraft(document, pages, pdfConfig)
        }

        override fun newArray(size: Int): Array<DocumentDraft?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<DocumentDraft> = DocumentDraftCreator()
    }
}
