package app.di2;

import M5.d_2;
import M5.e_2;

import io.gallero.sdk.documentqualityanalyzer.IDocumentQualityAnalyzerFactory;

public abstract class DocumentQualityAnalyzerFactoryProvider implements e_2 {
    /**
     * Takes only the module, so the quality analyzer factory depends on no other binding.
     */
    public static IDocumentQualityAnalyzerFactory provideDocumentQualityAnalyzerFactory(ScannerModule module) {
        return (IDocumentQualityAnalyzerFactory) d_2.e(module.createDocumentQualityAnalyzerFactory());
    }
}
