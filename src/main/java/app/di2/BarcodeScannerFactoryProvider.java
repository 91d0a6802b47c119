/*
 * Gets an IBarcodeScannerFactory from ScannerModule and rejects a null result. The class is
 * abstract with no get(), so only the static method is used.
 */
package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.barcode.IBarcodeScannerFactory;

public abstract class BarcodeScannerFactoryProvider implements Factory {
    public static IBarcodeScannerFactory provideBarcodeScannerFactory(ScannerModule module) {
        return (IBarcodeScannerFactory) Preconditions.checkNotNullFromProvides(module.createBarcodeScannerFactory());
    }
}
