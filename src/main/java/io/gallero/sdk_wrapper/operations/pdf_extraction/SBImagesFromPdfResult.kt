/*
 * Carries the extracted image file URL strings as a list.
 */
package io.gallero.sdk_wrapper.operations.pdf_extraction

import androidx.annotation.Keep

@Keep
data class SBImagesFromPdfResult(
    val imageFilesUrls: List<String>
)
