/*
 * Gets an IDocumentQualityAnalyzerFactory from ScannerModule and throws NullPointerException if
 * the module returns null. The class is abstract, so only the static method is used.
 */
package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.documentqualityanalyzer.IDocumentQualityAnalyzerFactory;

public abstract class DocumentQualityAnalyzerFactoryProvider implements Factory {
    public static IDocumentQualityAnalyzerFactory provideDocumentQualityAnalyzerFactory(ScannerModule module) {
        return (IDocumentQualityAnalyzerFactory) Preconditions.checkNotNullFromProvides(module.createDocumentQualityAnalyzerFactory());
    }
}
