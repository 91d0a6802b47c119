/*
 * Builds EditPolygonViewModel instances for Dagger from a page, a crop-and-rotate use case, a
 * polygon-detection use case and a dispatchers provider. get() pulls one value from each stored
 * provider and passes them to newInstance. newInstance can also be called directly with ready
 * objects, bypassing the providers.
 */
package io.gallero.sdk.ui.view.edit;


import io.gallero.sdk.persistence.page.legacy.Page;
import io.gallero.sdk.ui.coroutines.IDispatchersProvider;
import io.gallero.sdk.ui.view.interactor.CropAndRotateUseCase;
import io.gallero.sdk.ui.view.interactor.DetectPolygonOnPageUseCase;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class EditPolygonViewModel_Factory implements Factory {
    private final Provider cropAndRotateUseCaseProvider;
    private final Provider detectPolygonOnPageUseCaseProvider;
    private final Provider dispatchersProvider;
    private final Provider pageProvider;

    /**
     * The parameter order here (page first) must match the order in create and newInstance, not
     * the order of the field declarations above; because the providers are raw types, a swap would
     * only show up as a ClassCastException in get().
     */
    public EditPolygonViewModel_Factory(Provider pageProvider, Provider cropAndRotateUseCaseProvider, Provider detectPolygonOnPageUseCaseProvider, Provider dispatchersProvider) {
        this.pageProvider = pageProvider;
        this.cropAndRotateUseCaseProvider = cropAndRotateUseCaseProvider;
        this.detectPolygonOnPageUseCaseProvider = detectPolygonOnPageUseCaseProvider;
        this.dispatchersProvider = dispatchersProvider;
    }

    public static EditPolygonViewModel_Factory create(Provider pageProvider, Provider cropAndRotateUseCaseProvider, Provider detectPolygonOnPageUseCaseProvider, Provider dispatchersProvider) {
        return new EditPolygonViewModel_Factory(pageProvider, cropAndRotateUseCaseProvider, detectPolygonOnPageUseCaseProvider, dispatchersProvider);
    }

    public static EditPolygonViewModel newInstance(Page page, CropAndRotateUseCase cropAndRotateUseCase, DetectPolygonOnPageUseCase detectPolygonOnPageUseCase, IDispatchersProvider dispatchersProvider) {
        return new EditPolygonViewModel(page, cropAndRotateUseCase, detectPolygonOnPageUseCase, dispatchersProvider);
    }

    /**
     * Each call constructs a new view model, and each provider is queried once per call.
     */
    @Override
    public EditPolygonViewModel get() {
        return newInstance((Page) this.pageProvider.get(), (CropAndRotateUseCase) this.cropAndRotateUseCaseProvider.get(), (DetectPolygonOnPageUseCase) this.detectPolygonOnPageUseCaseProvider.get(), (IDispatchersProvider) this.dispatchersProvider.get());
    }
}
