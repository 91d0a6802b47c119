/*
 * Holds an ordered, mutable list of captured pages, an optional document name and a combined flag,
 * and can be written to and rebuilt from a Parcel. Position-based reads, deletes and replacements
 * check the index first and throw PositionOutOfBoundsException, while the page-based methods rely
 * on list equality. The parcel layout is page count, then each page, then the name, then the flag
 * as an int.
 */
package io.gallero.sdk.entity

import android.os.Parcel
import android.os.Parcelable
import io.gallero.sdk.persistence.page.legacy.Page

data class SnappingDraft(
    val pages: MutableList<Page> = ArrayList(),
    @JvmField
    var documentName: String? = null,
    @JvmField
    var isCombined: Boolean = true
) : Parcelable {

    fun addPage(page: Page) {
        pages.add(page)
    }

    /**
     * Has no bounds check of its own, so an index outside 0..size falls through to the list's own
     * IndexOutOfBoundsException.
     */
    fun addPage(position: Int, page: Page) {
        pages.add(position, page)
    }

    fun deletePage(position: Int) {
        // Valid positions are 0 to size minus 1: with three pages, 0, 1 and 2 pass, while 3 or -1
        // throw.
        if (pages.size == 0 || position < 0 || position >= pages.size) {
            throw SnappingDraft.PositionOutOfBoundsException()
        }
        pages.removeAt(position)
    }

    fun deletePage(page: Page) {
        // Removes only the first equal page; if none matches, the list stays unchanged.
        pages.remove(page)
    }

    fun isEmpty(): Boolean {
        return pages.isEmpty()
    }

    fun size(): Int {
        return pages.size
    }

    fun getPage(position: Int): Page {
        if (pages.size == 0 || position < 0 || position >= pages.size) {
            throw SnappingDraft.PositionOutOfBoundsException()
        }
        return pages[position]
    }

    fun getPosition(page: Page): Int {
        // Returns -1 when no equal page is in the list.
        return pages.indexOf(page)
    }

    fun replacePage(position: Int, page: Page) {
        if (pages.size == 0 || position < 0 || position >= pages.size) {
            throw SnappingDraft.PositionOutOfBoundsException()
        }
        pages.removeAt(position)
        // After the removal, a position that was the last index now equals the size: replacing at
        // 2 in three pages leaves two, so the new page is appended.
        if (position == pages.size) {
            pages.add(page)
            return
        }
        pages.add(position, page)
    }

    /**
     * Extends IndexOutOfBoundsException, so callers catching that type also catch this one.
     */
    class PositionOutOfBoundsException : IndexOutOfBoundsException()

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(pages.size)
        for (value in pages) {
            value.writeToParcel(dest, flags)
        }
        dest.writeString(documentName)
        // Stores the flag as 1 or 0; the creator treats any nonzero value as true.
        dest.writeInt((if (isCombined) 1 else 0).toInt())
    }

    class SnappingDraftCreator : Parcelable.Creator<SnappingDraft> {
        override fun createFromParcel(source: Parcel): SnappingDraft {
            val size = source.readInt()
            val pages = ArrayList<Page>(size)
            for (i in 0 until size) {
                pages.add(Page.CREATOR.createFromParcel(source))
            }
            val documentName = source.readString()
            val isCombined = source.readInt() != 0
            return SnappingDraft(pages, documentName, isCombined)
        }

        override fun newArray(size: Int): Array<SnappingDraft?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<SnappingDraft> = SnappingDraftCreator()
    }
}
