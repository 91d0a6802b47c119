/*
 * Declares a scanner that takes a configuration, returns a copy of it, offers clearResult, and
 * runs on images, returning Results.
 */
package io.gallero.sdk.creditcard

import io.gallero.common.Result
import io.gallero.sdk.image.ImageRef

interface CreditCardScanner {

    fun setConfiguration(configuration: CreditCardScannerConfiguration = CreditCardScannerConfiguration()): Result<Unit>

    fun copyCurrentConfiguration(): CreditCardScannerConfiguration

    fun clearResult()

    fun run(image: ImageRef): Result<CreditCardScanningResult>
}
