/*
 * Holds the parameters for creating a document from a list of image URI strings. The strings are
 * decoded into bitmaps, in the order given, only when imageFileUrisAsBitmaps is first read.
 * Reading that list needs SBWrapper.application to be set.
 */
package io.gallero.sdk_wrapper.document.operations.document

import android.graphics.Bitmap
import androidx.annotation.Keep
import io.gallero.sdk.docprocessing.Document
import io.gallero.sdk.imageprocessing.ParametricFilter
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.extensions.toBitmapWithDecoding
import io.gallero.sdk_wrapper.exceptions.SBWrapperError
import io.gallero.sdk_wrapper.extensions.toValidUriOrNull

@Keep
data class SBDCreateDocumentParams(
    private val imageFileUris: List<String> = emptyList(),
    val documentImageSizeLimit: Int = Document.DEFAULT_DOCUMENT_IMAGE_SIZE_LIMIT,
    val filters: List<ParametricFilter>? = null,
    val documentDetection: Boolean = true
) {
    /**
     * Transient keeps the decoded list out of serializers that honour it. A throw leaves the lazy
     * value unset, so a later read decodes every URI again.
     */
    @delegate:Transient
    val imageFileUrisAsBitmaps: List<Bitmap> by lazy {
        val out = mutableListOf<Bitmap>()
        // Decoding stops at the first failure: for ["a.jpg", "bad", "c.jpg"] it throws
        // InvalidUri("bad") and drops the bitmap already decoded. An empty list gives an empty
        // result.
        imageFileUris.forEach { stringUri ->
            val bitmap: Bitmap? = stringUri.toValidUriOrNull()?.let { validUri ->
                val contentResolver = SBWrapper.application!!.contentResolver
                validUri.toBitmapWithDecoding(contentResolver)
            }
            if (bitmap != null) {
                out.add(bitmap)
            } else {
                throw SBWrapperError.InvalidUri(stringUri)
            }
        }
        out
    }
}
