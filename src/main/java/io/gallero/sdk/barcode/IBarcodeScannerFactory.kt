/*
 * Overrides cannot change this default, so BarcodeScannerFactory.create() also gets a new default
 * configuration.
 */
package io.gallero.sdk.barcode

import io.gallero.common.Result

/**
 * Creates barcode scanners; a creation failure comes back inside the Result.
 */
interface IBarcodeScannerFactory {
    fun create(configuration: BarcodeScannerConfiguration = BarcodeScannerConfiguration()): Result<BarcodeScanner>
}
