package io.gallero.sdk.ui.view.interactor;

import H5.g_2;

import io.gallero.sdk.docprocessing.legacy.DraftPageProcessor;

import u7.a_2;

/**
 * Creates a FilterDraftDocumentPageUseCase around a provided DraftPageProcessor.
 */
public final class FilterDraftDocumentPageUseCase_Factory implements g_2 {
    private final a_2 draftPageProcessorProvider;

    public FilterDraftDocumentPageUseCase_Factory(a_2 draftPageProcessorProvider) {
        this.draftPageProcessorProvider = draftPageProcessorProvider;
    }

    public static FilterDraftDocumentPageUseCase_Factory create(a_2 draftPageProcessorProvider) {
        return new FilterDraftDocumentPageUseCase_Factory(draftPageProcessorProvider);
    }

    public static FilterDraftDocumentPageUseCase newInstance(DraftPageProcessor draftPageProcessor) {
        return new FilterDraftDocumentPageUseCase(draftPageProcessor);
    }

    /**
     * Each call builds a new use case; whether the processor is shared depends on the provider's
     * own scoping.
     */
    @Override
    public FilterDraftDocumentPageUseCase get() {
        return newInstance((DraftPageProcessor) this.draftPageProcessorProvider.get());
    }
}
