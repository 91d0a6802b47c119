package app.di2;

import M5.d_2;
import M5.e_2;

import io.gallero.sdk.barcode.IBarcodeScannerFactory;

public abstract class BarcodeScannerFactoryProvider implements e_2 {
    /**
     * Takes only the module; the barcode scanner factory has no injected dependencies.
     */
    public static IBarcodeScannerFactory provideBarcodeScannerFactory(ScannerModule module) {
        return (IBarcodeScannerFactory) d_2.e(module.createBarcodeScannerFactory());
    }
}
