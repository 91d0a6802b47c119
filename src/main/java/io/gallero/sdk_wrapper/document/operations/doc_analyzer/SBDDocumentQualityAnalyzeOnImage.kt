/*
 * Arguments for one quality analysis run: the input image and the analyzer configuration, each
 * with a default value.
 */
package io.gallero.sdk_wrapper.document.operations.doc_analyzer

import androidx.annotation.Keep
import io.gallero.sdk.documentqualityanalyzer.DocumentQualityAnalyzerConfiguration
import io.gallero.sdk_wrapper.arguments.SBImageInput

@Keep
data class SBDDocumentQualityAnalyzeOnImage(
    val image: SBImageInput = SBImageInput(),
    val configuration: DocumentQualityAnalyzerConfiguration = DocumentQualityAnalyzerConfiguration()
)
