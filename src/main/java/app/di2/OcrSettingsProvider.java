package app.di2;

import M5.d_2;
import M5.e_2;

import io.gallero.sdk.ocr.intelligence.OcrSettings;

/**
 * Binding for the OCR settings. The PDF generator and the OCR engine take these settings as an
 * argument.
 */
public final class OcrSettingsProvider implements e_2 {
    public final ScannerModule module;

    public OcrSettingsProvider(ScannerModule module) {
        this.module = module;
    }

    public static OcrSettingsProvider create(ScannerModule module) {
        return new OcrSettingsProvider(module);
    }

    public static OcrSettings provideOcrSettings(ScannerModule module) {
        return (OcrSettings) d_2.e(module.createOcrSettings());
    }

    /**
     * The result is not cached, so each call yields whatever the module creates.
     */
    @Override
    public OcrSettings get() {
        return provideOcrSettings(module);
    }
}
