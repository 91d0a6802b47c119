/*
 * Builds FilterDraftDocumentPageUseCase instances for Dagger around a DraftPageProcessor taken
 * from the stored provider.
 */
package io.gallero.sdk.ui.view.interactor;


import io.gallero.sdk.docprocessing.legacy.DraftPageProcessor;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class FilterDraftDocumentPageUseCase_Factory implements Factory {
    private final Provider draftPageProcessorProvider;

    public FilterDraftDocumentPageUseCase_Factory(Provider draftPageProcessorProvider) {
        this.draftPageProcessorProvider = draftPageProcessorProvider;
    }

    public static FilterDraftDocumentPageUseCase_Factory create(Provider draftPageProcessorProvider) {
        return new FilterDraftDocumentPageUseCase_Factory(draftPageProcessorProvider);
    }

    /**
     * Lets callers build the use case directly from a processor without going through a provider.
     */
    public static FilterDraftDocumentPageUseCase newInstance(DraftPageProcessor draftPageProcessor) {
        return new FilterDraftDocumentPageUseCase(draftPageProcessor);
    }

    /**
     * Queries the provider on every call and returns a new use case each time.
     */
    @Override
    public FilterDraftDocumentPageUseCase get() {
        return newInstance((DraftPageProcessor) this.draftPageProcessorProvider.get());
    }
}
