/*
 * Carries OCR input as image URI strings together with an OCR configuration, and decodes those
 * URIs into bitmaps on first use. Both fields default to empty or default values, so missing
 * arguments still build an instance.
 */
package io.gallero.sdk_wrapper.document.operations.ocr

import android.graphics.Bitmap
import androidx.annotation.Keep
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.extensions.toBitmapWithDecoding
import io.gallero.sdk_wrapper.document.operations.configurations.SBDOcrConfiguration
import io.gallero.sdk_wrapper.exceptions.SBWrapperError
import io.gallero.sdk_wrapper.extensions.toValidUriOrNull

@Keep
internal data class SBDPerformOcrArguments(

    private val imageFileUris: List<String> = listOf(),

    val ocrConfiguration: SBDOcrConfiguration = SBDOcrConfiguration()
) {
    /**
     * Marking the lazy delegate transient keeps the cached bitmaps out of serialization that
     * honours transient fields. Decoding runs only on first access, and later reads reuse the same
     * list. It needs SBWrapper.application to be set, otherwise the non-null assertion throws.
     */
    @delegate:Transient
    val imageFileUrisAsBitmaps: List<Bitmap> by lazy {
        // Any URI that fails to parse aborts the whole list with SBWrapperError.InvalidUri; an
        // empty list yields no bitmaps.
        imageFileUris.map { uriString ->
            uriString.toValidUriOrNull()
                ?.toBitmapWithDecoding(SBWrapper.application!!.contentResolver)
                ?: throw SBWrapperError.InvalidUri(uriString)
        }
    }
}
