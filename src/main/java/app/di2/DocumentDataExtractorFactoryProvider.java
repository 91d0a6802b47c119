package app.di2;

import M5.d_2;
import M5.e_2;

import io.gallero.sdk.documentdata.IDocumentDataExtractorFactory;

public abstract class DocumentDataExtractorFactoryProvider implements e_2 {
    /**
     * Takes only the module; the extractor factory is built without any other injected dependency.
     */
    public static IDocumentDataExtractorFactory provideDocumentDataExtractorFactory(ScannerModule module) {
        return (IDocumentDataExtractorFactory) d_2.e(module.createDocumentDataExtractorFactory());
    }
}
