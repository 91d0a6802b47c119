package io.gallero.sdk.documentqualityanalyzer

import io.gallero.common.Result
import io.gallero.sdk.image.ImageRef

/**
 * The [DocumentQualityAnalyzer] evaluates the quality of the scanned document.
 */
public interface DocumentQualityAnalyzer {
    /**
     * @param configuration new configuration
     * @return The result of applying the configuration.
     */
    public fun setConfiguration(configuration: DocumentQualityAnalyzerConfiguration = DocumentQualityAnalyzerConfiguration()): Result<Unit>

    /**
     * Returns a copy of the current configuration.
     */
    public fun copyCurrentConfiguration(): DocumentQualityAnalyzerConfiguration

    /**
     * Analyzes the quality of the document in the given image.
     */
    public fun run(image: ImageRef): Result<DocumentQualityAnalyzerResult>
}
