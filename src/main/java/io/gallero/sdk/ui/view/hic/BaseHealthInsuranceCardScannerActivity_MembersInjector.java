package io.gallero.sdk.ui.view.hic;

import G5.b_2;

import androidx.lifecycle.ViewModelProvider;

import io.gallero.sdk.ui.camera.CameraUiSettings;
import io.gallero.sdk.ui.view.base.NFBaseActivity_MembersInjector;

import u7.a_2;

/**
 * Fills the health insurance card scanner activity's camera settings and view model factory from
 * two providers.
 */
public final class BaseHealthInsuranceCardScannerActivity_MembersInjector implements b_2 {
    private final a_2 cameraUiSettingsProvider;
    private final a_2 factoryProvider;

    public BaseHealthInsuranceCardScannerActivity_MembersInjector(a_2 cameraUiSettingsProvider, a_2 factoryProvider) {
        this.cameraUiSettingsProvider = cameraUiSettingsProvider;
        this.factoryProvider = factoryProvider;
    }

    public static b_2 create(a_2 cameraUiSettingsProvider, a_2 factoryProvider) {
        return new BaseHealthInsuranceCardScannerActivity_MembersInjector(cameraUiSettingsProvider, factoryProvider);
    }

    public static void injectFactory(BaseHealthInsuranceCardScannerActivity instance, ViewModelProvider.Factory factory) {
        instance.factory = factory;
    }

    /**
     * Casts to BaseHealthInsuranceCardScannerActivity; a wrong type throws ClassCastException.
     */
    public void injectMembers(Object instance) {
        injectMembers((BaseHealthInsuranceCardScannerActivity) instance);
    }

    /**
     * Base class settings are set before the factory; both providers are read again on each call.
     */
    public void injectMembers(BaseHealthInsuranceCardScannerActivity instance) {
        NFBaseActivity_MembersInjector.injectCameraUiSettings(instance, (CameraUiSettings) this.cameraUiSettingsProvider.get());
        injectFactory(instance, (ViewModelProvider.Factory) this.factoryProvider.get());
    }
}
