/*
 * Gets an IVinScannerFactory from ScannerModule and throws NullPointerException if the module
 * returns null.
 */
package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.vin.IVinScannerFactory;

public abstract class VinScannerFactoryProvider implements Factory {
    public static IVinScannerFactory provideVinScannerFactory(ScannerModule module) {
        return (IVinScannerFactory) Preconditions.checkNotNullFromProvides(module.createVinScannerFactory());
    }
}
