/*
 * Gets an IMrzScannerFactory from ScannerModule and throws NullPointerException if the module
 * returns null.
 */
package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.mrz.IMrzScannerFactory;

public abstract class MrzScannerFactoryProvider implements Factory {
    public static IMrzScannerFactory provideMrzScannerFactory(ScannerModule module) {
        return (IMrzScannerFactory) Preconditions.checkNotNullFromProvides(module.createMrzScannerFactory());
    }
}
