package app.di2;

import M5.d_2;
import M5.e_2;

import io.gallero.sap.SapManager;
import io.gallero.sdk.check.IFennoNexFactory;

public abstract class FennoNexFactoryProvider implements e_2 {
    /**
     * The SapManager passed in here becomes the manager used by the check scanner factory the
     * module returns.
     */
    public static IFennoNexFactory provideFennoNexFactory(ScannerModule module, SapManager manager) {
        return (IFennoNexFactory) d_2.e(module.createFennoNexFactory(manager));
    }
}
