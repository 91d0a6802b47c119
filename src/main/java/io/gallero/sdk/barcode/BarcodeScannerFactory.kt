/*
 * Passes the configuration straight to GalleroSdkBarcodeScanner.create and returns its Result
 * unchanged.
 */
package io.gallero.sdk.barcode

import io.gallero.common.Result

/**
 * Component factory for providing dependencies into [BarcodeScanner] implementation.
 */
class BarcodeScannerFactory : IBarcodeScannerFactory {
    override fun create(configuration: BarcodeScannerConfiguration): Result<BarcodeScanner> =
        GalleroSdkBarcodeScanner.create(configuration)
}
