/*
 * Builds a CheckCameraPermissionUseCase for Dagger from a Context provider, reading the Context
 * only when get() runs.
 */
package io.gallero.sdk.ui.view.interactor;


import android.content.Context;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class CheckCameraPermissionUseCase_Factory implements Factory {
    private final Provider contextProvider;

    public CheckCameraPermissionUseCase_Factory(Provider contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static CheckCameraPermissionUseCase_Factory create(Provider contextProvider) {
        return new CheckCameraPermissionUseCase_Factory(contextProvider);
    }

    public static CheckCameraPermissionUseCase newInstance(Context context) {
        return new CheckCameraPermissionUseCase(context);
    }

    /**
     * Each call makes a new use case with whatever Context the provider returns at that moment.
     */
    @Override
    public CheckCameraPermissionUseCase get() {
        return newInstance((Context) this.contextProvider.get());
    }
}
