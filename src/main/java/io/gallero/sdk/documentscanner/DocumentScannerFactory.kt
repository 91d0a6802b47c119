package io.gallero.sdk.documentscanner

import io.gallero.common.Result

/**
 * A null engine mode leaves the configuration's own mode untouched.
 */
class DocumentScannerFactory(private val documentScannerEngineMode: DocumentScannerEngineMode? = null): IDocumentScannerFactory {
  override fun create(configuration: DocumentScannerConfiguration): Result<DocumentScanner> {
    // An explicitly chosen engine mode overrides the one in the configuration
    val config = documentScannerEngineMode?.let { configuration.copy(it) } ?: configuration
    // The cast only widens the element type; it is unchecked because Result's type parameter is
    // erased at runtime.
    @Suppress("UNCHECKED_CAST")
    return GalleroSdkDocumentScanner.create(config) as Result<DocumentScanner>
  }
}
