/*
 * Builds a SimpleComposer by passing the document store strategy, legacy PageFileStorage and
 * FileIOProcessor, in that order, to ScannerModule. A null result is rejected with
 * NullPointerException.
 */
package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.docprocessing.compose.SimpleComposer;
import io.gallero.sdk.persistence.document.DocumentStoreStrategy;
import io.gallero.sdk.persistence.fileio.FileIOProcessor;
import io.gallero.sdk.persistence.page.legacy.PageFileStorage;

public abstract class SimpleComposerProvider implements Factory {
    public static SimpleComposer provideSimpleComposer(ScannerModule module, DocumentStoreStrategy documentStoreStrategy, PageFileStorage pageFileStorage, FileIOProcessor fileIOProcessor) {
        return (SimpleComposer) Preconditions.checkNotNullFromProvides(module.createSimpleComposer(documentStoreStrategy, pageFileStorage, fileIOProcessor));
    }
}
