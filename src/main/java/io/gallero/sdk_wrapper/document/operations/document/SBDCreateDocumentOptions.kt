/*
 * Sets how a document is created: an image size limit that defaults to the SDK Document constant,
 * optional filters, and document detection, which is on by default.
 */
package io.gallero.sdk_wrapper.document.operations.document

import androidx.annotation.Keep
import io.gallero.sdk.docprocessing.Document
import io.gallero.sdk.imageprocessing.ParametricFilter

@Keep
data class SBDCreateDocumentOptions(
    val documentImageSizeLimit: Int = Document.DEFAULT_DOCUMENT_IMAGE_SIZE_LIMIT,
    val filters: List<ParametricFilter>? = null,
    val documentDetection: Boolean = true
)
