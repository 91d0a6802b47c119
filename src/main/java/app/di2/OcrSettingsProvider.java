/*
 * Supplies OcrSettings from ScannerModule as a Dagger Factory. get() calls the static
 * provideOcrSettings, which asks the module again each time.
 */
package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.ocr.intelligence.OcrSettings;

public final class OcrSettingsProvider implements Factory {
    public final ScannerModule module;

    public OcrSettingsProvider(ScannerModule module) {
        this.module = module;
    }

    public static OcrSettingsProvider create(ScannerModule module) {
        return new OcrSettingsProvider(module);
    }

    /**
     * Throws NullPointerException via checkNotNullFromProvides if createOcrSettings() returns
     * null.
     */
    public static OcrSettings provideOcrSettings(ScannerModule module) {
        return (OcrSettings) Preconditions.checkNotNullFromProvides(module.createOcrSettings());
    }

    @Override
    public OcrSettings get() {
        return provideOcrSettings(module);
    }
}
