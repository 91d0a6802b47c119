/*
 * Null-tolerant helpers for Android cursors: a shared zero-row cursor to return in place of null,
 * a close that skips null or closed cursors and logs instead of throwing, and a check for a
 * non-null cursor with rows.
 */
package io.gallero.sdk.util

import android.database.AbstractCursor
import android.database.Cursor

import io.gallero.sdk.util.log.LoggerProvider

object CursorUtil {

    @JvmStatic
    fun emptyCursor(): Cursor {
        // Every call returns the same instance, so callers get a cursor to query and close without
        // null checks.
        return EmptyCursor.EMPTY_CURSOR
    }

    @JvmStatic
    fun closeQuietly(cursor: Cursor?) {
        try {
            // A null or already closed cursor is left alone, so a second call does nothing.
            if (null != cursor && !cursor.isClosed) {
                cursor.close()
            }
        } catch (error: Exception) {
            // Any exception from close is logged and swallowed, so it never reaches the caller.
            LoggerProvider.logger.logException(error)
        }
    }

    @JvmStatic
    fun hasElements(cursor: Cursor?): Boolean {
        // Null counts as having no elements.
        return cursor != null && cursor.count > 0
    }

    /**
     * Should be used instead of null value when Cursor safe is required.
     */
    private class EmptyCursor : AbstractCursor() {

        override fun getCount() = 0

        override fun getColumnNames() = emptyArray<String>()

        override fun getLong(column: Int) = 0L

        override fun getInt(column: Int) = 0

        override fun getString(column: Int) = ""

        override fun getShort(column: Int) = 0.toShort()

        override fun getFloat(column: Int) = 0f

        override fun getDouble(column: Int) = 0.0

        override fun isNull(column: Int) = true

        override fun getBlob(column: Int): ByteArray? = null

        companion object {
            val EMPTY_CURSOR = EmptyCursor()
        }
    }
}
