/*
 * Fills an already-built medical certificate scanner activity with two dependencies for Dagger: a
 * CameraUiSettings and a ViewModelProvider.Factory, each fetched from its own Provider on every
 * injection. create builds the injector from the two providers, the untyped injectMembers casts
 * and forwards to the typed one, and that one sets the camera settings through the base activity's
 * injector before setting the factory field.
 */
package io.gallero.sdk.ui.view.mc;

import androidx.lifecycle.ViewModelProvider;
import dagger.MembersInjector;
import javax.inject.Provider;

import io.gallero.sdk.ui.camera.CameraUiSettings;
import io.gallero.sdk.ui.view.base.NFBaseActivity_MembersInjector;

public final class BaseMedicalCertificateScannerActivity_MembersInjector implements MembersInjector {
    private final Provider cameraUiSettingsProvider;
    private final Provider factoryProvider;

    public BaseMedicalCertificateScannerActivity_MembersInjector(Provider provider, Provider provider2) {
        this.cameraUiSettingsProvider = provider;
        this.factoryProvider = provider2;
    }

    public static MembersInjector create(Provider provider, Provider provider2) {
        return new BaseMedicalCertificateScannerActivity_MembersInjector(provider, provider2);
    }

    /**
     * The cast throws ClassCastException if the instance is not this activity type.
     */
    public void injectMembers(Object instance) {
        injectMembers((BaseMedicalCertificateScannerActivity) instance);
    }

    public void injectMembers(BaseMedicalCertificateScannerActivity baseMedicalCertificateScannerActivity) {
        NFBaseActivity_MembersInjector.injectCameraUiSettings(baseMedicalCertificateScannerActivity, (CameraUiSettings) this.cameraUiSettingsProvider.get());
        injectFactory(baseMedicalCertificateScannerActivity, (ViewModelProvider.Factory) this.factoryProvider.get());
    }

    public static void injectFactory(BaseMedicalCertificateScannerActivity baseMedicalCertificateScannerActivity, ViewModelProvider.Factory factory) {
        baseMedicalCertificateScannerActivity.factory = factory;
    }
}
