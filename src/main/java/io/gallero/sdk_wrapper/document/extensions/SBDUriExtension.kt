/*
 * Decodes a URI into a bitmap through the content resolver. Only file-scheme URIs get a second try
 * through SBDWrapper.fileIOProcessor when that first decode throws.
 */
package io.gallero.sdk_wrapper.document.extensions

import android.content.ContentResolver
import android.graphics.Bitmap
import android.net.Uri
import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.extensions.toBitmap

internal fun Uri.toBitmapWithDecoding(
    contentResolver: ContentResolver
): Bitmap? {
    return try {
        toBitmap(contentResolver)
    } catch (eContentExtraction: Exception) {
        // For content and other schemes, the first exception is passed on unchanged.
        if (scheme != ContentResolver.SCHEME_FILE) {
            throw eContentExtraction
        }

        // Fall back to decoding the file directly through the wrapper's file processor
        val requestedImage = SBDWrapper.fileIOProcessor.readImage(this, null)
        // If the fallback also returns null, the original resolver exception is rethrown, so
        // callers see the first cause.
        requestedImage ?: throw eContentExtraction
    }
}
