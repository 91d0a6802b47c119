/*
 * An always-empty Cursor with no rows and no columns. Every move fails, every getter returns null,
 * zero or an empty array, and observer, extras and notification calls do nothing. One shared
 * instance is exposed as EMPTY.
 */
package io.gallero.sdk.util

import android.content.ContentResolver
import android.database.CharArrayBuffer
import android.database.ContentObserver
import android.database.Cursor
import android.database.DataSetObserver
import android.net.Uri
import android.os.Bundle

class EmptyCursor : Cursor {

    /**
     * Position stays 0 and count stays 0, because no move method ever changes state.
     */
    override fun getPosition() = 0
    override fun getCount() = 0


    override fun deactivate() {}
    override fun setExtras(extras: Bundle) {}
    override fun getString(column: Int): String? = null
    override fun move(offset: Int): Boolean = false
    override fun getShort(column: Int): Short = 0.toShort()
    override fun isBeforeFirst() = false
    override fun getNotificationUri(): Uri? = null
    override fun getBlob(column: Int) = ByteArray(0)
    override fun isNull(column: Int) = false
    override fun unregisterDataSetObserver(dataSetObserver: DataSetObserver) {}
    override fun copyStringToBuffer(column: Int, charArrayBuffer: CharArrayBuffer) {}
    override fun moveToPrevious() = false
    override fun isClosed() = false
    override fun getColumnCount() = 0
    override fun registerContentObserver(contentObserver: ContentObserver) {}
    override fun unregisterContentObserver(contentObserver: ContentObserver) {}
    override fun requery() = false
    override fun getExtras(): Bundle? = null
    override fun getFloat(column: Int): Float = 0f
    override fun getInt(column: Int) = 0
    override fun moveToPosition(position: Int) = false
    override fun respond(bundle: Bundle): Bundle? = null
    /**
     * close does nothing and isClosed stays false, so the shared EMPTY instance remains usable
     * after any caller closes it.
     */
    override fun close() {}
    override fun moveToFirst() = false
    override fun isFirst() = false
    override fun registerDataSetObserver(dataSetObserver: DataSetObserver) {}
    /**
     * Reports after-last but not before-first, so loops that test isAfterLast end at once.
     */
    override fun isAfterLast() = true
    override fun getLong(column: Int) = 0L
    override fun getColumnName(columnIndex: Int): String? = null
    override fun getType(column: Int) = 0
    override fun getDouble(column: Int): Double = 0.0
    override fun getColumnNames() = arrayOf<String>()
    override fun moveToNext() = false
    override fun setNotificationUri(contentResolver: ContentResolver, uri: Uri) {}
    override fun isLast() = false
    override fun moveToLast() = false
    override fun getWantsAllOnMoveCalls() = false
    /**
     * Returns 0 for any name, whereas getColumnIndexOrThrow below always throws.
     */
    override fun getColumnIndex(s: String) = 0

    override fun getColumnIndexOrThrow(s: String): Int {
        throw IllegalArgumentException("EmptyCursor doesn't have any columns")
    }

    companion object {
        /**
         * Makes EMPTY a plain static field of EmptyCursor for Java callers, with no getter.
         */
        @JvmField
        val EMPTY = EmptyCursor()
    }
}
