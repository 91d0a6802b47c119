/*
 * Builds the DocumentRepository from a raw Set passed unchanged to ScannerModule, and rejects a
 * null result with NullPointerException.
 */
package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.docprocessing.DocumentRepository;

import java.util.Set;

public abstract class DocumentRepositoryProvider implements Factory {
    public static DocumentRepository provideDocumentRepository(ScannerModule module, Set typeSet) {
        return (DocumentRepository) Preconditions.checkNotNullFromProvides(module.createDocumentRepository(typeSet));
    }
}
