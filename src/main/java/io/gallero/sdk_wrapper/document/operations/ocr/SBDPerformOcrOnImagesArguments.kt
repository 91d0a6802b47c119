/*
 * Arguments parsed by recognizeOnImages; an empty images list is rejected with NoImages before any
 * work is queued.
 */
package io.gallero.sdk_wrapper.document.operations.ocr

import androidx.annotation.Keep

import io.gallero.sdk_wrapper.arguments.SBImageInput
import io.gallero.sdk_wrapper.document.operations.configurations.SBDOcrConfiguration

@Keep
data class SBDPerformOcrOnImagesArguments(
    val images: List<SBImageInput> = listOf(),
    val configuration: SBDOcrConfiguration = SBDOcrConfiguration()
)
