package app.di2;

import M5.d_2;
import M5.e_2;

import app.detector.DocumentDetectorProvider;

/**
 * Despite its name, this binding provides a DocumentDetectorProvider, built by
 * createDocumentDetectorProvider.
 */
public final class ConfigSecondaryProvider implements e_2 {
    public final ScannerModule module;

    public ConfigSecondaryProvider(ScannerModule module) {
        this.module = module;
    }

    public static ConfigSecondaryProvider create(ScannerModule module) {
        return new ConfigSecondaryProvider(module);
    }

    public static DocumentDetectorProvider provideConfigSecondary(ScannerModule module) {
        return (DocumentDetectorProvider) d_2.e(module.createDocumentDetectorProvider());
    }

    /**
     * Each call delegates to the module without caching the result.
     */
    @Override
    public DocumentDetectorProvider get() {
        return provideConfigSecondary(module);
    }
}
