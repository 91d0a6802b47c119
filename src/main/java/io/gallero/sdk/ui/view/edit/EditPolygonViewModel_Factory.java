package io.gallero.sdk.ui.view.edit;

import H5.g_2;

import io.gallero.sdk.persistence.page.legacy.Page;
import io.gallero.sdk.ui.coroutines.IDispatchersProvider;
import io.gallero.sdk.ui.view.interactor.CropAndRotateUseCase;
import io.gallero.sdk.ui.view.interactor.DetectPolygonOnPageUseCase;

import u7.a_2;

/**
 * Builds an EditPolygonViewModel from four providers, asking each for a value on every get call.
 */
public final class EditPolygonViewModel_Factory implements g_2 {
    private final a_2 cropAndRotateUseCaseProvider;
    private final a_2 detectPolygonOnPageUseCaseProvider;
    private final a_2 dispatchersProvider;
    private final a_2 pageProvider;

    /**
     * Parameter order here is page first, unlike the field declaration order, and callers of
     * create must follow this order.
     */
    public EditPolygonViewModel_Factory(a_2 pageProvider, a_2 cropAndRotateUseCaseProvider, a_2 detectPolygonOnPageUseCaseProvider, a_2 dispatchersProvider) {
        this.pageProvider = pageProvider;
        this.cropAndRotateUseCaseProvider = cropAndRotateUseCaseProvider;
        this.detectPolygonOnPageUseCaseProvider = detectPolygonOnPageUseCaseProvider;
        this.dispatchersProvider = dispatchersProvider;
    }

    public static EditPolygonViewModel_Factory create(a_2 pageProvider, a_2 cropAndRotateUseCaseProvider, a_2 detectPolygonOnPageUseCaseProvider, a_2 dispatchersProvider) {
        return new EditPolygonViewModel_Factory(pageProvider, cropAndRotateUseCaseProvider, detectPolygonOnPageUseCaseProvider, dispatchersProvider);
    }

    public static EditPolygonViewModel newInstance(Page page, CropAndRotateUseCase cropAndRotateUseCase, DetectPolygonOnPageUseCase detectPolygonOnPageUseCase, IDispatchersProvider dispatchersProvider) {
        return new EditPolygonViewModel(page, cropAndRotateUseCase, detectPolygonOnPageUseCase, dispatchersProvider);
    }

    /**
     * Each call yields a new view model; the four arguments are fetched in the same order as the
     * constructor takes them, so the page is resolved first.
     */
    @Override
    public EditPolygonViewModel get() {
        return newInstance((Page) this.pageProvider.get(), (CropAndRotateUseCase) this.cropAndRotateUseCaseProvider.get(), (DetectPolygonOnPageUseCase) this.detectPolygonOnPageUseCaseProvider.get(), (IDispatchersProvider) this.dispatchersProvider.get());
    }
}
