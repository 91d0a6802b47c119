package app.di2;

import M5.d_2;
import M5.e_2;

import android.app.Application;

import io.gallero.sap.SapManager;

/**
 * Binding for the SapManager. The Application is supplied through another provider, not held
 * directly.
 */
public final class SapManagerProvider implements e_2 {
    public final ScannerModule module;

    public final e_2 applicationProvider;

    /**
     * Storing the provider defers resolving the Application until get() is called.
     */
    public SapManagerProvider(ScannerModule module, e_2 applicationProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
    }

    public static SapManagerProvider create(ScannerModule module, e_2 applicationProvider) {
        return new SapManagerProvider(module, applicationProvider);
    }

    public static SapManager provideSapManager(ScannerModule module, Application application) {
        return (SapManager) d_2.e(module.createSapManager(application));
    }

    /**
     * A new module call happens on each get(); the Application is resolved first.
     */
    @Override
    public SapManager get() {
        return provideSapManager(module, (Application) applicationProvider.get());
    }
}
