package io.gallero.sdk.documentdata

import io.gallero.common.Result

/**
 * Factory for instantiating document data extractors.
 * This factory can be used e.g. in instances that have `IDocumentDataExtractorFactory` dependencies.
 */
class DocumentDataExtractorFactory : IDocumentDataExtractorFactory {
    /**
     * Creates a DocumentDataExtractor instance configured with the specified configuration.
     *
     * @param configuration A DocumentDataExtractorConfiguration specifying how the DocumentDataExtractor should extract data from documents.
     * @return A result containing the created DocumentDataExtractor instance on success, or an error if creation fails.
     */
    override fun create(configuration: DocumentDataExtractorConfiguration): Result<DocumentDataExtractor> {
        // Delegating to GalleroSdkDocumentDataExtractor lets callers depend on the factory
        // interface rather than the concrete extractor; creation failures arrive inside the Result
        // instead of as exceptions.
        return GalleroSdkDocumentDataExtractor.create(configuration)
    }
}
