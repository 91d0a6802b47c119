/*
 * Creates document quality analyzers by passing the configuration to
 * GalleroSdkDocumentQualityAnalyzer.create and returning its Result unchanged.
 */
package io.gallero.sdk.documentqualityanalyzer

import io.gallero.common.Result

class DocumentQualityAnalyzerFactory : IDocumentQualityAnalyzerFactory {

    override fun create(
        configuration: DocumentQualityAnalyzerConfiguration
    ): Result<DocumentQualityAnalyzer> {
        val result = GalleroSdkDocumentQualityAnalyzer.create(configuration)

        return result
    }
}
