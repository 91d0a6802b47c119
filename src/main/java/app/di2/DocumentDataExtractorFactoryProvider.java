/*
 * Gets an IDocumentDataExtractorFactory from ScannerModule and throws NullPointerException if the
 * module returns null. The class is abstract and only its static method is used.
 */
package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.documentdata.IDocumentDataExtractorFactory;

public abstract class DocumentDataExtractorFactoryProvider implements Factory {
    public static IDocumentDataExtractorFactory provideDocumentDataExtractorFactory(ScannerModule module) {
        return (IDocumentDataExtractorFactory) Preconditions.checkNotNullFromProvides(module.createDocumentDataExtractorFactory());
    }
}
