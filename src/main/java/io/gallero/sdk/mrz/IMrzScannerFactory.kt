/*
 * Factory contract that builds an MrzScanner, defaulting to MrzScannerConfiguration.default().
 */
package io.gallero.sdk.mrz

import io.gallero.common.Result

interface IMrzScannerFactory {
    fun create(
        configuration: MrzScannerConfiguration = MrzScannerConfiguration.default()): Result<MrzScanner>
}
