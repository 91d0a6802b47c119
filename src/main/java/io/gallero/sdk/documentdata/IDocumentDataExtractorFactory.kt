/*
 * Declares how a DocumentDataExtractor is created from a configuration, wrapped in Result.
 */
package io.gallero.sdk.documentdata

import io.gallero.common.Result

public interface IDocumentDataExtractorFactory {
  public fun create(config:
      DocumentDataExtractorConfiguration = DocumentDataExtractorConfiguration()): Result<DocumentDataExtractor>
}
