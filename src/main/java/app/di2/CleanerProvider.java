/*
 * Asks ScannerModule for a Cleaner built from the document store strategy and both the regular and
 * draft page storage processors. A null result throws NullPointerException.
 */
package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.persistence.cleanup.Cleaner;
import io.gallero.sdk.persistence.document.DocumentStoreStrategy;
import io.gallero.sdk.persistence.page.legacy.PageStorageProcessor;
import io.gallero.sdk.persistence.page.legacy.draft.DraftPageStorageProcessor;

public abstract class CleanerProvider implements Factory {
    /**
     * All three dependencies must already be built by the caller; they pass through unchanged and
     * in the same order to createCleaner.
     */
    public static Cleaner provideCleaner(ScannerModule module, DocumentStoreStrategy strategy, PageStorageProcessor pageStorageProcessor, DraftPageStorageProcessor draftPageStorageProcessor) {
        return (Cleaner) Preconditions.checkNotNullFromProvides(module.createCleaner(strategy, pageStorageProcessor, draftPageStorageProcessor));
    }
}
