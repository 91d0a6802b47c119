/*
 * Holds the engine's OCR output in a data class that SBDOcr turns into JSON for the delegate.
 */
package io.gallero.sdk_wrapper.document.operations.ocr

import androidx.annotation.Keep

import io.gallero.sdk.ocr.OcrResult
import io.gallero.sdk.ocr.Page

@Keep
data class SBDWrapperOcrResult(
    val recognizedText: String,
    val pages: List<Page>
) {

    companion object {
        /**
         * Only the recognized text and the page list are carried over from the native result.
         */
        fun fromNativeOcrResult(nativeResult: OcrResult): SBDWrapperOcrResult {
            return SBDWrapperOcrResult(
                recognizedText = nativeResult.recognizedText,
                pages = nativeResult.ocrPages
            )
        }
    }
}
