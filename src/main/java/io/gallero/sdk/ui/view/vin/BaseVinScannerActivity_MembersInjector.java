/*
 * Injects the VIN scanner activity with a CameraUiSettings and a ViewModelProvider.Factory pulled
 * from two Providers on each call. The Object overload casts and forwards; the typed overload
 * delegates camera settings to the base activity's injector and sets factory itself.
 */
package io.gallero.sdk.ui.view.vin;

import androidx.lifecycle.ViewModelProvider;
import dagger.MembersInjector;
import javax.inject.Provider;

import io.gallero.sdk.ui.camera.CameraUiSettings;
import io.gallero.sdk.ui.view.base.NFBaseActivity_MembersInjector;

public final class BaseVinScannerActivity_MembersInjector implements MembersInjector {
    private final Provider cameraUiSettingsProvider;
    private final Provider factoryProvider;

    public BaseVinScannerActivity_MembersInjector(Provider provider, Provider provider2) {
        this.cameraUiSettingsProvider = provider;
        this.factoryProvider = provider2;
    }

    /**
     * The providers are untyped, so they must be passed in camera-settings, factory order or the
     * casts in injectMembers fail.
     */
    public static MembersInjector create(Provider provider, Provider provider2) {
        return new BaseVinScannerActivity_MembersInjector(provider, provider2);
    }

    public void injectMembers(Object instance) {
        injectMembers((BaseVinScannerActivity) instance);
    }

    public void injectMembers(BaseVinScannerActivity baseVinScannerActivity) {
        NFBaseActivity_MembersInjector.injectCameraUiSettings(baseVinScannerActivity, (CameraUiSettings) this.cameraUiSettingsProvider.get());
        injectFactory(baseVinScannerActivity, (ViewModelProvider.Factory) this.factoryProvider.get());
    }

    public static void injectFactory(BaseVinScannerActivity baseVinScannerActivity, ViewModelProvider.Factory factory) {
        baseVinScannerActivity.factory = factory;
    }
}
