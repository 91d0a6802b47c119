/*
 * Holds one OCR text element with its confidence and bounding box.
 */
package io.gallero.sdk_wrapper.document.operations.ocr

import androidx.annotation.Keep

@Keep
data class SBDWrapperOcrResultBlock(
    val text: String,
    val confidence: Double,
    val boundingBox: SBDWrapperOcrBoundingBox
)
