/*
 * Declares a factory that creates a VinScanner from a configuration.
 */
package io.gallero.sdk.vin

import io.gallero.common.Result

interface IVinScannerFactory {

    fun create(configuration: VinScannerConfiguration = VinScannerConfiguration()): Result<VinScanner>

}
