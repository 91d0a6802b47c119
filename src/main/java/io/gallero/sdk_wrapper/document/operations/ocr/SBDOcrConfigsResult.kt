package io.gallero.sdk_wrapper.document.operations.ocr

import androidx.annotation.Keep

import i6.c_2

@Keep
data class SBDOcrConfigsResult(
    val languageDataPath: String,
    val installedLanguages: List<c_2>
)
