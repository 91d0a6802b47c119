/*
 * Holds an OCR engine mode and a language list, and checks that the list suits the mode.
 */
package io.gallero.sdk_wrapper.document.operations.configurations

import androidx.annotation.Keep
import io.gallero.sdk.ocr.Language
import io.gallero.sdk.ocr.OcrEngineManager
import io.gallero.sdk_wrapper.exceptions.SBWrapperError

@Keep
data class SBDOcrConfiguration(
    val engineMode: OcrEngineManager.EngineMode = OcrEngineManager.EngineMode.GALLERO_OCR,
    val languages: List<Language?> = emptyList()
) {

    @Throws(SBWrapperError.OcrEngineConfigurationEmptyLanguages::class)
    fun checkLanguageList() {
        when (engineMode) {
            OcrEngineManager.EngineMode.TESSERACT -> {
                val isLanguageListNotEmpty = languages.isEmpty().not()
                val isAllLanguagesSet = languages.any { it == null }.not()
                val condition = isLanguageListNotEmpty && isAllLanguagesSet
                if (condition.not()) throw SBWrapperError.OcrEngineConfigurationEmptyLanguages()
            }
            OcrEngineManager.EngineMode.GALLERO_OCR -> {
                // No need to process languages for Gallero Engine
            }
        }
    }
}
