/*
 * Builds the DocumentApi from document storage, the non-legacy PageFileStorage, a FileIOProcessor
 * and the DocumentRepository. ScannerModule receives these in that order.
 */
package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.docprocessing.DocumentApi;
import io.gallero.sdk.docprocessing.DocumentRepository;
import io.gallero.sdk.persistence.document.DocumentStorage;
import io.gallero.sdk.persistence.fileio.FileIOProcessor;
import io.gallero.sdk.persistence.page.PageFileStorage;

public abstract class DocumentApiProvider implements Factory {
    /**
     * Arguments pass unchanged to createDocumentApi. A null result from the module throws
     * NullPointerException.
     */
    public static DocumentApi provideDocumentApi(ScannerModule module, DocumentStorage documentStorage, PageFileStorage pageStorage, FileIOProcessor fileIOProcessor, DocumentRepository documentRepository) {
        return (DocumentApi) Preconditions.checkNotNullFromProvides(module.createDocumentApi(documentStorage, pageStorage, fileIOProcessor, documentRepository));
    }
}
