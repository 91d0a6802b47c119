package io.gallero.sdk.ui.view.vin;

import G5.b_2;

import androidx.lifecycle.X_2;

import io.gallero.sdk.ui.camera.CameraUiSettings;
import io.gallero.sdk.ui.view.base.NFBaseActivity_MembersInjector;

import u7.a_2;

/**
 * Fills the camera settings and view model factory of a VIN scanner activity from the two
 * providers given at construction.
 */
public final class BaseVinScannerActivity_MembersInjector implements b_2 {
    private final a_2 cameraUiSettingsProvider;
    private final a_2 factoryProvider;

    public BaseVinScannerActivity_MembersInjector(a_2 provider, a_2 provider2) {
        this.cameraUiSettingsProvider = provider;
        this.factoryProvider = provider2;
    }

    public static b_2 create(a_2 provider, a_2 provider2) {
        return new BaseVinScannerActivity_MembersInjector(provider, provider2);
    }

    public void injectMembers(Object instance) {
        injectMembers((BaseVinScannerActivity) instance);
    }

    /**
     * Camera settings come from the shared base injector, then the factory; each provider is asked
     * once per call.
     */
    public void injectMembers(BaseVinScannerActivity baseVinScannerActivity) {
        NFBaseActivity_MembersInjector.injectCameraUiSettings(baseVinScannerActivity, (CameraUiSettings) this.cameraUiSettingsProvider.get());
        injectFactory(baseVinScannerActivity, (X_2.c_2) this.factoryProvider.get());
    }

    public static void injectFactory(BaseVinScannerActivity baseVinScannerActivity, X_2.c_2 factory) {
        baseVinScannerActivity.factory = factory;
    }
}
