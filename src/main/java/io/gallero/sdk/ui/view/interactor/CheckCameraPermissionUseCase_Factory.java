package io.gallero.sdk.ui.view.interactor;

import H5.g_2;

import android.content.Context;

import u7.a_2;

/**
 * Creates a CheckCameraPermissionUseCase from a provided Context.
 */
public final class CheckCameraPermissionUseCase_Factory implements g_2 {
    private final a_2 contextProvider;

    public CheckCameraPermissionUseCase_Factory(a_2 contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static CheckCameraPermissionUseCase_Factory create(a_2 contextProvider) {
        return new CheckCameraPermissionUseCase_Factory(contextProvider);
    }

    public static CheckCameraPermissionUseCase newInstance(Context context) {
        return new CheckCameraPermissionUseCase(context);
    }

    /**
     * A new use case is built on every call, with the Context read from the provider each time.
     */
    @Override
    public CheckCameraPermissionUseCase get() {
        return newInstance((Context) this.contextProvider.get());
    }
}
