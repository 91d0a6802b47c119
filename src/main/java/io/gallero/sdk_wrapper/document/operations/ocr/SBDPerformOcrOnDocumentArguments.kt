/*
 * Arguments parsed by recognizeOnDocument: the id of the stored document to load, plus OCR
 * settings.
 */
package io.gallero.sdk_wrapper.document.operations.ocr

import androidx.annotation.Keep

import io.gallero.sdk_wrapper.document.operations.configurations.SBDOcrConfiguration

@Keep
data class SBDPerformOcrOnDocumentArguments(
    val documentUuid: String = "",
    val configuration: SBDOcrConfiguration = SBDOcrConfiguration()
)
