package app.di2;

import M5.d_2;
import M5.e_2;

import io.gallero.sdk.persistence.cleanup.Cleaner;
import io.gallero.sdk.persistence.document.DocumentStoreStrategy;
import io.gallero.sdk.persistence.page.legacy.PageStorageProcessor;
import io.gallero.sdk.persistence.page.legacy.draft.DraftPageStorageProcessor;

public abstract class CleanerProvider implements e_2 {
    /**
     * Argument order matters: the document strategy comes first, then the page processor, then the
     * draft page processor, exactly as createCleaner expects them.
     */
    public static Cleaner provideCleaner(ScannerModule module, DocumentStoreStrategy strategy, PageStorageProcessor pageStorageProcessor, DraftPageStorageProcessor draftPageStorageProcessor) {
        return (Cleaner) d_2.e(module.createCleaner(strategy, pageStorageProcessor, draftPageStorageProcessor));
    }
}
