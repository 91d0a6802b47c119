package app.di2;

import M5.d_2;
import M5.e_2;

import io.gallero.sdk.mrz.IMrzScannerFactory;

public abstract class MrzScannerFactoryProvider implements e_2 {
    /**
     * Takes only the module, because the MRZ scanner factory has no injected dependencies.
     */
    public static IMrzScannerFactory provideMrzScannerFactory(ScannerModule module) {
        return (IMrzScannerFactory) d_2.e(module.createMrzScannerFactory());
    }
}
