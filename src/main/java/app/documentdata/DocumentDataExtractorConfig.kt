package app.documentdata

/**
 * The document data extractor screen's params next to its screen configuration, handed in through
 * [config.LocalDocumentDataExtractorConfig] (as the MRZ screen's native configuration).
 */
class DocumentDataExtractorConfig
