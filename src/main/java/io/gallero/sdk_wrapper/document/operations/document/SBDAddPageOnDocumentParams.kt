/*
 * Holds the parameters for adding one page to a document, with the page image passed as a URI
 * string. The image is only decoded when imageFileUriAsBitmap is first read, not when the object
 * is built. The default arguments allow construction with no arguments at all.
 */
package io.gallero.sdk_wrapper.document.operations.document

import android.graphics.Bitmap
import androidx.annotation.Keep
import io.gallero.sdk.imageprocessing.ParametricFilter
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.extensions.toBitmapWithDecoding
import io.gallero.sdk_wrapper.exceptions.SBWrapperError
import io.gallero.sdk_wrapper.extensions.toValidUriOrNull

@Keep
data class SBDAddPageOnDocumentParams(
    val documentID: String = "",
    private val imageFileUri: String = "",
    val documentDetection: Boolean = true,
    val filters: List<ParametricFilter>? = null,
    val index: Int? = null
) {
    /**
     * The transient delegate keeps the cached bitmap out of serializers that honour transient. If
     * the initializer throws, lazy stores nothing, so the next read tries to decode again.
     */
    @delegate:Transient
    val imageFileUriAsBitmap by lazy {
        // An invalid URI string or an undecodable image both end up as SBWrapperError.InvalidUri,
        // including the empty default.
        val bitmap: Bitmap? = imageFileUri.toValidUriOrNull()?.let { validUri ->
            val contentResolver = SBWrapper.application!!.contentResolver
            // SBWrapper.application must be set before the first read; otherwise the !! above
            // throws NullPointerException instead of InvalidUri.
            validUri.toBitmapWithDecoding(contentResolver)
        }
        bitmap ?: throw SBWrapperError.InvalidUri(imageFileUri)
    }
}
