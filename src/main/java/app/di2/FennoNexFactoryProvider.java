/*
 * Builds an IFennoNexFactory by passing a SapManager to ScannerModule and throws
 * NullPointerException if the module returns null.
 */
package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sap.SapManager;
import io.gallero.sdk.check.IFennoNexFactory;

public abstract class FennoNexFactoryProvider implements Factory {
    public static IFennoNexFactory provideFennoNexFactory(ScannerModule module, SapManager manager) {
        return (IFennoNexFactory) Preconditions.checkNotNullFromProvides(module.createFennoNexFactory(manager));
    }
}
