/*
 * Creates a DocumentQualityAnalyzer from a configuration, defaulted when omitted, and wraps the
 * outcome in a Result.
 */
package io.gallero.sdk.documentqualityanalyzer

import io.gallero.common.Result

interface IDocumentQualityAnalyzerFactory {

    fun create(configuration: DocumentQualityAnalyzerConfiguration = DocumentQualityAnalyzerConfiguration.default()): Result<DocumentQualityAnalyzer>
}
