package io.gallero.sdk.documentscanner

import io.gallero.common.Result

/**
 * Implementations return a Result rather than throwing, so creation failures reach the caller as
 * an error value.
 */
interface IDocumentScannerFactory {

  /**
   * Factory method to create a DocumentScanner instance based on the given [DocumentScannerConfiguration].
   *
   * @param configuration document scanner configuration.
   * @return result with document scanner instance or error.
   */
  fun create(configuration: DocumentScannerConfiguration = DocumentScannerConfiguration.default()): Result<DocumentScanner>
}
