/*
 * Reply of getConfigs: the OCR data folder as a file URI and installed languages.
 */
package io.gallero.sdk_wrapper.document.operations.ocr

import androidx.annotation.Keep

import io.gallero.sdk.ocr.Language

@Keep
data class SBDOcrConfigsResult(
    val languageDataPath: String,
    val installedLanguages: List<Language>
)
