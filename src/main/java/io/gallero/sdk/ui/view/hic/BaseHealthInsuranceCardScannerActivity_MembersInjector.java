/*
 * Injects a BaseHealthInsuranceCardScannerActivity with camera UI settings and a view-model
 * factory as a Dagger MembersInjector. The providers are kept from construction and are read only
 * when injectMembers runs.
 */
package io.gallero.sdk.ui.view.hic;

import dagger.MembersInjector;
import javax.inject.Provider;

import androidx.lifecycle.ViewModelProvider;

import io.gallero.sdk.ui.camera.CameraUiSettings;
import io.gallero.sdk.ui.view.base.NFBaseActivity_MembersInjector;

public final class BaseHealthInsuranceCardScannerActivity_MembersInjector implements MembersInjector {
    private final Provider cameraUiSettingsProvider;
    private final Provider factoryProvider;

    public BaseHealthInsuranceCardScannerActivity_MembersInjector(Provider cameraUiSettingsProvider, Provider factoryProvider) {
        this.cameraUiSettingsProvider = cameraUiSettingsProvider;
        this.factoryProvider = factoryProvider;
    }

    public static MembersInjector create(Provider cameraUiSettingsProvider, Provider factoryProvider) {
        return new BaseHealthInsuranceCardScannerActivity_MembersInjector(cameraUiSettingsProvider, factoryProvider);
    }

    /**
     * Assigns the field directly, so factory must remain visible within this package.
     */
    public static void injectFactory(BaseHealthInsuranceCardScannerActivity instance, ViewModelProvider.Factory factory) {
        instance.factory = factory;
    }

    public void injectMembers(Object instance) {
        injectMembers((BaseHealthInsuranceCardScannerActivity) instance);
    }

    /**
     * The settings field belongs to the base activity, so it is set through that type's injector
     * helper; the casts fail at this point if a provider yields the wrong type.
     */
    public void injectMembers(BaseHealthInsuranceCardScannerActivity instance) {
        NFBaseActivity_MembersInjector.injectCameraUiSettings(instance, (CameraUiSettings) this.cameraUiSettingsProvider.get());
        injectFactory(instance, (ViewModelProvider.Factory) this.factoryProvider.get());
    }
}
