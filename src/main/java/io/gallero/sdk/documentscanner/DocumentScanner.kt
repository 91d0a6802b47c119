package io.gallero.sdk.documentscanner

import io.gallero.common.Result
import io.gallero.sdk.image.ImageRef

/**
 * A scanner which extracts a document out of an image based on successful detection.
 */
interface DocumentScanner {
    /**
     * Returns a copy of the current [DocumentScanner]'s configuration.
     *
     * The returned configuration can be modified and applied again with a later call to [.setConfiguration].
     *
     * @return The copied configuration.
     */
    fun copyCurrentConfiguration(): DocumentScannerConfiguration

    /**
     * Clears the last stored result from the cache.
     */
    fun clearResult()

    /**
     * Run scanning (detection and cropping if detected) on the image.
     *
     * @param image An input image.
     * @return Result of scanning performed on the image.
     */
    fun scan(image: ImageRef): Result<DocumentScanningResult>

    /**
     * Run detection only on the image.
     *
     * @param image An input image.
     * @return Result of detection in an intermediate format with extended information.
     */
    fun run(image: ImageRef): Result<DocumentDetectionResult>

    /**
     * Overrides document scanner configuration.
     */
    fun setConfiguration(configuration: DocumentScannerConfiguration = DocumentScannerConfiguration()): Result<Unit>
}
