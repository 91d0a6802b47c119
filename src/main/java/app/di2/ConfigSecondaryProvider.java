/*
 * Supplies the DocumentDetectorProvider from ScannerModule.createDocumentDetectorProvider() as a
 * Dagger Factory. It is paired with ConfigProvider, which yields the DocumentDetectorFactory.
 * get() repeats the module call on each invocation.
 */
package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import app.detector.DocumentDetectorProvider;

public final class ConfigSecondaryProvider implements Factory {
    public final ScannerModule module;

    public ConfigSecondaryProvider(ScannerModule module) {
        this.module = module;
    }

    public static ConfigSecondaryProvider create(ScannerModule module) {
        return new ConfigSecondaryProvider(module);
    }

    /**
     * Throws NullPointerException via checkNotNullFromProvides if the module returns null.
     */
    public static DocumentDetectorProvider provideConfigSecondary(ScannerModule module) {
        return (DocumentDetectorProvider) Preconditions.checkNotNullFromProvides(module.createDocumentDetectorProvider());
    }

    @Override
    public DocumentDetectorProvider get() {
        return provideConfigSecondary(module);
    }
}
