package app.di2;

import M5.d_2;
import M5.e_2;

import io.gallero.sdk.vin.IVinScannerFactory;

public abstract class VinScannerFactoryProvider implements e_2 {
    /**
     * Takes only the module; the VIN scanner factory has no injected dependencies.
     */
    public static IVinScannerFactory provideVinScannerFactory(ScannerModule module) {
        return (IVinScannerFactory) d_2.e(module.createVinScannerFactory());
    }
}
