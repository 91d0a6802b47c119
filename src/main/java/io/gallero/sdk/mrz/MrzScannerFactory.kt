package io.gallero.sdk.mrz

import io.gallero.common.Result

internal class MrzScannerFactory : IMrzScannerFactory {
    /**
     * Failures from GalleroSdkMrzScanner.create are returned inside the Result rather than thrown.
     */
    override fun create(configuration: MrzScannerConfiguration): Result<MrzScanner>
        = GalleroSdkMrzScanner.create(configuration)
}
