/*
 * Injects the MRZ scanner activity with a CameraUiSettings and a ViewModelProvider.Factory taken
 * from two Providers. The untyped injectMembers casts and delegates to the typed overload, which
 * routes the camera settings through the base activity's injector and writes the factory directly.
 */
package io.gallero.sdk.ui.view.mrz;

import androidx.lifecycle.ViewModelProvider;
import dagger.MembersInjector;
import javax.inject.Provider;

import io.gallero.sdk.ui.camera.CameraUiSettings;
import io.gallero.sdk.ui.view.base.NFBaseActivity_MembersInjector;

public final class BaseMRZScannerActivity_MembersInjector implements MembersInjector {
    private final Provider cameraUiSettingsProvider;
    private final Provider factoryProvider;

    public BaseMRZScannerActivity_MembersInjector(Provider provider, Provider provider2) {
        this.cameraUiSettingsProvider = provider;
        this.factoryProvider = provider2;
    }

    public static MembersInjector create(Provider provider, Provider provider2) {
        return new BaseMRZScannerActivity_MembersInjector(provider, provider2);
    }

    public void injectMembers(Object instance) {
        injectMembers((BaseMRZScannerActivity) instance);
    }

    public void injectMembers(BaseMRZScannerActivity baseMRZScannerActivity) {
        NFBaseActivity_MembersInjector.injectCameraUiSettings(baseMRZScannerActivity, (CameraUiSettings) this.cameraUiSettingsProvider.get());
        injectFactory(baseMRZScannerActivity, (ViewModelProvider.Factory) this.factoryProvider.get());
    }

    public static void injectFactory(BaseMRZScannerActivity baseMRZScannerActivity, ViewModelProvider.Factory factory) {
        // The field is written from another class, so it must not be private and the activity must
        // stay in this package.
        baseMRZScannerActivity.factory = factory;
    }
}
