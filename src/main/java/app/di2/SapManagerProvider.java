/*
 * Supplies the SapManager built by ScannerModule from the Application. The Application is held as
 * a javax.inject Provider and resolved only inside get(). Each get() resolves it again and calls
 * the module again, keeping no SapManager here.
 */
package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import android.app.Application;

import io.gallero.sap.SapManager;

public final class SapManagerProvider implements Factory {
    public final ScannerModule module;

    /**
     * Raw Provider; its value is cast to Application in get(), so a mismatched binding fails there
     * with ClassCastException.
     */
    public final Provider applicationProvider;

    public SapManagerProvider(ScannerModule module, Provider applicationProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
    }

    public static SapManagerProvider create(ScannerModule module, Provider applicationProvider) {
        return new SapManagerProvider(module, applicationProvider);
    }

    /**
     * Rejects a null SapManager from the module with NullPointerException.
     */
    public static SapManager provideSapManager(ScannerModule module, Application application) {
        return (SapManager) Preconditions.checkNotNullFromProvides(module.createSapManager(application));
    }

    @Override
    public SapManager get() {
        return provideSapManager(module, (Application) applicationProvider.get());
    }
}
