package io.gallero.sdk.ui.view.mrz;

import G5.b_2;

import androidx.lifecycle.X_2;

import io.gallero.sdk.ui.camera.CameraUiSettings;
import io.gallero.sdk.ui.view.base.NFBaseActivity_MembersInjector;

import u7.a_2;

/**
 * Fills the camera settings and view model factory of an MRZ scanner activity from the two
 * providers given at construction.
 */
public final class BaseMRZScannerActivity_MembersInjector implements b_2 {
    private final a_2 cameraUiSettingsProvider;
    private final a_2 factoryProvider;

    public BaseMRZScannerActivity_MembersInjector(a_2 provider, a_2 provider2) {
        this.cameraUiSettingsProvider = provider;
        this.factoryProvider = provider2;
    }

    public static b_2 create(a_2 provider, a_2 provider2) {
        return new BaseMRZScannerActivity_MembersInjector(provider, provider2);
    }

    public void injectMembers(Object instance) {
        injectMembers((BaseMRZScannerActivity) instance);
    }

    /**
     * Camera settings come from the shared base injector, then the factory; each provider is asked
     * once per call.
     */
    public void injectMembers(BaseMRZScannerActivity baseMRZScannerActivity) {
        NFBaseActivity_MembersInjector.injectCameraUiSettings(baseMRZScannerActivity, (CameraUiSettings) this.cameraUiSettingsProvider.get());
        injectFactory(baseMRZScannerActivity, (X_2.c_2) this.factoryProvider.get());
    }

    public static void injectFactory(BaseMRZScannerActivity baseMRZScannerActivity, X_2.c_2 factory) {
        baseMRZScannerActivity.factory = factory;
    }
}
