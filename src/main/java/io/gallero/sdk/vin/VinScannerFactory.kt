/*
 * Creates VIN scanners by handing each call to GalleroSdkVinScanner's create function.
 */
package io.gallero.sdk.vin

import io.gallero.common.Result

internal class VinScannerFactory: IVinScannerFactory {

  override fun create(configuration: VinScannerConfiguration): Result<VinScanner> =
    GalleroSdkVinScanner.create(configuration)
}
