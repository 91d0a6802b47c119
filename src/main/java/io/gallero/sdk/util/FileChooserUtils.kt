package io.gallero.sdk.util

import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore

import androidx.core.net.toUri

import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.util.log.LoggerProvider

import java.io.File

object FileChooserUtils {

    private const val TAG = "FileChooserUtils"

    private const val FILE_SCHEME = "file"
    private const val CONTENT_SCHEME = "content"
    private const val PUBLIC_DOWNLOADS_LINK = "content://downloads/public_downloads"
    private const val DOWNLOADS_AUTHORITY = "com.android.providers.downloads.documents"
    private const val EXTERNALSTORAGE_AUTHORITY = "com.android.externalstorage.documents"
    private const val MEDIA_AUTHORITY = "com.android.providers.media.documents"

    @JvmStatic
    fun getPath(context: Context, uri: Uri, fileIOProcessor: FileIOProcessor): String? {

        // DocumentProvider
        if (DocumentsContract.isDocumentUri(context, uri)) {
            if (isExternalStorageDocument(uri)) {
                // ExternalStorageProvider
                val doc = DocumentsContract.getDocumentId(uri)
                // Document ids have the form "type:rest", e.g. "primary:Download/a.pdf" gives type
                // "primary" and path "Download/a.pdf".
                val split = doc.split(":").toTypedArray()
                val type = split[0]

                // Only the primary volume is mapped to a path; other volumes return null.
                if ("primary".equals(type, ignoreCase = true)) {
                    return Environment.getExternalStorageDirectory()
                            .toString() + "/" + split[1]
                }
            } else if (isDownloadsDocument(uri)) {
                // DownloadsProvider
                val id = DocumentsContract.getDocumentId(uri)

                // The downloads document id is parsed as a number; a non-numeric id gives null.
                val numericId = id.toLongOrNull() ?: return null
                val contentUri = ContentUris.withAppendedId(
                        Uri.parse(PUBLIC_DOWNLOADS_LINK),
                        numericId)

                return getDataColumn(context, contentUri, null, null)
            } else if (isMediaDocument(uri)) {
                // MediaProvider
                val docId = DocumentsContract.getDocumentId(uri)
                val split = docId.split(":").toTypedArray()

                val type = split[0]

                // Only the "image" type sets a URI; for any other type the query receives a null
                // URI and getDataColumn falls back to returning an empty string.
                var contentUri: Uri? = null
                when (type) {
                    "image" -> contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                }

                val selection = "_id=?"
                // The part after the colon is the row id matched by the "_id=?" selection.
                val selectionArgs = arrayOf(split[1])

                return getDataColumn(context, contentUri, selection, selectionArgs)
            }
        } else if (CONTENT_SCHEME.equals(uri.scheme, ignoreCase = true)) {
            // Plain content URIs are not resolved to a path and always give null.
            LoggerProvider.logger.w(TAG, "Getting path from content uri is not supported anymore due to security reasons.")
            return null
        }
        // File
        else if (FILE_SCHEME.equals(uri.scheme, ignoreCase = true) || uri.scheme == null || uri.scheme!!.isEmpty()) {
            val path = uri.path ?: return null
            // The path is round-tripped through a file URI, so the result is an absolute path.
            return File(path).toUri().path
        } else {
            return null
        }

        return null
    }

    /**
     * Get the value of the data column for this Uri. This is useful for
     * MediaStore Uris, and other file-based ContentProviders.
     *
     * @param context       The context.
     * @param uri           The Uri to query.
     * @param selection     (Optional) Filter used in the query.
     * @param selectionArgs (Optional) Selection arguments used in the query.
     * @return The value of the _data column, which is typically a file path.
     */
    @JvmStatic
    fun getDataColumn(
            context: Context?, uri: Uri?, selection: String?,
            selectionArgs: Array<String>?
    ): String {

        val column = "_data"
        val projection = arrayOf(column)

        // Without a context no query is possible, so the URI path is returned, or an empty string.
        if (context == null) {
            uri?.let { it ->
                it.path?.let { return it }
            }
            return ""
        }
        if (uri != null) {
            // Without a content resolver the URI path, or an empty string, is returned.
            val contentResolver = context.contentResolver ?: return uri.path ?: ""

            val cursor = contentResolver.query(uri, projection, selection, selectionArgs,
                    null)
            if (cursor != null) {
                // Throws if the provider has no _data column.
                val columnIndex = cursor.getColumnIndexOrThrow(column)
                // An empty result set reads no row and falls through to the fallback below.
                val value: String? = if (cursor.moveToFirst()) cursor.getString(columnIndex) else null
                // The cursor is closed only on this path; an exception thrown above skips this
                // call.
                CursorUtil.closeQuietly(cursor)
                if (value != null) return value
            }
        }

        // Fallback when the URI is null, the query returned no cursor, or no row with a value.
        uri?.let { it ->
            it.path?.let { return it }
        }

        return ""
    }


    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is ExternalStorageProvider.
     */
    @JvmStatic
    fun isExternalStorageDocument(uri: Uri): Boolean {
        return EXTERNALSTORAGE_AUTHORITY == uri.authority
    }


    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is DownloadsProvider.
     */
    @JvmStatic
    fun isDownloadsDocument(uri: Uri): Boolean {
        return DOWNLOADS_AUTHORITY == uri.authority
    }


    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is MediaProvider.
     */
    @JvmStatic
    fun isMediaDocument(uri: Uri): Boolean {
        return MEDIA_AUTHORITY == uri.authority
    }
}
