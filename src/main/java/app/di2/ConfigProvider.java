/*
 * Supplies the DocumentDetectorFactory from ScannerModule.createDocumentDetector() as a Dagger
 * Factory. get() goes through the static provideConfig, so each call asks the module anew.
 */
package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import app.detector.DocumentDetectorFactory;

public final class ConfigProvider implements Factory {
    public final ScannerModule module;

    public ConfigProvider(ScannerModule module) {
        this.module = module;
    }

    public static ConfigProvider create(ScannerModule module) {
        return new ConfigProvider(module);
    }

    /**
     * A null from createDocumentDetector() makes checkNotNullFromProvides throw
     * NullPointerException instead of returning.
     */
    public static DocumentDetectorFactory provideConfig(ScannerModule module) {
        return (DocumentDetectorFactory) Preconditions.checkNotNullFromProvides(module.createDocumentDetector());
    }

    @Override
    public DocumentDetectorFactory get() {
        return provideConfig(module);
    }
}
